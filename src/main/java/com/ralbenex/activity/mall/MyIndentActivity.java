/*
 * Shows the signed-in user's orders in a pull-to-refresh list, with four tabs that narrow it by
 * order status. A tab click recolors the tab labels, shows only that tab's indicator, stores a
 * status filter and calls onRefresh, which resets the shared IndentListBean to page 1 and calls
 * loadOrders. loadOrders posts the filter and page to the order-list API under tag 2180, and the
 * handler's 2180 case ends the refresh animation and redraws the adapter. onLoadMore either
 * requests the next page or, on the last page, sends 2180 itself so the spinner still stops.
 * Tapping a row opens the detail screen for that order's id.
 */
package com.ralbenex.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.active.bean.IndentBean;
import com.ralbenex.activity.mall.adapter.IndentAdapter;
import com.ralbenex.activity.mall.bean.IndentListBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.library.relativeLayout.LoadRefreshRelativeLayout;
import com.ralbenex.utils.NumberUtil;
import com.ralbenex.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

public class MyIndentActivity extends BaseActivity implements View.OnClickListener, LoadRefreshRelativeLayout.OnRefreshListener {
    /**
     * 所有订单选项
     */
    private TextView tabAllText;
    /**
     * 待付款订单
     */
    private TextView tabUnpaidText;
    /**
     * 待收货订单
     */
    private TextView tabUnshippedText;
    /**
     * 已完成订单
     */
    private TextView tabCompletedText;
    /**
     * 所有订单状态图片
     */
    private LinearLayout tabAllLayout;
    /**
     * 待付款订单状态图标
     */
    private LinearLayout tabUnpaidLayout;
    /**
     * 待收货订单状态图标
     */
    private LinearLayout tabUnshippedLayout;
    /**
     * 已完成订单状态图标
     */
    private LinearLayout tabCompletedLayout;
    /**
     * 返回按钮
     */
    private RelativeLayout backLayout;
    /**
     * 标题文字
     */
    private TextView titleText;

    /**
     * Created over the bean's item list, so it redraws from whatever that list holds when
     * notifyDataSetChanged is called.
     */
    IndentAdapter adapter;
    private ListView listView;

    LoadRefreshRelativeLayout refreshLayout = null;

    /**
     * Shared paging state: the current page, the page count, the refresh flag and the item list
     * read by the adapter and by row clicks.
     */
    IndentListBean indentList = null;

