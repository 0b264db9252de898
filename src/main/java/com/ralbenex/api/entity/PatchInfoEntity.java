/*
 * Patch descriptor: an Integer version and a url string.
 */
package com.ralbenex.api.entity;

public class PatchInfoEntity {
    public Integer version;

    public String url;
}
