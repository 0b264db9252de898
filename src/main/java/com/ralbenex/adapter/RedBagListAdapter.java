/*
 * Binds reward entries into RecyclerView rows from list_item_redpacket and leaves each row's
 * drawing to RedBagViewHolder. Callers set two flags: multiSelect goes to the holder at creation
 * and at every bind, and merged overwrites the state text after binding.
 */
package com.ralbenex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenex.app.R;
import com.ralbenex.base.view.BaseRecyclerListAdapter;

public class RedBagListAdapter extends BaseRecyclerListAdapter<com.ralbenex.api.entity.RewardInfoEntity, RecyclerView.ViewHolder> {

    private boolean multiSelect;

    private boolean merged;

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RedBagViewHolder) holder, position);
    }

    protected RedBagViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_redpacket, parent, false);
        return new RedBagViewHolder(view, multiSelect);
    }

    protected void bindHolder(RedBagViewHolder holder, int position) {
        holder.bind(items.get(position), multiSelect);
        // Runs after bind, so it overrides whatever state text bind set.
        if (merged) {
            holder.stateText.setText("已合并");
        }
    }

    /**
     * Neither setter notifies the adapter, so a change affects only rows created or bound
     * afterwards.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

}
