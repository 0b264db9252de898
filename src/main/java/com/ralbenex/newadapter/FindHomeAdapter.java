/*
 * RecyclerView adapter for a list of activity notices. Each row shows a name, an image loaded from
 * the web base URL plus the item's path, an optional date range and a status label. Row positions
 * are stored as view tags at bind time, so one shared click handler can report the clicked
 * position to the registered listener.
 */
package com.ralbenex.newadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralbenex.api.entity.FindHomeEntity;
import com.ralbenex.app.R;
import com.ralbenex.constants.AndroidConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FindHomeAdapter extends RecyclerView.Adapter<FindHomeAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Replaced by the constructor argument; the adapter holds the caller's list itself rather than
     * a copy.
     */
    private List<FindHomeEntity.ResultlistBean> items = new ArrayList<>();
    private OnItemClickListener itemClickListener = null;
    private Context context;
    /**
     * Scratch values reused across bindings; they are only read when both time strings of the
     * current item are non-empty.
     */
    private long beginTime;
    private long endTime;
    public FindHomeAdapter(Context context,List<FindHomeEntity.ResultlistBean> items) {
        this.context=context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_hsd, parent, false);
        // The adapter handles every row click itself, reading the position from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Must be set on every bind because rows are recycled for new positions.
        holder.itemView.setTag(position);
        FindHomeEntity.ResultlistBean itementity = items.get(position);
        // Reset first so a recycled row does not keep the previous item's date or status label.
        holder.dateText.setText("");
        holder.endText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(itementity.getShow_time_begin())){//判断是否为空
            // Times arrive as strings of seconds; a non-numeric value throws NumberFormatException
            // here.
            beginTime = Integer.parseInt(itementity.getShow_time_begin());
        }
        if (!TextUtils.isEmpty(itementity.getShow_time_end())){//判断是否为空
            endTime = Integer.parseInt(itementity.getShow_time_end());
        }
        if (!TextUtils.isEmpty(itementity.getShow_time_begin())&&!TextUtils.isEmpty(itementity.getShow_time_end())){
            // Seconds are multiplied by 1000 for Date (for example, 1000 becomes 1000000 ms) and
            // formatted as year.month.day in the device's time zone.
            holder.dateText.setText(formatDate(beginTime * 1000) + " - " + formatDate(endTime * 1000));
        }
        if (itementity.getShow_time_end()==null||itementity.getShow_time_begin()==null) {
            holder.dateText.setText("");
        }
        holder.nameText.setText( itementity.getRemind_name());
        Glide.with(context).load(AndroidConfig.WEB_URL + itementity.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_img_default)
                .into(holder.imageView);
        //标记是否失效 0：活动已结束，1：活动进行中，2：活动未开始
        if("0".equals(itementity.getType())){
            holder.endText.setText("活动已结束！");
            holder.endText.setVisibility(View.VISIBLE);
        }else if ("2".equals(itementity.getType())){
            holder.endText.setText("活动未开始！");
            holder.endText.setVisibility(View.VISIBLE);
        }else {
            // Type "1" and any other value hide the label.
            holder.endText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameText;
        TextView dateText;
        TextView endText;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_img);
            nameText = (TextView) itemView.findViewById(R.id.item_event_name);
            dateText = (TextView) itemView.findViewById(R.id.item_event_date);
            endText = (TextView) itemView.findViewById(R.id.item_end);

        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the clicked row view and the position stored at bind time.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    // 时间戳转化为日期字符串
    private String formatDate(long timestamp) {
        Long timestamp1 = new Long(timestamp);
        Date d = new Date(timestamp1);
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(d);
    }
}
