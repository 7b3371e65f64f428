/*
 * Stand-in for VolleyPlus (com.android.volley), which no package registry serves: only the members
 * this app calls. A request is sent for real over HttpURLConnection by RequestQueue.
 */
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    /**
     * Volley's default policy retries a timed-out request once; this one never does.
     */
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f);

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    int getMethod() {
        return method;
    }

    String getUrl() {
        return url;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** The body to send, or null for none. */
    protected byte[] getBody() {
        return null;
    }

    /**
     * Volley's default here is form-urlencoded, not JSON.
     */
    protected String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /** Whether the body is sent with a fixed length rather than in chunks. */
    protected boolean isFixedStreamingMode() {
        return true;
    }

    /** Turns the response text into the listener's type; may throw for a malformed answer. */
    protected abstract T parseResponse(String body) throws Exception;

    protected abstract void deliverResponse(T response);

    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
