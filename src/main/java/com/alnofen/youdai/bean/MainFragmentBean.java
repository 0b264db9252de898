/*
 * Adds nothing to QtydBean beyond a fixed serialization id.
 */
package com.alnofen.youdai.bean;

import com.alnofen.youdai.qbc.QtydBean;

/** MainFragmentActivity 的 bean; 主页本身不保存数据. */
public class MainFragmentBean extends QtydBean {

    private static final long serialVersionUID = 1L;
}
