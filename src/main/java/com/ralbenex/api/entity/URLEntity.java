/*
 * Carries a single url string and no other state.
 */
package com.ralbenex.api.entity;

public class URLEntity {

    public String url;

}
