/*
 * Outgoing envelope pairing a shared, pre-created metadata block with any endpoint-specific
 * content object.
 */
package com.ralbenex.api.base;

public class Request {

    public RequestCommon common = new RequestCommon();

    public Object content;

}
