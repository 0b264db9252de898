/*
 * Maps adapter positions onto a list. An optional header takes position 0, and the remaining rows
 * are either one empty row or one row per item, so an item's index is its position minus the
 * header count. Holder creation runs through the chain createItemViewHolder, then
 * onCreateViewHolder(parent), then onCreateItemHolder. Binding runs through bindItem, then
 * onBindItemViewHolder, then onBindItemHolder. Overriding a link without calling super stops the
 * hooks after it. Binding the last item asks the load-more listener for another page, unless
 * startLoadMore has marked one as in progress; loadMoreComplete clears that mark.
 */
package com.ralbenex.base.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with an optional header row, an optional empty row
 * (shown instead of the items while enabled), item clicks and load-more when the last item shows.
 * Subclasses create and bind item holders through one of the hook pairs
 * createItemViewHolder/bindItem, onCreateViewHolder/onBindItemViewHolder or
 * onCreateItemHolder/onBindItemHolder.
 */
public abstract class BaseRecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1, TYPE_EMPTY = 2, TYPE_ITEM = 3;

    /**
     * dataList refers to this same list, so reassigning either field breaks the link between them.
     */
    protected List<T> items = new ArrayList<T>();
    /** The same list as items. */
    protected List<T> dataList = items;

    /**
     * headerEnabled and emptyEnabled change getItemCount, so callers need to refresh after
     * toggling them.
     */
    private boolean headerEnabled, emptyEnabled, loadingMore;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnRecyclerViewLoadMoreListener onLoadMoreListener;

    public List<T> getList() {
        return items;
    }

    public List<T> getItems() {
        return items;
    }

    /** Appends the items and redraws. */
    public void addItems(List<T> more) {
        if (more != null) {
            items.addAll(more);
        }
        // Redraws even when more is null or empty.
        refresh();
    }

    public void refresh() {
        // A full redraw; there are no per-item change notifications.
        notifyDataSetChanged();
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    public void setEmptyEnabled(boolean enabled) {
        emptyEnabled = enabled;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnRecyclerViewLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** A page is being loaded: load-more is not asked again until loadMoreComplete. */
    public void startLoadMore() {
        loadingMore = true;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Throws if the header is enabled but a subclass has not overridden this method.
        throw new UnsupportedOperationException("header enabled without createHeaderViewHolder");
    }

    protected RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        throw new UnsupportedOperationException("empty row enabled without createEmptyViewHolder");
    }

    protected VH createItemViewHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    protected VH onCreateViewHolder(ViewGroup parent) {
        return onCreateItemHolder(parent);
    }

    protected VH onCreateItemHolder(ViewGroup parent) {
        // Reached only when no hook in the creation chain has been overridden.
        throw new UnsupportedOperationException("no item holder hook overridden");
    }

    protected void bindItem(VH holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    protected void onBindItemViewHolder(VH holder, int position) {
        onBindItemHolder(holder, position);
    }

    /**
     * By default, binds nothing.
     */
    protected void onBindItemHolder(VH holder, int position) {
    }

    private int headerCount() {
        return headerEnabled ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // With the header on, the empty row off and 5 items, the count is 6. With both the header
        // and the empty row on, the count is 2 whatever the items are.
        return headerCount() + (emptyEnabled ? 1 : items.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // Every non-header position has the same type, because the empty row replaces all the
        // items.
        return emptyEnabled ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(parent);
        }
        return viewType == TYPE_EMPTY ? createEmptyViewHolder(parent) : createItemViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and empty rows are not bound here; their holders must fill themselves at
        // creation.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        // Subtracts the header row to get the list index: with the header on, position 1 is item
        // 0.
        final int index = position - headerCount();
        bindItem((VH) holder, index);
        // The listener is set or cleared on every bind because holders are recycled. The captured
        // index is the one from bind time.
        holder.itemView.setOnClickListener(onItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, index);
            }
        });
        // Only the last item triggers load-more. When the list is empty, no item is bound, so
        // load-more never fires from here.
        if (index == items.size() - 1 && !loadingMore && onLoadMoreListener != null) {
            // Asked after the layout pass, which may not change the adapter.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the flag or the listener may change between the bind
                    // and the posted run.
                    if (!loadingMore && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    public static abstract class OnRecyclerViewItemClickListener {
        /** position is the index in the item list. */
        public abstract void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewLoadMoreListener {
        void onLoadMore();
    }
}
