package com.alnofen.youdai.adapter;

import android.content.Context;
import android.graphics.Color;

/**
 * TextAdapter with white text, for the dark pop-up of LoanActivity.
 */
public class TextWhiteAdapter extends TextAdapter {

    public TextWhiteAdapter(Context context, String[] items) {
        super(context, items);
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }
}
