/*
 * Backs a list with a string array. Each row is built in code as a padded, centred, dark-grey 14
 * sp TextView, and rows handed back by the list are reused.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 弹出菜单的文字列表(筛选类型). Each row is one centred line of text.
 */
public class TextAdapter extends BaseAdapter {

    /**
     * Protected so subclasses can build views with the same context.
     */
    protected final Context context;
    private final String[] items;

    public TextAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list, so getCount never fails on it.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because the array holds no keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // The cast relies on recycled rows coming from this adapter, which only builds TextViews.
        if (textView == null) {
            textView = new TextView(context);
            // Converts 10 dp to pixels for the screen density, e.g. 20 px at density 2.0. Styling
            // is applied only to new rows; reused rows keep theirs.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.DKGRAY);
        }
        // Text is set on every call, new or reused, so a recycled row never shows a stale item.
        textView.setText(items[position]);
        return textView;
    }
}
