/*
 * Shows short toasts; getInstance builds a new wrapper around the given context on every call, so
 * nothing is cached between callers.
 */
package com.privavex.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class T {

    private final Context context;

    private T(Context context) {
        this.context = context;
    }

    public static T getInstance(Context context) {
        return new T(context);
    }

    public void showShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
