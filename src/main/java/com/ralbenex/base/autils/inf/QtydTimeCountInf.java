/*
 * Callback with one completion method taking an untyped parameter.
 */
package com.ralbenex.base.autils.inf;

public interface QtydTimeCountInf {
    void doFinish(Object param);
}
