package com.landeno.mylo_app.Helper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Keeps the app's single request queue, made on first use with the application context.
 */
public class RequestManager {
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two threads asking first cannot each build a queue. The application context
     * keeps the queue from holding an activity alive.
     */
    public static synchronized RequestQueue getnstance(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
