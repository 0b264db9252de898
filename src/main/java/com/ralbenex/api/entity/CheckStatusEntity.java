/*
 * Device status check result: a status string and an Integer server time.
 */
package com.ralbenex.api.entity;

public class CheckStatusEntity {
    public Integer server_time;
    public String device_status;
}
