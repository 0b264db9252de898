/*
 * Lists exchange records for one goods item. initView reads the item id from the host activity,
 * binds the adapter to the bean's record list and builds the handler. loadData posts a request for
 * the first page of ten records under code 2210, and the reply to that code only refreshes the
 * adapter.
 */
package com.ralbenex.activity.mall;

import android.os.Message;
import android.widget.ListView;

import com.ralbenex.activity.mall.adapter.ConversionRecordAdapter;
import com.ralbenex.activity.mall.bean.ConversionRecordFragmentBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.base.qbi.QtydActivityInf;
import com.ralbenex.deprecated.http.PostApi;

import java.util.HashMap;

public class ConversionRecordFragment extends BaseFragment {
	
	private ListView listView=null;
	ConversionRecordAdapter adapter = null;
	
	// 商品id
    private String goodId = "";
    // 数据model
    private ConversionRecordFragmentBean bean = null;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_conversion_record;
	}

	@Override
	public void initView() {
		bean = new ConversionRecordFragmentBean();
        dataBean = bean;
		
        // The host activity must implement QtydActivityInf or this cast fails; String.valueOf
        // turns a missing argument into the text "null".
        goodId = String.valueOf(((QtydActivityInf)getActivity()).getArgument(this.getClass().getName()));
		
		listView = (ListView) rootView.findViewById(R.id.conversion_record_list);
		// The adapter is given the list from getRecordList, and the handler does nothing but
		// refresh it.
		adapter = new ConversionRecordAdapter(getActivity(), bean.getRecordList());
		listView.setAdapter(adapter);
		
		initHandler();
	}

	public void initHandler() {
        handler = new QtydHandler() {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case 2210:
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

	@Override
	public void loadData() {
		loadRecords();
	}

	public void loadRecords() {
		HashMap<String,Object> param = new HashMap<String, Object>();
        param.put("good_id", goodId);
        // Only page 1 is ever requested.
        param.put("cur_page", "1");
        param.put("page_size", "10");
        PostApi.getInstance().post("pgoods_exchangelist", 2210, param, this);
	}

}
