/*
 * Stand-in for VolleyPlus's VolleyError (see com.android.volley.Request): a failed request, with
 * the cause, or the HTTP status and body of a refused one.
 */
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError(Throwable cause) {
        super(cause);
    }

    public VolleyError(int status, String body) {
        super("HTTP " + status + ": " + body);
    }
}
