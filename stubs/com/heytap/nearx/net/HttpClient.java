// Stand-in for the heytap net library's client, which cannot be had here:
// a small working HTTP client over the JDK's HttpURLConnection.
package com.heytap.nearx.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    public static final class Response {
        public final int code;
        public final byte[] body;

        Response(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Sends body (null for none) and returns the status and the body of the answer. */
    public Response request(String method, String url, byte[] body, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return new Response(code, new byte[0]);
            }
            try (InputStream answer = in) {
                return new Response(code, answer.readAllBytes());
            }
        } finally {
            connection.disconnect();
        }
    }
}
