package com.alnofen.youdai.util;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab bar colouring: the selected tab's text takes the selected colour, the others the normal
 * one; the tab layouts get the matching selected state.
 */
public class ChangeColor {

    public static void changeTabColor(TextView[] texts, LinearLayout[] lines, int selected,
                                      int selectedColor, int normalColor) {
        for (int i = 0; i < texts.length; i++) {
            int color = i == selected ? selectedColor : normalColor;
            texts[i].setTextColor(color);
            if (lines != null && i < lines.length && lines[i] != null) {
                lines[i].setSelected(i == selected);
            }
        }
    }
}
