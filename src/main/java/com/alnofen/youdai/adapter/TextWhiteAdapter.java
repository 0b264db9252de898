package com.alnofen.youdai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * TextAdapter whose rows sit on white, for the white pop-up list of LoanActivity.
 */
public class TextWhiteAdapter extends TextAdapter {

    public TextWhiteAdapter(Context context, String[] items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }
}
