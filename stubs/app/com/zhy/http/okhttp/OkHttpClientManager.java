/*
 * Stand-in for the okhttp-utils library (com.zhy), which no registry serves: only the members
 * that the app calls, handing the work on to OkHttp 2.7.5.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.ResultCallback;

import java.io.IOException;

public class OkHttpClientManager {

    private static final OkHttpClientManager INSTANCE = new OkHttpClientManager();

    private final OkHttpClient client = new OkHttpClient();

    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static OkHttpClientManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Sends the request and hands the body's text, or the failure, to the callback on the main
     * thread. An HTTP error status counts as a failure.
     */
    @SuppressWarnings("unchecked")
    public <T> void execute(final Request request, final ResultCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliverError(failed, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final String body = response.body().string();
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            // The stub passes the body text unparsed, cast to T. okhttp-utils' own
                            // manager parses it into the callback's type with Gson when T is not
                            // String.
                            callback.onResponse((T) body);
                        }
                    });
                } catch (IOException e) {
                    deliverError(request, e, callback);
                }
            }
        });
    }

    private void deliverError(final Request request, final Exception e, final ResultCallback<?> callback) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
