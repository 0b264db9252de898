/*
 * Lists the user's saved addresses in a pull-to-refresh list and lets them be picked, edited,
 * added or deleted. onCreate builds the bean, resolver and QtydHandler used by the inherited
 * QtydActivity, and every network call goes through WebAction with that resolver and a request
 * code, ADDRESS_LIST for loading and ADDRESS_DELETE for removal. The list is requested again in
 * onResume and on pull-down, so edits made in NewAddressActivity appear when this screen returns.
 * The "start_mode" extra decides whether a tap returns the address to the caller or opens it for
 * editing.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.active.bean.AddressBean;
import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.utils.StringUtil;
import com.alnofen.youdai.adapter.AddressListAdapter;
import com.alnofen.youdai.beans.AddressListBean;
import com.alnofen.youdai.constants.SvcName;
import com.alnofen.youdai.handlers.AddressListHandler;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydHandler;
import com.alnofen.youdai.resolver.AddressListResponseResolver;
import com.alnofen.youdai.view.PullToRefreshLayout;
import com.alnofen.youdai.view.Pullable;
import com.alnofen.youdai.view.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

public class AddressActivity extends QtydActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, Pullable
{
    private ListView listView;
    private RelativeLayout address_back;
    private TextView address_func;
    private TextView address_back_icon;
    public PullToRefreshLayout pullToRefreshLayout;
    public AddressListAdapter addressListAdapter;
    public AddressListBean addressListBean;
    public  static final int ADDRESS_LIST=1000;
    public  static final int ADDRESS_DELETE=1001;
    public  int mLoadDataType=-1;
    /**
     * Launch mode: "1" returns a tapped address to the caller; any other value opens it for
     * editing. Defaults to "2".
     */
    String start_type="2";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        StatusBarUtils.setStatusBar(this);
        try {
            // A missing or empty extra, or any exception while reading it, falls back to "2".
            start_type = getIntent().getStringExtra("start_mode");
            if(StringUtil.getInstance().isEmpty(start_type)){
                start_type="2";
            }
        }catch (Exception e){
            start_type="2";
        }

        // The bean must exist before init, because the adapter is built over its address list;
        // addressListBean is the same object typed as AddressListBean.
        bean=new AddressListBean();
        resolver=new AddressListResponseResolver(this);
        handler=new QtydHandler(this,new AddressListHandler());
        addressListBean=(AddressListBean)bean;
        init();


    }
    private void init() {
        // The loading dialog is shown before the views are bound; the first list request is sent
        // from onResume.
        showLoadingDialog();
        Typeface iconfont = IconFontUtil.getTypeface();
        address_back = (RelativeLayout) findViewById(R.id.address_back);
        address_func = (TextView)findViewById(R.id.address_func);
        address_back_icon = (TextView) findViewById(R.id.address_back_icon);
        address_back_icon.setTypeface(iconfont);
        address_func.setTypeface(iconfont);
        address_back.setOnClickListener(this);
        address_func.setOnClickListener(this);
        listView = (PullableListView)findViewById(R.id.pl_addressactivity_list);
        ((PullableListView)listView).setCanPullUp(false);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pr_announcement_list);
        pullToRefreshLayout.setOnRefreshListener(this);
        // 给LISTVIEW加上适配器
        addressListAdapter= new AddressListAdapter(this, ((AddressListBean) bean).getAddressList(), listView);
        listView.setAdapter(addressListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressBean addressBean=((AddressListBean) bean).getAddressList().get(position);
                // In pick mode the chosen address goes back in a Bundle under "ADDRESS" with
                // result code 0, and the screen closes.
                if(start_type.equalsIgnoreCase("1")){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ADDRESS",addressBean);
                    intent.putExtra("ADDRESS", bundle);
                    setResult(0, intent);
                    finish();
                }else{
                    // Otherwise NewAddressActivity receives the address under "addressBean" inside
                    // the "area" bundle.
                    Intent intent = new Intent(AddressActivity.this, NewAddressActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("addressBean",addressBean);
                    intent.putExtra("area", bundle);
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AddressBean addressBean=((AddressListBean) bean).getAddressList().get(position);
                showDialog(addressBean.getId());
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        	case R.id.address_back:
        		finish();
        		break;
        	case R.id.address_func:
        		Intent intent=new Intent();
                intent.setClass(this, NewAddressActivity.class);
        		startActivity(intent);
        		break;
        	default:
        		break;
        }
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Sets mLoadDataType before requesting; the fresh list comes back through the resolver
        // under ADDRESS_LIST.
        mLoadDataType=1003;
        WebAction.create().getAddressList(resolver, ADDRESS_LIST);
    }
    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public boolean canPullDown() {
        return true;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    //删除地址，长按地址调出提示对话框
    private void showDialog(final String id) {
        // Not cancelable, so the user must choose a button: the negative one does nothing, the
        // positive one sends the delete request.
        new AlertDialog.Builder(this).setCancelable(false).setTitle("删除地址").
                setMessage("亲,您确定要删除收货地址吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteAddress(id);
                    }
                }).show();
    }

    final void deleteAddress(String id){
        // 删除收货地址 (user_addressdelete; queryBorrowLog sent query_borrow_info, a tender query)
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // LinkedHashMap keeps insertion order, so action is put into the request before id.
        params.put("action", SvcName.USER_ADDRESSDELETE);
        params.put("id", id);
        WebAction.create().submitParams(params, resolver, ADDRESS_DELETE);
    }

    public void loadAddressList(){
        WebAction.create().getAddressList(resolver, ADDRESS_LIST);
    }

	@Override
	protected void onResume() {
        // Reloading on every resume picks up addresses added or edited in NewAddressActivity; the
        // request goes out before super.onResume.
        WebAction.create().getAddressList(resolver, ADDRESS_LIST);
		super.onResume();
        // Page and session tracking started here is ended in onPause.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }
}
