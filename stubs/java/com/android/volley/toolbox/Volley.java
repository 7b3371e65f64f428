/*
 * Stand-in for VolleyPlus's Volley factory (see com.android.volley.Request).
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        // The context goes unused here; Volley builds its disk cache from it.
        return new RequestQueue();
    }
}
