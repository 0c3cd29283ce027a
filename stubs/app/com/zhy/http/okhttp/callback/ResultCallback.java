/*
 * Stand-in for the okhttp-utils library (com.zhy), which no registry serves: the callback that
 * OkHttpClientManager calls on the main thread.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class ResultCallback<T> {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
