/*
 * Unread message amount and server time, both Integers that stay null when absent.
 */
package com.ralbenex.api.entity;

public class MessageUnreadEntity {
    public Integer amount;
    public Integer server_time;
}
