/*
 * Holds the result fields of an SMS request; the primitive type field reads 0 when unset.
 */
package com.ralbenex.api.entity;

public class SMSEntity {

    public int type;
    public Long server_time;
    public String exists_value;
    public String voice_id;

}
