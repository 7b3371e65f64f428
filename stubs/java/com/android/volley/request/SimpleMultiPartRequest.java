/*
 * Stand-in for VolleyPlus's SimpleMultiPartRequest (see com.android.volley.Request): sends text
 * parts and files as multipart/form-data and gives the answer as text.
 */
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SimpleMultiPartRequest extends Request<String> {
    private final String boundary = "volley-" + UUID.randomUUID();
    private final Response.Listener<String> listener;
    private final Map<String, String[]> params = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();
    private boolean fixedStreamingMode;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public void addMultipartParam(String name, String contentType, String value) {
        params.put(name, new String[]{contentType, value});
    }

    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    public void setFixedStreamingMode(boolean fixedStreamingMode) {
        this.fixedStreamingMode = fixedStreamingMode;
    }

    @Override
    protected boolean isFixedStreamingMode() {
        return fixedStreamingMode;
    }

    @Override
    protected String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    protected byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String[]> param : params.entrySet()) {
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\nContent-Type: "
                        + param.getValue()[0] + "; charset=utf-8\r\n\r\n" + param.getValue()[1] + "\r\n");
            }
            for (Map.Entry<String, String> file : files.entrySet()) {
                File data = new File(file.getValue());
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + data.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                body.write(Files.readAllBytes(data.toPath()));
                write(body, "\r\n");
            }
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected String parseResponse(String text) {
        return text;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
