/*
 * Retrofit client that rebuilds every outgoing request before OkClient sends it. It copies the
 * caller's headers, appends a fixed set of client headers, makes sure a body exists, and adds a
 * sign header computed over that body. The sign mixes the body's MD5 with the access key
 * UserFacade holds at call time, so the same body signs differently for different users.
 */
package com.ralbenex.api.base;

import com.google.gson.Gson;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.LogX;
import com.ralbenex.utils.MD5Util;
import com.alnofen.youdai.constants.CharSetConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.converter.MyGsonConverter;
import retrofit.mime.TypedOutput;

public class CustomerClient extends OkClient {


    @Override
    public retrofit.client.Response execute(retrofit.client.Request request) throws IOException {
        // Copies the original headers into a new list so extra ones can be appended without
        // touching the incoming Request.
        List<Header> headers = new ArrayList<>();
        headers.addAll(request.getHeaders());

        headers.add(new Header("accept", "*/*"));
        headers.add(new Header("connection", "Keep-Alive"));
        headers.add(new Header("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)"));
        headers.add(new Header("Accept-Charset", CharSetConstants.ACCEPT_CHARSET));
        headers.add(new Header("Referer", "http://www.lender.example"));

        headers.add(new Header("format", "json"));

        // A call with only @Query params has no body; it posts the envelope with the access id.
        TypedOutput body = request.getBody() != null ? request.getBody()
                : new MyGsonConverter(new Gson()).toBody(new RequestContent());
        // reqlength is the length TypedOutput reports for the chosen body, taken before the body
        // is hashed.
        headers.add(new Header("reqlength", String.valueOf(body.length())));

        // sign = md5(md5(body) + access key)
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The body bytes are buffered and decoded with BODY_ENCODING before hashing, so changing
        // that charset changes the sign of any body with non-ASCII text.
        body.writeTo(bos);
        String md5 = MD5Util.getInstance().getMD5(bos.toString(CharSetConstants.BODY_ENCODING));

        // Second round: the first digest string is suffixed with the access key and hashed again.
        String sign = MD5Util.getInstance().getMD5(md5 + UserFacade.getInstance().getAccessKey());
        headers.add(new Header("sign", sign));

        String url = request.getUrl();
        retrofit.client.Request newRequest;
        // Both branches pass the original method and URL, the extended header list and the body
        // chosen above.
        if ("GET".equals(request.getMethod())) {
            newRequest = new retrofit.client.Request(request.getMethod(), url, headers, body);
        } else {
            newRequest = new retrofit.client.Request(request.getMethod(), request.getUrl(), headers, body);
        }

        LogX.log("api request:", request.getUrl());

        // OkClient executes the rebuilt request, not the original, so the added headers and
        // substituted body only take effect through it.
        return super.execute(newRequest);
    }
}
