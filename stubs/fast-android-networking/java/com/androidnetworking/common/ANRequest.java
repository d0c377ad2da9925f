// Stand-in for Fast Android Networking: only the members this app calls; not the library's code.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One form-encoded HTTP POST. It runs on a small pool of background threads and the
 * outcome is handed to the listener on the main thread.
 */
public class ANRequest {

    private static final String CONNECTION_ERROR = "connectionError";
    private static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    private static final String PARSE_ERROR = "parseError";

    private static final int TIMEOUT_MS = 15000;

    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ANRequest-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final String url;
    private final Map<String, String> bodyParameters;

    private ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
    }

    /** Sends the request; calls the listener on the main thread with the JSON object or an error. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = execute();
                } catch (ANError e) {
                    result = e;
                }
                deliver(listener, result);
            }
        });
    }

    private static void deliver(final JSONObjectRequestListener listener, final Object result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result instanceof JSONObject) {
                    listener.onResponse((JSONObject) result);
                } else {
                    listener.onError((ANError) result);
                }
            }
        });
    }

    private JSONObject execute() throws ANError {
        HttpURLConnection connection = null;
        int code;
        String body;
        try {
            byte[] form = encodeForm(bodyParameters);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setFixedLengthStreamingMode(form.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(form);
            } finally {
                out.close();
            }
            code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // A reply outside 2xx is thrown before its body is read, so this stub's ANError
                // keeps no error code or response body, unlike the library's ANError, which
                // carries both.
                throw new ANError(RESPONSE_FROM_SERVER_ERROR,
                        "Server error (HTTP " + code + ")", null);
            }
            body = readAll(connection.getInputStream());
        } catch (IOException | RuntimeException e) {
            // RuntimeException covers a malformed or non-HTTP URL and a missing INTERNET permission.
            throw new ANError(CONNECTION_ERROR, "No connection: " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new ANError(PARSE_ERROR, "Reply is not a JSON object: " + e.getMessage(), e);
        }
    }

    private static byte[] encodeForm(Map<String, String> parameters)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : parameters.entrySet()) {
            if (p.getKey() == null || p.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Collects the URL and the form fields of a POST. Tag and priority are accepted and unused. */
    public static class PostRequestBuilder {

        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** Adds a form field; a field whose value is null is left out of the body. */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        /**
         * The tag is ignored in this stub, unlike Fast Android Networking, which keeps it so that
         * requests can be cancelled by tag.
         */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored in this stub, which starts requests in submission order on three
         * threads, unlike the library, which orders queued requests by priority.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
