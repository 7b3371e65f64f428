/*
 * Stand-in for VolleyPlus's response cache (see Request). This stand-in sends every request to the
 * server and keeps no responses, so there is nothing to clear.
 */
package com.android.volley;

public class Cache {

    public void clear() {
    }
}
