/*
 * Wraps a parsed Response envelope and turns its result code into an error flag. Calling error()
 * also has side effects for two codes: maintenance logs the user out and opens the maintenance
 * screen, and a disabled access id logs out and routes to the third main tab.
 */
package com.ralbenex.api.base;

import android.content.Intent;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.biz.RouterFacade;
import com.ralbenex.biz.user.UserFacade;
import com.alnofen.youdai.activity.MaintainActivity;

import java.io.Serializable;

public class Result<D> implements Serializable {

    /**
     * Only this code makes error() return false.
     */
    private static final int SUCCESS = 100000;
    private static final int SIGN_NOT_MATCH = 110019;
    private static final int SIGN_ERROR = 110018;
    private static final int ACCESSID_IS_NULL = 110023;
    private static final int ACCESSID_ERROR = 110024;
    private static final int ACCESSID_DISABLED = 110025;
    private static final int ACCESSID_UNLOGIN = 110026;
    private static final int MAINTAIN = 999999;

    private Response<D> response;

    public D data() {
        return response.content;
    }

    public ResultInfo info() {
        return response.info;
    }

    /**
     * The code is unboxed for each comparison, so a missing response, info or code throws
     * NullPointerException.
     */
    public boolean error() {
        if(MAINTAIN == response.info.code){
            UserFacade.getInstance().logout();
            Intent intent = new Intent(MainFragmentActivity.getInstance(), MaintainActivity.class);
            intent.putExtra("maintain_starttime",info().maintain_starttime);
            intent.putExtra("maintain_endtime",info().maintain_endtime);
            // server_time is turned into text; a missing value becomes the string "null".
            intent.putExtra("server_time",String.valueOf(info().server_time));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainFragmentActivity.getInstance().startActivity(intent);
        } else if(ACCESSID_DISABLED == response.info.code){
            UserFacade.getInstance().logout();
            RouterFacade.openMainTabThree();
        }

        // Both special codes still count as errors, e.g. 999999 returns true after the maintenance
        // screen is opened.
        return response.info.code != SUCCESS;
    }

}
