package com.alnofen.youdai.constants;

/**
 * Charsets of the Retrofit requests: what the app accepts and how request bodies are encoded.
 */
public class CharSetConstants {

    public static final String ACCEPT_CHARSET = "UTF-8";

    public static final String BODY_ENCODING = "UTF-8";
}
