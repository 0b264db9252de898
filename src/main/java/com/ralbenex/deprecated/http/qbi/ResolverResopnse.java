package com.ralbenex.deprecated.http.qbi;

/**
 * Reads the content of a successful PostApi reply; method is the service name.
 */
public interface ResolverResopnse {

    void resolver(Object content, String method) throws Exception;
}
