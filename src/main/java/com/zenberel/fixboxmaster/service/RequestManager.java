package com.zenberel.fixboxmaster.service;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenberel.fixboxmaster.AppData;

/**
 * Holds the one Volley request queue of the app, created on first use.
 */
public class RequestManager {

    private static RequestQueue sRequestQueue;

    // Synchronized because the location service adds requests from its own thread.
    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(AppData.getContext());
        }
        return sRequestQueue;
    }

    /**
     * Tags the request with its sender and queues it.
     */
    public static void addRequest(Request<?> request, Object tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public static void addRequest(Request<?> request) {
        getRequestQueue().add(request);
    }
}
