/*
 * Shared request metadata fields, all null until a caller sets them, including the boxed reqtime.
 */
package com.ralbenex.api.base;

public class RequestCommon {

    public String version;

    public String action;

    public String ip;

    public String app_marketing;

    public String device_port;

    public String trackid;

    public Long reqtime;

}
