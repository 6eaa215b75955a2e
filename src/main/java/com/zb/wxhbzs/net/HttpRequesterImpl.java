package com.zb.wxhbzs.net;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamead.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Posts the parameters as a form on its own thread and answers on the main thread: onSuccess
 * for a 2xx answer, else onFailure (body "" when no answer came).
 */
public class HttpRequesterImpl implements HttpRequester {
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void request(final String reqId, final String url, final Map params, final List headers,
                        final ResponseCallback callback) {
        new Thread("http-" + reqId) {
            @Override
            public void run() {
                int code = 0;
                String body = "";
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    if (headers != null) {
                        for (Object h : headers) {
                            conn.setRequestProperty(((HttpHeader) h).getName(), ((HttpHeader) h).getValue());
                        }
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form(params).getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                        body = in == null ? "" : read(in);
                    }
                } catch (Exception e) {
                    Logger.logError("HttpRequester", e);
                }
                final Response response = new Response(body);
                final boolean ok = code >= 200 && code < 300;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(response, reqId);
                        } else {
                            callback.onFailure(response, reqId);
                        }
                    }
                });
            }
        }.start();
    }

    private static String form(Map params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Object e : params.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
