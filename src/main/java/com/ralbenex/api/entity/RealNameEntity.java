/*
 * Real-name verification result: status strings, a uid and an Integer server time.
 */
package com.ralbenex.api.entity;

public class RealNameEntity {
    public String status;
    public String type;
    public String message;
    public String sina_status;
    public String sina_uid;
    public Integer server_time;
}
