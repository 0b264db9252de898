/*
 * Parses each order_list entry into an IndentBean and records the page position the server
 * reports. setRefresh, called before a request, decides whether the reply's entries replace the
 * held ones or follow them. curPage and pageCount are read back by the caller to drive paging.
 */
package com.ralbenex.activity.mall.bean;

import com.ralbenex.active.bean.IndentBean;
import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged mall order list (mall_orderlist). A refresh reply replaces the items, a load-more reply
 * appends to them; the list object itself never changes, since the adapter holds it.
 */
public class IndentListBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    private List<IndentBean> items = new ArrayList<IndentBean>();
    private String curPage = "1";
    private String pageCount = "0";
    /**
     * Defaults to true, so the first reply replaces the items. The flag keeps its last value, so
     * after a load-more it must be set back to true before the next refresh.
     */
    private boolean refresh = true;

    public List<IndentBean> getItems() {
        return items;
    }

    public String getCurPage() {
        return curPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        JSONObject content = (JSONObject) data;
        if (refresh) {
            items.clear();
        }
        JSONArray array = content.optJSONArray("order_list");
        // A reply without order_list adds nothing. The items are then empty after a refresh and
        // unchanged after a load-more.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject info = array.getJSONObject(i).getJSONObject("order_info");
            IndentBean bean = new IndentBean();
            bean.setOrderId(info.optString("order_id"));
            bean.setOrderNo(info.optString("order_no"));
            bean.setGoodsName(info.optString("goods_name"));
            bean.setGoodsImg(info.optString("goods_img"));
            bean.setGoodsId(info.optString("goods_id"));
            bean.setQuantity(info.optString("quantity"));
            bean.setTotalPrice(info.optString("total_price"));
            bean.setPayStatus(info.optString("pay_status"));
            bean.setStatus(info.optString("status"));
            bean.setCreateTime(info.optString("create_time"));
            items.add(bean);
        }
        JSONObject pageInfo = content.optJSONObject("page_info");
        if (pageInfo != null) {
            // Each value falls back to its current one when its key is absent. With no page_info
            // at all, both keep their values; before any reply these are "1" and "0".
            curPage = pageInfo.optString("current_page", curPage);
            pageCount = pageInfo.optString("total_page", pageCount);
        }
    }
}
