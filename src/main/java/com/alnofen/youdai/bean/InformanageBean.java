/*
 * Holds one string flag, weixin_binding, which defaults to "0" and is set by resolver only for the
 * "user_novicetask" response.
 */
package com.alnofen.youdai.bean;

import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONObject;

public class InformanageBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    private String weixin_binding = "0";

    public String getWeixin_binding() {
        return weixin_binding;
    }

    public void setWeixin_binding(String weixin_binding) {
        this.weixin_binding = weixin_binding;
    }

    @Override
    public void resolver(Object t, String response) throws Exception {
        // The match ignores case; any other response name leaves the flag unchanged, and a null
        // response throws.
        if ( response.equalsIgnoreCase("user_novicetask") ) {
            // For this response t must be a JSONObject; a missing "weixin_binding" key makes
            // getString throw, and resolver passes the exception on to its caller.
            JSONObject json = (JSONObject) t;
            this.weixin_binding = json.getString("weixin_binding");
        }
    }

}
