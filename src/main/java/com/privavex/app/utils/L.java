/*
 * Writes info messages to the Android log under one fixed tag, only while isDebug is true.
 */
package com.privavex.app.utils;

import android.util.Log;

/**
 * Log helper; App turns it off at start.
 */
public class L {

    private static final String TAG = "privavex";

    public static boolean isDebug = true;

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }
}
