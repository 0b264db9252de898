/*
 * Sets up a RecyclerView as a vertical list with one divider decoration between rows, and lets a
 * caller take that divider away later.
 */
package com.ralbenex.base.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView laid out as a vertical list with a divider between rows.
 */
public class ListRecyclerView extends RecyclerView {

    /**
     * Kept so that hideItemDecoration removes the same decoration instance the constructor added.
     */
    private final DividerItemDecoration divider;

    public ListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        addItemDecoration(divider);
    }

    public void hideItemDecoration() {
        removeItemDecoration(divider);
    }
}
