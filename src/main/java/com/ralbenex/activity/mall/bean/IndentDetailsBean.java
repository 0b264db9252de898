/*
 * Parses one mall order from the order_info object of a reply into a fresh OrderInfo, keeping
 * every value as a string. The new OrderInfo replaces the held one only after all fields are read.
 * Callers then read it through getOrderInfo.
 */
package com.ralbenex.activity.mall.bean;

import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONObject;

/**
 * One mall order (mall_orderinfo). Times are seconds, points and quantity integer strings.
 */
public class IndentDetailsBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty OrderInfo, so getOrderInfo never returns null, even before any reply.
     */
    private OrderInfo orderInfo = new OrderInfo();

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        // getJSONObject throws when order_info is missing or is not an object. The error leaves
        // resolver, and orderInfo keeps its earlier value.
        JSONObject info = ((JSONObject) data).getJSONObject("order_info");
        OrderInfo order = new OrderInfo();
        order.address = info.optString("address");
        order.consigneeName = info.optString("consignee_name");
        order.phone = info.optString("phone");
        order.title = info.optString("title");
        // Fields a caller may parse as numbers (points, quantity and both times) default to "0"
        // rather than "". This way a missing key still yields a parseable value.
        order.points = info.optString("points", "0");
        order.quantity = info.optString("quantity", "0");
        order.orderNo = info.optString("order_no");
        order.expressNo = info.optString("express_no");
        order.expressCompany = info.optString("express_company");
        order.status = info.optString("status");
        order.imageUrl = info.optString("image_url");
        order.exchangeTime = info.optString("exchange_time", "0");
        order.deliveryTime = info.optString("delivery_time", "0");
        order.needExpress = info.optString("need_express");
        // A new object is swapped in rather than the old one being updated. A caller still holding
        // the previous OrderInfo keeps the old values, so it must call getOrderInfo again after
        // each reply.
        orderInfo = order;
    }

    public static class OrderInfo {
        /**
         * These defaults match the fallbacks that resolver passes to optString. A freshly built
         * OrderInfo therefore reads like an order whose keys were all missing.
         */
        String address = "", consigneeName = "", phone = "", title = "", points = "0",
                quantity = "0", orderNo = "", expressNo = "", expressCompany = "", status = "",
                imageUrl = "", exchangeTime = "0", deliveryTime = "0", needExpress = "";

        public String getAddress() {
            return address;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getPhone() {
            return phone;
        }

        public String getTitle() {
            return title;
        }

        public String getPoints() {
            return points;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        /** "0" awaiting shipment, "1" awaiting receipt, "2" awaiting review, "3" reviewed. */
        public String getStatus() {
            return status;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getExchangeTime() {
            return exchangeTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        /** "1" when the goods are shipped. */
        public String getNeedExpress() {
            return needExpress;
        }
    }
}
