package com.alnofen.youdai.utils;

import java.util.Locale;

/**
 * Turns the app's alias type names into the push service's alias types (upper-case names).
 */
public class QtydFactory {

    private static final QtydFactory instance = new QtydFactory();

    public static QtydFactory getInstance() {
        return instance;
    }

    public String convert(String type) {
        return type == null ? "" : type.trim().toUpperCase(Locale.US);
    }
}
