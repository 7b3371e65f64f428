/*
 * Creates one instance on first use and keeps the queue it got from RequestManager in a static
 * field. Screens call getInstance with themselves and then addToRequestQueue.
 */
package com.landeno.mylo_app.Helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Hands every request of the screens to the one queue that RequestManager keeps.
 */
public class MySingleton {
    private static MySingleton mInstance;
    private RequestQueue requestQueue;

    private MySingleton(Context context) {
        requestQueue = RequestManager.getnstance(context);
    }

    /**
     * Synchronized so that only one instance is created. The context matters only on that first
     * call; later contexts are ignored.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        requestQueue.add(req);
    }
}
