/*
 * Static factories that build maps between transaction-type codes and their Chinese labels, in
 * both directions. Each call builds a new HashMap, so callers may change the result without
 * affecting later calls. HashMap iteration order is not insertion order, so a caller that needs
 * the entries in this order must sort them itself.
 */
package com.alnofen.youdai.bean;

import java.util.HashMap;
import java.util.Map;

public class TransacTionRecodMap {
    public static Map<String, String> getRecordMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tender", "投资");
        map.put("repayment_receive", "还款");
        map.put("rechargeRecord", "充值");
        map.put("cash_apply", "提现申请");
        map.put("cash_success", "提现成功");
        map.put("cash_failure", "提现失败");
        return map;
    }

    /**
     * Maps in the opposite direction, label to code. "全部" maps to the empty string, and withdrawal
     * maps to a single "cash" code rather than the three cash_* codes in getRecordMap.
     */
    public static Map<String, String> getOtherRecordMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("全部", "");
        map.put("投资", "tender");
        map.put("还款", "repayment_receive");
        map.put("充值", "rechargeRecord");
        map.put("提现", "cash");
        return map;
    }

    /**
     * Same codes as getRecordMap, except that the three withdrawal states are merged into one
     * "cash" entry.
     */
    public static Map<String, String> getRecordMap2() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tender", "投资");
        map.put("repayment_receive", "还款");
        map.put("rechargeRecord", "充值");
        map.put("cash", "提现");
        return map;
    }

    /**
     * Maps each label to a filter value: "", "1" or "2".
     */
    public static Map<String, String> getIntegralMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("全部明细", "");
        map.put("收入明细", "1");
        map.put("支出明细", "2");
        return map;
    }
}
