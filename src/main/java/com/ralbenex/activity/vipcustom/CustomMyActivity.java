/*
 * Shows a list of items fetched with the "vipcustom_borrow" request and opens InvestDetailActivity
 * for the tapped row. bindViews creates myBean, exposes it through the inherited bean field, and
 * builds CustomMyAdapter over myBean.getList(). On success the handler only calls
 * notifyDataSetChanged, so new rows appear only if the response is written into that same list
 * object. Each row tap passes its borrow id to the detail screen under the key "borrow_id".
 */
package com.ralbenex.activity.vipcustom;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.activity.mall.adapter.CustomMyAdapter;
import com.ralbenex.activity.mall.bean.CustomMyBean;
import com.ralbenex.activity.mall.bean.detailbean.CustomMyDataBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.Utils;

public class CustomMyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private ListView listView;
    private TextView backIcon;

    CustomMyBean myBean = null;
    CustomMyAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_my_vip);

        StatusBarUtils.initStatusBar(this);
        bindViews();
        bindClickListeners();

        handler = new QtydHandler() {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ResStringBean response = (ResStringBean) msg.obj;
                        if (response.isSuccess()) {
                            // Success only redraws the list from the shared list object; failure
                            // shows the server's message as a toast.
                            adapter.notifyDataSetChanged();
                        } else {
                            Utils.showToast(CustomMyActivity.this, response.message);
                        }
                        break;
                }
            }
        };
        PostApi.getInstance().request("vipcustom_borrow", 0, null, this);
    }

    private void bindViews() {
        Typeface iconfont = IconFontUtil.getIconFont();

        myBean = new CustomMyBean();
        // Runs inside bindViews, which onCreate calls before sending the request, so bean is set
        // in time for the response.
        bean = myBean;
        backLayout = (RelativeLayout) findViewById(R.id.custom_my_back);
        listView = (ListView) findViewById(R.id.custom_my_list);
        backIcon = (TextView) findViewById(R.id.custom_my_back_icon);
        backIcon.setTypeface(iconfont);
        // The adapter keeps the list object returned here, so later changes show on
        // notifyDataSetChanged only if they are made to that same object.
        adapter = new CustomMyAdapter(this, myBean.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
         Intent intent = new Intent();
         // position indexes the same list the adapter displays, and the list has no header rows,
         // so each row maps straight to its bean.
         CustomMyDataBean tmpBean = myBean.getList().get(position);
         intent.setClass(CustomMyActivity.this, InvestDetailActivity.class);
         Bundle bundle = new Bundle();
         // The detail screen gets the id under the "borrow_id" key and reads it back from the
         // extras bundle.
         bundle.putSerializable("borrow_id", tmpBean.getBorrowId());
         intent.putExtras(bundle);
         startActivity(intent);
         }
         });
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_my_back:
                finish();
                break;
        }
    }
}
