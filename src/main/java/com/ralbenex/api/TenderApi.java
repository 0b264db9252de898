/*
 * Declares no endpoints, so Api.tender() returns a proxy with nothing to call.
 */
package com.ralbenex.api;

public interface TenderApi {

}
