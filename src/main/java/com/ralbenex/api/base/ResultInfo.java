/*
 * Status block of each response: Integer code, msg, server time, access id, server version and the
 * maintenance window strings.
 */
package com.ralbenex.api.base;

public class ResultInfo {

    public String maintain_starttime;

    public String maintain_endtime;

    public Integer code;

    public String msg;

    public Long server_time;

    public String access_id;

    public String serversion;

}
