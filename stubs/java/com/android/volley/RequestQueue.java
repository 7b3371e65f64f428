/*
 * Stand-in for VolleyPlus's RequestQueue (see Request): sends each request on a worker thread over
 * HttpURLConnection and delivers its answer or error on the main looper, as Volley does.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService network = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });
    private final Cache cache = new Cache();

    public Cache getCache() {
        return cache;
    }

    /**
     * Each request goes to the network at once on this queue's own threads, with no cache lookup.
     * Volley's RequestQueue dispatches nothing until start() is called, and it sends requests that
     * allow caching, which is the default, through its cache first.
     */
    public <T> Request<T> add(final Request<T> request) {
        network.execute(() -> perform(request));
        return request;
    }

    private <T> void perform(Request<T> request) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            final T response = request.parseResponse(send(request));
            main.post(() -> request.deliverResponse(response));
        } catch (final VolleyError error) {
            main.post(() -> request.deliverError(error));
        } catch (final Exception e) {
            main.post(() -> request.deliverError(new VolleyError(e)));
        }
    }

    private String send(Request<?> request) throws Exception {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        float timeout = policy.initialTimeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                return send(request, (int) timeout);
            } catch (SocketTimeoutException e) {
                if (attempt >= policy.maxNumRetries) {
                    throw e;
                }
                timeout += timeout * policy.backoffMultiplier;
            }
        }
    }

    private String send(Request<?> request, int timeoutMs) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                // the body's own type wins over a Content-Type header, as in Volley
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                connection.setDoOutput(true);
                if (request.isFixedStreamingMode()) {
                    connection.setFixedLengthStreamingMode(body.length);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status < 200 || status > 299) {
                throw status == 401 || status == 403 ? new AuthFailureError(status, text) : new VolleyError(status, text);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
