/*
 * Sends form POSTs through one static OkHttp client that every call shares. Requests run on
 * OkHttp's own threads, and the callback's Parser runs there as well. Only the parsed value or the
 * IOException is passed to the main thread through a Handler.
 */
package com.zalbenia.gamesdk.api;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zalbenia.gamesdk.utils.L;

import java.io.IOException;

/**
 * Posts the SDK's requests with one shared OkHttp client. The response is parsed off the main
 * thread, and the callback runs on the main thread.
 */
public class ApiHttpClient {

    private static final OkHttpClient client = new OkHttpClient();

    public static <T> void asyncPostRequest(String url, RequestBody body, final ApiCallback<T> callback) {
        // Bound to the main Looper rather than the caller's, so this method can be called from any
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final T result;
                try {
                    // Any response that parses reaches onSuccess, whatever its HTTP status; an
                    // IOException from parsing goes down the same failure path as a network error.
                    result = callback.getParser().parse(response);
                } catch (IOException e) {
                    onFailure(response.request(), e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onSuccess(result);
                        } catch (Exception e) {
                            L.d("onSuccess failed: " + e);
                        }
                    }
                });
            }
        });
    }
}
