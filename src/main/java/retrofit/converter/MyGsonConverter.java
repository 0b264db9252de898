/*
 * Converts Retrofit bodies to and from JSON with the supplied Gson. An outgoing object becomes the
 * content of a Request. Its common block gets fixed version, market and port values, the channel,
 * the current time in seconds and the local host address, and the Request is serialised under a
 * top-level request key. Incoming bodies are read in the charset their MIME type names.
 */
package retrofit.converter;

import com.alnofen.youdai.constants.CharSetConstants;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralbenex.api.base.Request;
import com.ralbenex.api.base.RequestContent;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.ChannelUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.util.Collections;

import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Gson converter that posts every body in the server's envelope
 * {"request":{"common":{...},"content":{param fields, accessid}}} and reads replies with Gson.
 */
public class MyGsonConverter implements Converter {

    private static final String MIME_TYPE = "application/json; charset=" + CharSetConstants.BODY_ENCODING;

    private final Gson gson;

    public MyGsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // Falls back to BODY_ENCODING when the response type names no charset.
        String charset = MimeUtil.parseCharset(body.mimeType(), CharSetConstants.BODY_ENCODING);
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(body.in(), charset);
            return gson.fromJson(isr, type);
        } catch (IOException | JsonParseException e) {
            // Stream errors and Gson parse errors both surface as Retrofit's ConversionException.
            throw new ConversionException(e);
        } finally {
            // The reader is closed even when parsing fails; an error on close is swallowed so it
            // cannot replace the result or the parse error.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The param object becomes the envelope's content; a RequestContent gets the session's access
     * id. The service name travels in the URL path, so common.action stays empty.
     */
    @Override
    public TypedOutput toBody(Object object) {
        // The access id is written into the caller's own object, so an instance that is sent again
        // picks up the session's current id.
        if (object instanceof RequestContent) {
            ((RequestContent) object).accessid = UserFacade.getInstance().getAccessId();
        }
        Request request = new Request();
        request.common.version = "1.2.0";
        request.common.app_marketing = "anzhi";
        request.common.device_port = "android";
        request.common.trackid = ChannelUtil.getChannel();
        // Seconds, not milliseconds: 1700000000123 becomes 1700000000.
        request.common.reqtime = System.currentTimeMillis() / 1000;
        try {
            request.common.ip = InetAddress.getLocalHost().getHostAddress();
        } catch (IOException e) {
            // If the local host cannot be resolved, ip is left empty and the request still goes
            // out.
            request.common.ip = "";
        }
        request.content = object;
        try {
            // The singleton map supplies the outer {"request": ...} object without needing a
            // wrapper class.
            byte[] bytes = gson.toJson(Collections.singletonMap("request", request))
                    .getBytes(CharSetConstants.BODY_ENCODING);
            return new TypedByteArray(MIME_TYPE, bytes);
        } catch (UnsupportedEncodingException e) {
            // The encoding constant is expected to be supported, so this branch is treated as
            // impossible.
            throw new AssertionError(e);
        }
    }
}
