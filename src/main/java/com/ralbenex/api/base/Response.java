/*
 * Generic response envelope: a ResultInfo status block plus content of the endpoint's type D.
 */
package com.ralbenex.api.base;

public class Response<D> {

    public ResultInfo info;

    public D content;
}
