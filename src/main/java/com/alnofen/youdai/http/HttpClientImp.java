package com.alnofen.youdai.http;

import com.ralbenex.utils.IOStreamUtil;
import com.ralbenex.utils.LogX;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts the legacy requests through JavaHttpClient.post (format, reqlength and sign headers, the
 * body as UTF-8, no redirects, 30 s timeouts) and returns the reply text.
 */
public class HttpClientImp {

    private static final int TIMEOUT_MS = 30 * 1000;

    private static final HttpClientImp instance = new HttpClientImp();

    public static HttpClientImp getInstance() {
        return instance;
    }

    public String post(String url, String format, String sign, String param) throws Exception {
        return JavaHttpClient.getInstance().post(url, format, sign, param);
    }

    /**
     * Same request as post; the reply is handed back without any look at its codes.
     */
    public String postRaw(String url, String format, String sign, String param) throws Exception {
        return post(url, format, sign, param);
    }

    /**
     * Every field travels as a request header; the body is the file itself. The reply is read as
     * UTF-8 (the server's charset).
     */
    public String upload(String url, Map<String, String> fields, byte[] data) throws Exception {
        LogX.log("info", url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getValue() != null) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return in == null ? "" : new String(IOStreamUtil.getInstance().toByteArray(in), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
