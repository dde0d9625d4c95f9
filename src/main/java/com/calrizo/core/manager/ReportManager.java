/*
 * Sends each tracking URL as its own asynchronous GET on one shared OkHttp client and ignores the
 * replies.
 */
package com.calrizo.core.manager;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Sends tracking URLs: one GET each, in the background; retry sends a failed one once more. */
public class ReportManager {

    private static final ReportManager instance = new ReportManager();
    private final OkHttpClient client = new OkHttpClient();

    public static ReportManager getInstance() {
        return instance;
    }

    public void report(List<String> urls, boolean retry) {
        for (String url : urls) {
            send(url, retry);
        }
    }

    private void send(String url, boolean retry) {
        // enqueue runs the call on OkHttp's own threads, so report returns at once and can be
        // called from the main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retry) {
                    // Passes false, so a URL is tried at most twice. An HTTP error status arrives
                    // as a response, not a failure, and is not retried.
                    send(url, false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees its connection for reuse.
                response.close();
            }
        });
    }
}
