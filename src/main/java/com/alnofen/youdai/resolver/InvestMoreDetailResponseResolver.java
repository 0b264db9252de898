/*
 * Parses the tender list for an investment, stores it on the activity's InvestMoreDetailBean, and
 * then notifies the activity's handler. handle only reacts when the request code equals the
 * InvestMoreDetailActivity's METHOD_INVEST_MORE_DETAIL value, so the resolver requires that
 * activity type. On success code 100000 the handler gets 2006. On another code it gets that code
 * and the server's msg, and on any exception it gets 9999.
 */
package com.alnofen.youdai.resolver;

import android.os.Message;

import com.alnofen.youdai.activity.InvestMoreDetailActivity;
import com.alnofen.youdai.bean.tenderListBean;
import com.alnofen.youdai.beans.InvestMoreDetailBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydResponseResolver;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.util.NetBeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvestMoreDetailResponseResolver extends QtydResponseResolver
		implements Resolver {

	public InvestMoreDetailResponseResolver(QtydActivity activity) {
		super(activity);
	}

	@Override
	public void handle(String result, int requestCode) {
		// The cast makes this resolver usable only with an InvestMoreDetailActivity; other request
		// codes send nothing.
		if (requestCode == ((InvestMoreDetailActivity)activity).METHOD_INVEST_MORE_DETAIL)
			loadTenderList(result);
	}

	private void loadTenderList(String result) {
		Message msg = new Message();
        try {
            JSONObject outer = NetBeanUtils.parseResult(result);
            if (outer.getString("code").equals(String.valueOf(100000))) {
                JSONObject data = NetBeanUtils.parseData(result);
                JSONArray jsonArray = data.getJSONArray("tender_list");
                // An empty tender_list leaves the bean untouched yet still reports 2006.
                if (jsonArray.length() > 0) {
                    ArrayList<tenderListBean> beans = new ArrayList<tenderListBean>();
                    // These holders are declared once and overwritten on each pass; no value
                    // carries between entries because every field is reassigned before use.
                    String coupon = null;
                    String first_reward = null;
                    String interest = null;
                    String invest_amount = null;
                    String invest_time = null;
                    String last_reward = null;
                    String max_reward = null;
                    String reward = null;
                    String tender_resource = null;
                    String user = null;
                    String user_id = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        JSONObject tender_info = jo.getJSONObject(
                                "tender_info");

                        coupon= tender_info.getString("coupon");
                        first_reward= tender_info.getString("first_reward");
                        interest= tender_info.getString("interest");
                        invest_amount= tender_info.getString("invest_amount");
                        invest_time= tender_info.getString("invest_time");
                        last_reward= tender_info.getString("last_reward");
                        max_reward= tender_info.getString("max_reward");
                        reward= tender_info.getString("reward");
                        tender_resource= tender_info.getString("tender_resource");
                        user= tender_info.getString("user");
                        user_id= tender_info.getString("user_id");

                        // Argument order must match the tenderListBean constructor, eleven strings
                        // from coupon through user_id.
                        beans.add(new tenderListBean(coupon, first_reward, interest, invest_amount, invest_time, last_reward, max_reward, reward, tender_resource, user, user_id));
                    }
                    // The list is only stored after every entry has parsed, so a bad entry leaves
                    // the bean's previous tender list in place.
                    InvestMoreDetailBean bean= (InvestMoreDetailBean) activity.getBean();
                    bean.setTenderList(beans);
                }
                msg.what=2006;
            } else {
                msg.what=Integer.valueOf(outer.getString("code"));
                msg.obj=outer.getString("msg");
            }
        } catch (Exception e) {
            // Any failure, including a non-numeric server code, ends here with msg.obj left null.
            msg.what=Integer.valueOf(9999);
        }
        activity.getHandler().sendMessage(msg);
	}

}
