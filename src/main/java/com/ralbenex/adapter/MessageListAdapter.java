/*
 * Shows message items in a RecyclerView, with an expand state on each item and an edit mode that
 * reveals a checkbox on every row. The two overrides forward to createItemViewHolder and
 * bindItemView, and binding reads each item from the inherited dataList. toggleExpanded and
 * setEditMode change state and then rebind every row through notifyDataSetChanged.
 */
package com.ralbenex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.entity.MessageEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.view.BaseRecyclerListAdapter;
import com.alnofen.youdai.util.DateUtil;
import com.alnofen.youdai.util.Utils;

import java.util.Date;

public class MessageListAdapter extends BaseRecyclerListAdapter<MessageEntity.MessageItemEntity, RecyclerView.ViewHolder> {
    /**
     * Shared by all rows: when true, every row shows its checkbox and shifts its content right.
     */
    private boolean editMode;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the creator used here and returns this
        // ViewHolder type.
        bindItemView((ViewHolder)holder, position);
    }

    protected ViewHolder createItemViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
        return new ViewHolder(rootView);
    }

    protected void bindItemView(ViewHolder holder, int position) {
        final MessageEntity.MessageItemEntity item = dataList.get(position);
        // A null entry is skipped, so the row keeps whatever it showed before.
        if(item != null) {
            holder.titleText.setText(item.title);
            holder.contentText.setText(item.content);
            holder.checkBox.setChecked(item.checked);
            // sendtime is in seconds and is scaled to the milliseconds that Date expects.
            holder.timeText.setText(DateUtil.formatDate(new Date(item.sendtime * 1000)));
            // Margins are rebuilt on each bind: a left margin of 40 in edit mode leaves room for
            // the checkbox, and 10 otherwise, while the other three margins match in both modes.
            // The values are converted from sp to pixels.
            if(editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(Utils.spToPxGlobal(40),Utils.spToPxGlobal(40),Utils.spToPxGlobal(10),Utils.spToPxGlobal(5));
                holder.contentText.setLayoutParams(params);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(Utils.spToPxGlobal(10),Utils.spToPxGlobal(40),Utils.spToPxGlobal(10),Utils.spToPxGlobal(5));
                holder.contentText.setLayoutParams(params);
            }

            // Expanded rows show the whole content with a plain title. Collapsed rows show one
            // line, with unread titles bold and black and read ones (read_state 1) plain and grey.
            if(item.expanded) {
                holder.contentText.setMaxLines(Integer.MAX_VALUE);
                holder.titleText.getPaint().setFakeBoldText(false);
            } else {
                holder.contentText.setMaxLines(1);
                if(item.read_state == 1) {
                    //已读
                    holder.titleText.getPaint().setFakeBoldText(false);
                    holder.titleText.setTextColor(0xffaaaaaa);
                } else {
                    //未读
                    holder.titleText.getPaint().setFakeBoldText(true);
                    holder.titleText.setTextColor(0xff000000);
                }
            }
        }
    }
    /**
     * Flips one item's expanded flag and marks it read, so it shows grey once collapsed again;
     * notifyDataSetChanged rebinds all rows, not just this one.
     */
    public void toggleExpanded(int position) {
        dataList.get(position).expanded = !dataList.get(position).expanded;
        dataList.get(position).read_state = 1;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so that checkboxes and margins follow the new mode at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleText, timeText, contentText;
        CheckBox checkBox;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = (TextView) rootView.findViewById(R.id.tvTitle);
            checkBox = (CheckBox) rootView.findViewById(R.id.check);
            timeText = (TextView) rootView.findViewById(R.id.tvTime);
            contentText = (TextView) rootView.findViewById(R.id.tvContent);
        }
    }
}
