/*
 * get returns the holder kept in a recycled row's tag, or inflates a new row whose tag is a new
 * holder. getView then finds each child once and caches it by id. setText and setImageResource go
 * through that cache.
 */
package com.alnofen.youdai.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for list adapters: inflates the row once, keeps it in the row's tag and caches the
 * views looked up in it.
 */
public class MyViewHolder {

    /**
     * Keyed by view id; an id that was not found is stored as null and looked up again on the next
     * call.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private MyViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recognises this row when the list hands it back for reuse.
        this.convertView.setTag(this);
    }

    public static MyViewHolder get(Context context, ViewGroup parent, View convertView, int layoutId, int position) {
        // A recycled view whose tag is not a holder is not reused; a fresh row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof MyViewHolder)) {
            return new MyViewHolder(context, parent, layoutId, position);
        }
        MyViewHolder holder = (MyViewHolder) convertView.getTag();
        // The holder now serves another row, so its position is replaced.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }
}
