/*
 * Wraps an Apache HttpClient with a pooled, thread-safe connection manager, 30-second timeouts and
 * redirects turned off. Its one post method sends a UTF-8 body with format, reqlength and sign
 * headers and returns the response body as text. getInstance builds a new client, with its own
 * connection pool, on every call. post keeps the request in the post field and hands it to
 * execute, which clears expired pooled connections first and aborts the request when an
 * IOException occurs.
 */
package com.alnofen.youdai.http;

import com.ralbenex.utils.LogX;
import com.ralbenex.utils.StringUtil;
import com.alnofen.youdai.util.StringUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class JavaHttpClient {

  /* 默认超时时间30s */
  private static final int TIMEOUT_MS = 30 * 1000;
  private static final int BUFFER_SIZE = 8092;
  /**
   * Pool limits: at most 8 connections to one route and 16 in total, applied through connPerRoute
   * and ConnManagerParams.
   */
  private static final int MAX_CONNECTIONS_PER_ROUTE = 8;
  private static final int MAX_CONNECTIONS = 16;

  private HttpClient client = null;
  private HttpPost post = null;

  public JavaHttpClient() {
    init();
  }

  public static JavaHttpClient getInstance() {
    return new JavaHttpClient();
  }

  private void init() {
    SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
    sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

    SchemeRegistry registry = new SchemeRegistry();
    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    registry.register(new Scheme("https", sf, 443));
    HttpParams params = createParams();
    // With redirects off, a 3xx response comes back to post unchanged, and its body text becomes
    // the result.
    HttpClientParams.setRedirecting(params, false);
    ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
    client = new DefaultHttpClient(ccm, params);
  }

  private HttpParams createParams() {
    HttpParams params = new BasicHttpParams();
    // Stale checks before each reuse are off; execute instead calls closeExpiredConnections before
    // every request.
    HttpConnectionParams.setStaleCheckingEnabled(params, false);
    HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
    HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
    HttpConnectionParams.setSocketBufferSize(params, BUFFER_SIZE);
    // This timeout limits the wait for a free pooled connection, separately from the connect and
    // read timeouts above.
    ConnManagerParams.setTimeout(params, TIMEOUT_MS);
    ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
    // connPerRoute is declared below, but field initializers run before the constructor body, so
    // it is already set when init calls this.
    ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
    return params;
  }

  private final ConnPerRoute connPerRoute = new ConnPerRoute() {

	    public int getMaxForRoute(HttpRoute route) {
	      return MAX_CONNECTIONS_PER_ROUTE;
	    }

	  };


  /**
   * post操作
   */
  public String post(String url, String format, String sign,
                    String param) throws Exception {

    this.post = new HttpPost(url);
    LogX.log("info", url);
    if (StringUtils.getInstance().isNotEmpty(format)) {
      post.addHeader("format", StringUtil.getInstance().encode(format));
    }
    // With an empty param, no body, reqlength or sign header is sent, even if sign is given.
    if (StringUtils.getInstance().isNotEmpty(param)) {
      // reqlength is the byte count that StringUtils reports for param.
      String repDataLength = String.valueOf(StringUtils.getInstance().getByteLength(param));
      post.addHeader("reqlength", repDataLength);
      if (StringUtils.getInstance().isNotEmpty(sign)) {
        post.addHeader("sign", StringUtil.getInstance().encode(sign));
      }
      ByteArrayEntity be = new ByteArrayEntity(param.getBytes("UTF-8"));
      post.setEntity(be);
    }
    HttpResponse response = execute(post);
    // Non-2xx responses are not treated as errors; their body is returned like any other.
    return EntityUtils.toString(response.getEntity());
  }

  private HttpResponse execute(HttpRequestBase request) throws IOException {
    try {
      client.getConnectionManager().closeExpiredConnections();
      return client.execute(request);
    } catch (IOException e) {
      // abort releases the connection held by the failed request so it is not left checked out of
      // the pool.
      request.abort();
      throw e;
    }
  }
  
  public static void main(String[] args) {
	try {
		System.out.println("111");
		// param is empty, so this posts with only the format header and no body.
		System.out.println(JavaHttpClient.getInstance().post("http://www.baidu.com", "json", "sign", ""));
	} catch (Exception e) {
		e.printStackTrace();
	}
}
}
