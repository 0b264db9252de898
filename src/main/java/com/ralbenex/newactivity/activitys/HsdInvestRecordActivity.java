/*
 * Shows the tender records for one borrow id, taken from the intent, in a vertical list fetched
 * once when the screen is created. onCreate has to bind views and the recycler before the adapter
 * is attached and the request sent. The adapter wraps tenderList itself, and the callback refills
 * that same list in place before notifying it. An error result, an empty list or a network failure
 * hides the list and shows the empty view.
 */
package com.ralbenex.newactivity.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.HsdInvestRecordEntity;
import com.ralbenex.app.R;
import com.ralbenex.newadapter.HsdInvestRecordAdapter;
import com.ralbenex.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HsdInvestRecordActivity extends Activity implements View.OnClickListener {
    RecyclerView recyclerView;
    private String borrowId;

    HsdInvestRecordAdapter adapter;
    /**
     * Shared with the adapter, so it must be cleared and refilled rather than replaced.
     */
    List<HsdInvestRecordEntity.TenderListBean> tenderList = new ArrayList<>();

    //标题：投标记录、返回键
    private TextView titleView;
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsdinvestrecord);
        StatusBarUtils.setStatusBar(this);
        initViews();
        // Must run before initAdapter because it looks up recyclerView.
        initData();
        initAdapter();
        loadData();
    }

    private void initViews() {
        backLayout = findViewById(R.id.rl_left);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.invest_record);
        backLayout.setOnClickListener(this);
    }

    private void initData() {
        // Null when the extra is absent; it is passed to the request as is.
        borrowId = getIntent().getStringExtra("borrow_id");
        recyclerView = findViewById(R.id.recyclerview);
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new HsdInvestRecordAdapter(tenderList);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        Api.main().getTenderlog(borrowId, new Callback<Result<HsdInvestRecordEntity>>() {
            @Override
            public void success(Result<HsdInvestRecordEntity> hsdInvestRecordEntityResult, Response response) {
                boolean hasData = false;
                // An error result or a null or empty list leaves hasData false; earlier rows stay
                // in tenderList but the list is hidden.
                if (!hsdInvestRecordEntityResult.error()) {
                    List<HsdInvestRecordEntity.TenderListBean> _list = hsdInvestRecordEntityResult.data().getTender_list();
                    if (_list != null && _list.size() > 0) {
                        hasData = true;
                        tenderList.clear();
                        tenderList.addAll(_list);
                        adapter.notifyDataSetChanged();
                    }
                }

                if (hasData) {
                    recyclerView.setVisibility(View.VISIBLE);
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
            }

            // On failure the empty view is shown, as for an error result.
            @Override
            public void failure(RetrofitError error) {
                recyclerView.setVisibility(View.GONE);
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back layout is the only registered click target.
            case R.id.rl_left:
                finish();
                break;
        }
    }
}
