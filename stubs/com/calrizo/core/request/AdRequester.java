/*
 * Stand-in for the ad server behind the ad SDK, which can't be had here: it answers each request
 * of a position with the ads a caller has placed for it (one placement per request, in order),
 * or with a failure code when none is placed, on the request's handler as a server answer would.
 */
package com.calrizo.core.request;

import android.content.Context;

import com.calrizo.core.model.AdResponse;
import com.calrizo.core.net.callback.AdRequestCallback;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class AdRequester {

    public static final int NO_AD = -2101;
    private static final Map<String, Queue<AdResponse>> placed = new HashMap<>();

    /** Places the answer to one later request of the position. */
    public static synchronized void place(String position, AdResponse response) {
        placed.computeIfAbsent(position, p -> new ArrayDeque<>()).add(response);
    }

    public static synchronized void request(Context context, String position, AdRequestCallback callback) {
        Queue<AdResponse> answers = placed.get(position);
        AdResponse response = answers == null ? null : answers.poll();
        if (response == null) {
            callback.deliverFailure(NO_AD, "no ad for " + position);
        } else {
            callback.deliver(response);
        }
    }
}
