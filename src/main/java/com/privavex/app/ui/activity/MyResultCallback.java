package com.privavex.app.ui.activity;

import com.zhy.http.okhttp.callback.ResultCallback;

/**
 * The app's base for HTTP callbacks.
 */
public abstract class MyResultCallback<T> extends ResultCallback<T> {
}
