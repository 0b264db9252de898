/*
 * Lists the user's VIP reservations. initViews creates a CustomStateBean, also stores it in the
 * inherited dataBean, and binds an adapter to the bean's list. onCreate then posts
 * "vipcustom_list" with no parameters under request code 0. The handler's case 0 refreshes the
 * adapter on success or shows the server's message.
 */
package com.ralbenex.activity.vipcustom;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.mall.adapter.CustomStateAdapter;
import com.ralbenex.activity.mall.bean.CustomStateBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.Utils;

public class CustomStateActivity extends BaseActivity implements View.OnClickListener {

    private TextView backIcon; // 返回图标
    private RelativeLayout backLayout;
    CustomStateAdapter adapter;
    private ListView listView;

    private CustomStateBean stateBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_state);
        StatusBarUtils.setStatusBar(this);


        initViews();
        initListeners();


        handler = new QtydHandler() {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ResStringBean resStringBean = (ResStringBean) msg.obj;
                        if (resStringBean.isSuccess()) {

                            // No new list is handed to the adapter; rows change only through the
                            // list it was built with in initViews.
                            adapter.notifyDataSetChanged();
                        } else {
                            Utils.showToast(CustomStateActivity.this, resStringBean.message);
                        }
                        break;
                }
            }
        };

        // No parameters are sent. The 0 is the request code that the handler's case 0 reads.
        PostApi.getInstance().post("vipcustom_list", 0, null, CustomStateActivity.this);
    }

    private void initViews() {
        Typeface iconFont = IconFontUtil.getTypeface();
        stateBean = new CustomStateBean();
        // This runs in initViews, before the list request is posted at the end of onCreate.
        dataBean = stateBean;
        backLayout = (RelativeLayout) findViewById(R.id.custom_state_back);
        listView = (ListView) findViewById(R.id.custom_state_list);

        backIcon = (TextView) findViewById(R.id.custom_state_back_icon);
        backIcon.setTypeface(iconFont);
        // The adapter keeps the list object returned by getList at this moment.
        adapter = new CustomStateAdapter(this, stateBean.getList());
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_state_back:
                finish();
                break;
            default:
                break;
        }
    }

}