    /**
     * An empty string means every status: loadOrders then sends no status parameter. The tabs set
     * "0", "1" and "2".
     */
    private String statusFilter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_indent);
        StatusBarUtils.setStatusBar(this);

        initTitleBar();
        initViews();
        initHandler();
        loadOrders();
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.my_indent);

        backLayout.setOnClickListener(this);
    }

    private void initViews() {
        tabAllText = (TextView) findViewById(R.id.my_indent_text1);
        tabUnpaidText = (TextView) findViewById(R.id.my_indent_text2);
        tabUnshippedText = (TextView) findViewById(R.id.my_indent_text3);
        tabCompletedText = (TextView) findViewById(R.id.my_indent_text4);
        tabAllLayout = (LinearLayout) findViewById(R.id.my_indent_lin1);
        tabUnpaidLayout = (LinearLayout) findViewById(R.id.my_indent_lin2);
        tabUnshippedLayout = (LinearLayout) findViewById(R.id.my_indent_lin3);
        tabCompletedLayout = (LinearLayout) findViewById(R.id.my_indent_lin4);

        refreshLayout = (LoadRefreshRelativeLayout) findViewById(R.id.indent_list_parent);
        listView = (ListView) findViewById(R.id.indent_listview);
        refreshLayout.setOnRefreshListener(this);
        indentList = new IndentListBean();
        // listRef is pointed at the same bean, so both names refer to a single paging state.
        listRef = indentList;

        adapter = new IndentAdapter(this, indentList.getItems());
        listView.setAdapter(adapter);

        tabAllText.setOnClickListener(this);
        tabUnpaidText.setOnClickListener(this);
        tabUnshippedText.setOnClickListener(this);
        tabCompletedText.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyIndentActivity.this, IndentDetailsActivity.class);
                // The position indexes straight into the bean's item list, which is the list the
                // adapter draws from.
                intent.putExtra("order_id", indentList.getItems().get(position).getOrderId());
                startActivity(intent);
            }
        });

    }


    private void initHandler() {
        // Must be assigned before loadOrders runs in onCreate, because onLoadMore and the 2180
        // reply both go through this handler.
        handler = new QtydHandler() {
            @Override
            public void processMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        adapter.notifyDataSetChanged();
                        break;
                    // 2180 is the tag loadOrders passes to PostApi, and onLoadMore also sends it
                    // directly, so every load path ends here and stops the refresh indicator.
                    case 2180:
                        refreshLayout.finishSuccess();
                        adapter.notifyDataSetChanged();
                        break;
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        // Each tab case turns its own label to the hsd color and the other three black, shows only
        // its own indicator, and stores its filter. Only the back button returns early; every
        // other id falls through to the reload.
        switch (v.getId()) {
            case R.id.my_indent_text1:
                tabAllText.setTextColor(getResources().getColor(R.color.hsd));
                tabUnpaidText.setTextColor(getResources().getColor(R.color.black));
                tabUnshippedText.setTextColor(getResources().getColor(R.color.black));
                tabCompletedText.setTextColor(getResources().getColor(R.color.black));
                tabAllLayout.setVisibility(View.VISIBLE);
                tabUnpaidLayout.setVisibility(View.INVISIBLE);
                tabUnshippedLayout.setVisibility(View.INVISIBLE);
                tabCompletedLayout.setVisibility(View.INVISIBLE);
                statusFilter = "";
                break;
            case R.id.my_indent_text2:
                tabAllText.setTextColor(getResources().getColor(R.color.black));
                tabUnpaidText.setTextColor(getResources().getColor(R.color.hsd));
                tabUnshippedText.setTextColor(getResources().getColor(R.color.black));
                tabCompletedText.setTextColor(getResources().getColor(R.color.black));
                tabAllLayout.setVisibility(View.INVISIBLE);
                tabUnpaidLayout.setVisibility(View.VISIBLE);
                tabUnshippedLayout.setVisibility(View.INVISIBLE);
                tabCompletedLayout.setVisibility(View.INVISIBLE);
                statusFilter = "0";
                break;
            case R.id.my_indent_text3:
                tabAllText.setTextColor(getResources().getColor(R.color.black));
                tabUnpaidText.setTextColor(getResources().getColor(R.color.black));
                tabUnshippedText.setTextColor(getResources().getColor(R.color.hsd));
                tabCompletedText.setTextColor(getResources().getColor(R.color.black));
                tabAllLayout.setVisibility(View.INVISIBLE);
                tabUnpaidLayout.setVisibility(View.INVISIBLE);
                tabUnshippedLayout.setVisibility(View.VISIBLE);
                tabCompletedLayout.setVisibility(View.INVISIBLE);
                statusFilter = "1";
                break;
            case R.id.my_indent_text4:
                tabAllText.setTextColor(getResources().getColor(R.color.black));
                tabUnpaidText.setTextColor(getResources().getColor(R.color.black));
                tabUnshippedText.setTextColor(getResources().getColor(R.color.black));
                tabCompletedText.setTextColor(getResources().getColor(R.color.hsd));
                tabAllLayout.setVisibility(View.INVISIBLE);
                tabUnpaidLayout.setVisibility(View.INVISIBLE);
                tabUnshippedLayout.setVisibility(View.INVISIBLE);
                tabCompletedLayout.setVisibility(View.VISIBLE);
                statusFilter = "2";
                break;
            case R.id.rl_left:
                finish();
                return; // 返回不再刷新
        }

        // Any other click here is followed by a refresh load with the filter that is now set.
        onRefresh(); // a tab starts again from page 1
    }

    public void loadOrders() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!statusFilter.equals("")) {
            map.put("status", statusFilter);
        }
        // The page is read from the bean, so callers must set it first: onRefresh sets "1" and
        // onLoadMore sets the next number.
        map.put("cur_page", indentList.getCurPage());
        // Ten rows per page. This size is what the page count returned for the list is measured
        // against.
        map.put("page_size", "10");
        PostApi.getInstance().post("mall_orderlist", 2180, map, MyIndentActivity.this);
    }

    @Override
    public void onRefresh() {
        // Both the page and the refresh flag are reset before the request, so a tab change never
        // continues paging from an earlier filter.
        indentList.setCurPage("1");
        indentList.setRefresh(true);
        loadOrders();
    }

    @Override
    public void onLoadMore() {
        // Both values are stored as strings and parsed with 0 as the fallback. If neither can be
        // read, 0 >= 0 holds and no request is sent.
        int curpage = NumberUtil.toInt(indentList.getCurPage(), 0);
        int pagecount = NumberUtil.toInt(indentList.getPageCount(), 0);
        // For example, with page 3 of 3 no request is made and only the 2180 message is sent to
        // stop the spinner. With page 2 of 3 the page becomes "3", the refresh flag is set false,
        // and page 3 is fetched.
        if (curpage >= pagecount) {
            handler.sendEmptyMessage(2180);
        } else {
            curpage++;
            indentList.setCurPage(String.valueOf(curpage));
            indentList.setRefresh(false);
            loadOrders();
        }

    }
}
