package com.alnofen.youdai.http;

import com.ralbenex.utils.LogX;
import com.ralbenex.utils.StringUtil;
import com.alnofen.youdai.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts the legacy requests (as JavaHttpClient.post does: format, reqlength and sign headers, the
 * body as UTF-8, no redirects, 30 s timeouts) and returns the reply text.
 */
public class HttpClientImp {

    private static final int TIMEOUT_MS = 30 * 1000;

    private static final HttpClientImp instance = new HttpClientImp();

    public static HttpClientImp getInstance() {
        return instance;
    }

    public String post(String url, String format, String sign, String param) throws Exception {
        HttpURLConnection conn = open(url);
        if (StringUtils.getInstance().isNotEmpty(format)) {
            conn.setRequestProperty("format", StringUtil.getInstance().encode(format));
        }
        byte[] body = null;
        if (StringUtils.getInstance().isNotEmpty(param)) {
            conn.setRequestProperty("reqlength", String.valueOf(StringUtils.getInstance().getByteLength(param)));
            if (StringUtils.getInstance().isNotEmpty(sign)) {
                conn.setRequestProperty("sign", StringUtil.getInstance().encode(sign));
            }
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            body = param.getBytes("UTF-8");
        }
        return execute(conn, body);
    }

    /**
     * Same request as post; the reply is handed back without any look at its codes.
     */
    public String postRaw(String url, String format, String sign, String param) throws Exception {
        return post(url, format, sign, param);
    }

    /**
     * Every field travels as a request header; the body is the file itself.
     */
    public String upload(String url, Map<String, String> fields, byte[] data) throws Exception {
        HttpURLConnection conn = open(url);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        return execute(conn, data);
    }

    private HttpURLConnection open(String url) throws Exception {
        LogX.log("info", url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setUseCaches(false);
        return conn;
    }

    private String execute(HttpURLConnection conn, byte[] body) throws Exception {
        try {
            if (body != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bos.write(buf, 0, n);
                }
                in.close();
            }
            // Decoded with the charset the reply declares, ISO-8859-1 if it declares none.
            String charset = "ISO-8859-1";
            String type = conn.getContentType();
            if (type != null && type.toLowerCase().contains("charset=")) {
                charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
            }
            return bos.toString(charset);
        } finally {
            conn.disconnect();
        }
    }
}
