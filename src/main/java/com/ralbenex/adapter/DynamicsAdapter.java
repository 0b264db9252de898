/*
 * Inflates item_dynamics rows for a RecyclerView with a fixed count of five; onBindViewHolder
 * writes nothing, so each row shows the layout as inflated. MyViewHolder looks up the row's icon,
 * image and text views once, when the holder is created.
 */
package com.ralbenex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenex.app.R;

public class DynamicsAdapter extends RecyclerView.Adapter{

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamics, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is constant and does not depend on any data.
        return 5;
    }

    /**
     * Holds view references found once per inflated row, so rebinding a recycled row needs no
     * further lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView stateIcon;
        ImageView image;
        TextView title;
        TextView stateDesc;
        TextView time;

        public MyViewHolder(View itemView) {
            super(itemView);
            stateIcon = (ImageView) itemView.findViewById(R.id.state_icon);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            stateDesc = (TextView) itemView.findViewById(R.id.state_desc);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
