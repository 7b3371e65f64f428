/*
 * Stand-in for VolleyPlus's AuthFailureError (see com.android.volley.Request): the server refused
 * the request's credentials, or its headers could not be made.
 */
package com.android.volley.error;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(int status, String body) {
        super(status, body);
    }
}
