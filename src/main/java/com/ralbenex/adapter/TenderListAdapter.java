/*
 * Binds the tenders of corder_list into two-line rows and shows an empty-state row when a
 * replacing list has no items. setItems clears the items and refills them through the base class's
 * addItems. startLoading and stopLoading only forward to the base class's load-more start and
 * completion.
 */
package com.ralbenex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenex.api.entity.TenderInfoEntity;
import com.ralbenex.api.enums.TenderStatusEnum;
import com.ralbenex.base.view.BaseRecyclerListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Orders (tenders) of corder_list: product, amount, time and state.
 */
public class TenderListAdapter extends BaseRecyclerListAdapter<TenderInfoEntity, RecyclerView.ViewHolder> {

    /** Replaces the items, as for the first page; no item shows the empty row. */
    public void setItems(List<TenderInfoEntity> list) {
        items.clear();
        // The empty flag is set from the incoming list before the items are added. A null or empty
        // list turns the "暂无交易记录" row on, and any other list turns it off.
        setEmptyEnabled(list == null || list.isEmpty());
        addItems(list);
    }

    @Override
    protected RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText("暂无交易记录");
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is the simplest
        // holder for a plain view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void startLoading() {
        startLoadMore();
    }

    public void stopLoading() {
        loadMoreComplete();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        TenderInfoEntity tender = items.get(position);
        // A null tender_status leaves status null, and the row then shows nothing after the time.
        TenderStatusEnum status = tender.tender_status == null ? null : TenderStatusEnum.fromCode(tender.tender_status);
        // addtime is in seconds and may be null, in which case 0 is used. It is scaled by 1000 to
        // milliseconds and shown to the minute.
        long addtime = tender.addtime == null ? 0 : tender.addtime;
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(tender.borrow_name + "  " + tender.tender_money + "元");
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(addtime * 1000))
                        + "  " + (status == null ? "" : status.getLabel()));
    }
}
