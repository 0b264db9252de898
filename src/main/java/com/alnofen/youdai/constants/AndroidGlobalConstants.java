package com.alnofen.youdai.constants;

import com.alnofen.youdai.bean.AreaBean;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * Process-wide state: the cached area list (QtydAreaUtil) and the push agent for user aliases.
 */
public class AndroidGlobalConstants {

    public static List<AreaBean> areaList;

    public static PushAgent pushAgent;
}
