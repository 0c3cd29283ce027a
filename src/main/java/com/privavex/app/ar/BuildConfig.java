package com.privavex.app.ar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
