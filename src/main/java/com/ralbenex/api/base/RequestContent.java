/*
 * Minimal content holding only accessid; CustomerClient serializes an empty instance when a call
 * has no body.
 */
package com.ralbenex.api.base;

public class RequestContent {
    public String accessid;
}
