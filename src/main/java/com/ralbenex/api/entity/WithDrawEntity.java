/*
 * Holds only sina_time, kept as a String.
 */
package com.ralbenex.api.entity;

public class WithDrawEntity {
    public String sina_time;
}
