/*
 * Request interceptor that attaches authentication before any challenge arrives. When the target's
 * auth state has no scheme yet and the context holds a scheme under "preemptive-auth", it looks up
 * credentials for the target host and port and puts both the scheme and the credentials into the
 * auth state.
 */
package com.alnofen.youdai.http;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class PreemptiveAuth implements HttpRequestInterceptor {
  @Override
  public void process(HttpRequest request, HttpContext context) throws HttpException {
    AuthState authState = (AuthState) context.getAttribute( ClientContext.TARGET_AUTH_STATE );

    // Once a scheme is set, later requests that use the same auth state skip this block.
    if (authState.getAuthScheme() == null) {
      AuthScheme authScheme = (AuthScheme) context.getAttribute( "preemptive-auth" );
      CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute( ClientContext.CREDS_PROVIDER);
      HttpHost targetHost = (HttpHost) context.getAttribute( ExecutionContext.HTTP_TARGET_HOST );

      if (authScheme != null) {
        // Assumes the context holds a credentials provider and a target host; if either is
        // missing, this line throws a NullPointerException.
        Credentials creds = credsProvider.getCredentials(  new AuthScope( targetHost.getHostName(), targetHost.getPort()) );
        if (creds == null) {
          // With a scheme but no matching credentials, the request fails here instead of being
          // sent without authentication.
          throw new HttpException( "No credentials for preemptive authentication" );
        }

        authState.setAuthScheme( authScheme );
        authState.setCredentials( creds );
      }
    }
  }
}
