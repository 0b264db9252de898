/*
 * Shows one mall order, fetched by the order_id extra. Each onResume posts a mall_orderinfo
 * request with code 0. The handler's case 0 reads the filled IndentDetailsBean, which is also set
 * as dataBean, and writes consignee, item, points, status, times and carrier into the views. It
 * shows or hides the shipping sections by whether the order needs express and whether it has
 * shipped. When the status is "2", the status line becomes a link to CommentActivity for this
 * order; the back bar finishes the screen.
 */
package com.ralbenex.activity.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.mall.bean.IndentDetailsBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydImageLoader;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.deprecated.http.qbi.HttpContent;
import com.ralbenex.resource.ExpressCompanyResource;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class IndentDetailsActivity extends BaseActivity implements View.OnClickListener, HttpContent {
	LinearLayout lin1;
	LinearLayout lin2;
	LinearLayout lin3;
    TextView stateView;
    TextView streamView;
    TextView streamNoView;
    TextView codeView;
    TextView timeView;
    TextView nameView;
    TextView phoneView;
    TextView addressView;
    TextView time2View;
    TextView textView;
    TextView titleView;
    TextView jifenView;
    TextView number1View;
    TextView number2View;
    TextView sumView;
    ImageView imageView;
    private RelativeLayout backLayout;
    private TextView backIconView;
    private TextView iconView;
    /**
     * Assigned to dataBean in onCreate; the handler reads the order only through
     * bean.getOrderInfo().
     */
    IndentDetailsBean bean = null;
    // 订单编号
    private String orderId = null;
	@SuppressLint("NewApi")
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_indent_details);
		StatusBarUtils.initStatusBar(this);
		// Null if the launching intent lacks the extra; it is then sent as a null order_id.
		orderId = getIntent().getStringExtra("order_id");
		bean = new IndentDetailsBean();
        dataBean = bean;
        // The handler touches views only when a reply arrives, and the request is sent in
        // onResume, after initViews has run at the end of onCreate.
        handler = new QtydHandler() {
            @Override
            public void onMessage(Message msg) {
                switch(msg.what) {
                // 订单详情
                    case 0:
                        ResStringBean stringBean = (ResStringBean) msg.obj;
                        // On failure nothing is updated, so the views keep their layout defaults
                        // or the data from the last successful reply.
                        if (stringBean.isSuccess()) {
                        	addressView.setText("收货地址：" + bean.getOrderInfo().getAddress());
                        	nameView.setText("收货人：" + bean.getOrderInfo().getConsigneeName());
                        	phoneView.setText("联系电话：" + bean.getOrderInfo().getPhone());
                        	titleView.setText(bean.getOrderInfo().getTitle());
                        	
                        	jifenView.setText(bean.getOrderInfo().getPoints());
                        	number1View.setText("×" + bean.getOrderInfo().getQuantity());
                        	number2View.setText(bean.getOrderInfo().getQuantity());
                        	codeView.setText("订单编号：" + bean.getOrderInfo().getOrderNo());
                        	streamNoView.setText("物流单号：" + bean.getOrderInfo().getExpressNo());
                        	// Status "0" to "3" map to awaiting shipment, awaiting receipt,
                        	// awaiting rating and rated; any other value leaves the previous text
                        	// in place.
                        	if (bean.getOrderInfo().getStatus().equalsIgnoreCase("0")) {
                        		stateView.setText("订单状态：待发货");
							}else if (bean.getOrderInfo().getStatus().equalsIgnoreCase("1")) {
								stateView.setText("订单状态：待收货");
							}else if (bean.getOrderInfo().getStatus().equalsIgnoreCase("2")) {
								stateView.setText("订单状态：待评价");
							}else if (bean.getOrderInfo().getStatus().equalsIgnoreCase("3")) {
								stateView.setText("订单状态：已评价");
							}
							// 待评价: the state opens the rating (CommentActivity, order_no)
							stateView.setOnClickListener(bean.getOrderInfo().getStatus().equals("2") ? IndentDetailsActivity.this : null);
                        	String goodMantissa=bean.getOrderInfo().getPoints();
                        	// parseInt throws NumberFormatException on empty or non-numeric points
                        	// or quantity; the total is points times quantity, e.g. points "500"
                        	// and quantity "2" give 1000.
                        	int numberOfGoods=Integer.parseInt(bean.getOrderInfo().getQuantity());
                        	int jifen=Integer.parseInt(goodMantissa)*numberOfGoods;
                        	
                        	sumView.setText("总计：" + String.valueOf(jifen) + "积分");
                        	QtydImageLoader.getInstance().displayImage(imageView, bean.getOrderInfo().getImageUrl());
                        	// Exchange and delivery times arrive as seconds and are multiplied by
                        	// 1000 for formatTime, e.g. 1500000000 becomes 1500000000000 ms;
                        	// parseLong throws on an empty or non-numeric value.
                        	long expTimeLong = Long.parseLong(bean.getOrderInfo().getExchangeTime());  
                			
                			TimeUtil timeUtil = TimeUtil.getInstance();
                			String expTime = timeUtil.formatTime(expTimeLong * 1000);
                			timeView.setText("兑换时间：" + expTime);
                        	// All shipping views are first shown, then narrowed. Status "0" shows
                        	// lin2 and hides lin1 and the delivery time. Any other status shows
                        	// lin1 and the delivery time and hides lin2, so deliveryTime must be
                        	// numeric once the order has shipped. Orders whose needExpress is not
                        	// "1" hide all five views.
                        	if (bean.getOrderInfo().getNeedExpress().equals("1")) {
                        		lin1.setVisibility(View.VISIBLE);
                            	lin2.setVisibility(View.VISIBLE);
                            	lin3.setVisibility(View.VISIBLE);
                            	textView.setVisibility(View.VISIBLE);
                            	time2View.setVisibility(View.VISIBLE);
                        		if (bean.getOrderInfo().getStatus().equals("0")) {
                            		
                                	lin1.setVisibility(View.GONE);
                                	lin2.setVisibility(View.VISIBLE);
                                	time2View.setVisibility(View.GONE);
                            	}else {
                            		
                                	lin1.setVisibility(View.VISIBLE);
                                	lin2.setVisibility(View.GONE);
                                	time2View.setVisibility(View.VISIBLE);
                                	long streamTimeLong = Long.parseLong(bean.getOrderInfo().getDeliveryTime());  
                        			
                        			TimeUtil timeUtilTwo = TimeUtil.getInstance();
                        			String streamTime = timeUtilTwo.formatTime(streamTimeLong * 1000);
                        			time2View.setText("发货时间：" + streamTime);
                            	}
							}else {
								
								lin1.setVisibility(View.GONE);
	                        	lin2.setVisibility(View.GONE);
	                        	lin3.setVisibility(View.GONE);
	                        	textView.setVisibility(View.GONE);
	                        	time2View.setVisibility(View.GONE);
							}
                        	
                        	// The carrier text is set even when the shipping views are hidden.
                        	streamView.setText("承运公司：" + ExpressCompanyResource.getCompanyName(bean.getOrderInfo().getExpressCompany()));
                        	
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        initViews();
        initListeners();
        
	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("order_id", orderId);
		
		PostApi.getInstance().post("mall_orderinfo", 0, param, this);
	}

	private void initViews() {
		Typeface typeface=IconFontUtil.getTypeface();
		
		lin1 = (LinearLayout)findViewById(R.id.indent_details_lin1);
		lin2 = (LinearLayout)findViewById(R.id.indent_details_lin2);
		lin3 = (LinearLayout)findViewById(R.id.indent_details_lin3);
		stateView = (TextView)findViewById(R.id.indent_details_state);
		streamView = (TextView)findViewById(R.id.indent_details_stream);
		streamNoView = (TextView)findViewById(R.id.indent_details_stream_no);
		
		codeView = (TextView) findViewById(R.id.indent_details_code);
		timeView = (TextView) findViewById(R.id.indent_details_time);
		nameView=(TextView)findViewById(R.id.indent_details_name);
		phoneView=(TextView)findViewById(R.id.indent_details_phone);
		addressView=(TextView)findViewById(R.id.indent_details_address);
		titleView=(TextView)findViewById(R.id.indent_details_title);
		jifenView=(TextView)findViewById(R.id.indent_details_jifen);
		number1View=(TextView)findViewById(R.id.indent_details_number1);
		number2View=(TextView)findViewById(R.id.indent_details_number2);
		sumView=(TextView)findViewById(R.id.indent_details_sum);
		imageView=(ImageView)findViewById(R.id.indent_details_img);
		textView=(TextView)findViewById(R.id.indent_details_text);
		backLayout = (RelativeLayout) findViewById(R.id.indent_details_back);
		time2View = (TextView)findViewById(R.id.indent_details_time2);
		backIconView=(TextView) findViewById(R.id.indent_details_back_icon);
		// backIconView and iconView show icon-font glyphs, hence the shared typeface.
		iconView=(TextView) findViewById(R.id.indent_details_icon);
		backIconView.setTypeface(typeface);
		iconView.setTypeface(typeface);
	}
	private void initListeners() {
		backLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// A click on indent_details_state only reaches this switch while the status is "2", since
		// only that status sets this listener on stateView.
		switch (v.getId()) {
		case R.id.indent_details_back:
			finish();
			break;
		case R.id.indent_details_state:
			// Passes the order number under order_no, the key CommentActivity reads.
			startActivity(new Intent(this, CommentActivity.class).putExtra("order_no", bean.getOrderInfo().getOrderNo()));
			break;

		default:
			break;
		}
	}
}
