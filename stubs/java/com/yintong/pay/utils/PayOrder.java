// Stand-in for the LianLian (yintong) pay SDK (com.yintong.pay.utils.PayOrder), not on Maven Central.
package com.yintong.pay.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pay order. The SDK's setters are called by their one-letter names; each stores the order field
 * named beside it (the field PayFacade copies into it).
 */
public class PayOrder {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void b(String v) { fields.put("card_no", v); }

    public void d(String v) { fields.put("risk_item", v); }

    public void e(String v) { fields.put("user_id", v); }

    public void g(String v) { fields.put("id_no", v); }

    public void h(String v) { fields.put("acct_name", v); }

    public void i(String v) { fields.put("flag_modify", v); }

    public void j(String v) { fields.put("sign", v); }

    public void k(String v) { fields.put("sign_type", v); }

    public void l(String v) { fields.put("oid_partner", v); }

    public void m(String v) { fields.put("notify_url", v); }

    public void n(String v) { fields.put("busi_partner", v); }

    public void o(String v) { fields.put("no_order", v); }

    public void p(String v) { fields.put("dt_order", v); }

    public void r(String v) { fields.put("name_goods", v); }

    public void s(String v) { fields.put("money_order", v); }

    public void v(String v) { fields.put("info_order", v); }

    public void x(String v) { fields.put("valid_order", v); }
}
