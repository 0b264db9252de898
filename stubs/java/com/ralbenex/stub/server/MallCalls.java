// Stand-in for the app's server: the points-mall order calls (server.md §6.7), computed from Store.mall_orders.
package com.ralbenex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbenex.stub.server.StubServer.Fail;
import com.ralbenex.stub.server.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.ralbenex.stub.server.Calls.o;
import static com.ralbenex.stub.server.Calls.page;
import static com.ralbenex.stub.server.Calls.str;
import static com.ralbenex.stub.server.StubServer.ERR;

/** Orders keep the keys mall_orderinfo answers; status "0" 待发货, "1" 待收货, "2" 待评价, "3" 已评价. */
class MallCalls {

    static void register(Map<String, Function<Req, JsonElement>> calls, Store st, StubServer server) {
        for (JsonObject x : st.mall_orders) { // seed offsets become times
            x.addProperty("exchange_time", String.valueOf(st.now() + x.remove("exchange_offset").getAsLong()));
            JsonElement d = x.remove("delivery_offset");
            x.addProperty("delivery_time", d == null ? "0" : String.valueOf(st.now() + d.getAsLong()));
        }
        calls.put("mall_orderlist", r -> {
            String status = r.get("status"); // "2" (已完成) holds the rated ones too
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : newest(st)) {
                if (!mine(x, r) || status != null && !(status.equals("2") ? "23" : status).contains(str(x, "status"))) continue;
                l.add(o("order_id", str(x, "order_id"), "order_no", str(x, "order_no"), "goods_name", str(x, "title"),
                        "goods_img", server.url() + str(x, "image_url"), "goods_id", str(x, "goods_id"), "quantity", str(x, "quantity"),
                        "total_price", total(x), "pay_status", "1", "status", str(x, "status"), "create_time", str(x, "exchange_time")));
            }
            return page(r, "order_list", "order_info", l, 10);
        });
        calls.put("mall_orderinfo", r -> {
            JsonObject x = find(st, r, "order_id", r.need("order_id", "订单号"));
            JsonObject info = x.deepCopy();
            info.remove("user_id");
            info.addProperty("image_url", server.url() + str(x, "image_url")); // seed paths are on this server
            return o("order_info", info);
        });
        calls.put("pgoods_comment", r -> {
            JsonObject x = find(st, r, "order_no", r.need("order_no", "订单号"));
            if (!"2".equals(str(x, "status"))) throw new Fail(ERR, "该订单不能评价");
            String comment = r.get("comment");
            for (String k : new String[]{"service_star", "goods_star", "pay_star"})
                if (!Arrays.asList("1", "2", "3").contains(r.get(k))) throw new Fail(ERR, "请完善评价");
            if (comment == null || comment.trim().isEmpty() || comment.length() > 135) throw new Fail(ERR, "评价内容须为1至135个字");
            for (String k : new String[]{"service_star", "goods_star", "pay_star", "comment"}) x.addProperty(k, r.get(k));
            x.addProperty("comment_time", String.valueOf(st.now()));
            x.addProperty("status", "3");
            return new JsonObject();
        });
        calls.put("pgoods_exchangelist", r -> { // who exchanged the goods, newest first
            String goods = r.need("good_id", "商品");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : newest(st)) {
                Store.User u = st.userById(x.get("user_id").getAsInt());
                if (goods.equals(str(x, "goods_id")))
                    l.add(o("username", u == null ? "" : u.phone.substring(0, 3) + "****" + u.phone.substring(7),
                            "quantity", str(x, "quantity"), "addtime", str(x, "exchange_time")));
            }
            return page(r, "exchange_list", "exchange_info", l, 10);
        });
    }

    private static List<JsonObject> newest(Store st) {
        List<JsonObject> l = new ArrayList<>(st.mall_orders);
        l.sort(Comparator.comparingLong((JsonObject x) -> -x.get("exchange_time").getAsLong()));
        return l;
    }

    private static boolean mine(JsonObject x, Req r) {
        return str(x, "user_id").equals(String.valueOf(r.user().id));
    }

    private static JsonObject find(Store st, Req r, String key, String value) {
        for (JsonObject x : st.mall_orders) if (value.equals(str(x, key)) && mine(x, r)) return x;
        throw new Fail(ERR, "订单不存在");
    }

    static String total(JsonObject x) {
        return String.valueOf(Long.parseLong(str(x, "points")) * Long.parseLong(str(x, "quantity")));
    }
}
