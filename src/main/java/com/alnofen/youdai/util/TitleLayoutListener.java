package com.alnofen.youdai.util;

/**
 * Marks the invest list fragments that sit under the invest title bar.
 */
public interface TitleLayoutListener {
}
