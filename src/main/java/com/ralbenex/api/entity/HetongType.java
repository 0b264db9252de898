/*
 * Pairs an int type, zero unless set, with a tender id string.
 */
package com.ralbenex.api.entity;

public class HetongType {
    public int type;
    public String tenderId;//投标id
}
