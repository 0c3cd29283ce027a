/*
 * Stand-in for the okhttp-utils library (com.zhy), which no registry serves: the request builder
 * that the app calls, making OkHttp 2.7.5 requests.
 */
package com.zhy.http.okhttp.request;

import android.util.Pair;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zhy.http.okhttp.OkHttpClientManager;
import com.zhy.http.okhttp.callback.ResultCallback;

import java.io.File;
import java.util.Map;

public class OkHttpRequest {

    public static class Builder {
        private static final MediaType STREAM = MediaType.parse("application/octet-stream");

        private String url;
        private Object tag;
        private Map<String, String> params;
        private Pair<String, File>[] files;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        @SafeVarargs
        public final Builder files(Pair<String, File>... files) {
            this.files = files;
            return this;
        }

        /**
         * A form-encoded POST of the params.
         */
        public <T> void post(ResultCallback<T> callback) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            send(form.build(), callback);
        }

        /**
         * A multipart POST: the params as form fields, each file as a part named by its first.
         */
        public <T> void upload(ResultCallback<T> callback) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Pair<String, File> file : files) {
                // In the stub every file goes as application/octet-stream, while okhttp-utils
                // guesses each part's type from the file name.
                multipart.addFormDataPart(file.first, file.second.getName(),
                        RequestBody.create(STREAM, file.second));
            }
            send(multipart.build(), callback);
        }

        private <T> void send(RequestBody body, ResultCallback<T> callback) {
            Request request = new Request.Builder().url(url).tag(tag).post(body).build();
            OkHttpClientManager.getInstance().execute(request, callback);
        }
    }
}
