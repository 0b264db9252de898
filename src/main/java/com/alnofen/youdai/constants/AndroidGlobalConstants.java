package com.alnofen.youdai.constants;

import com.alnofen.youdai.bean.AreaBean;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide state: the cached area list (QtydAreaUtil) and the push agent for user aliases.
 */
public class AndroidGlobalConstants {

    /** Filled on a worker thread (syscfg_area) while screens read it. */
    public static List<AreaBean> areaList = new CopyOnWriteArrayList<AreaBean>();

    public static PushAgent pushAgent;
}
