/*
 * Displays a fixed brand page from the mobile site in a CustomWebView under a fixed title,
 * starting the load as soon as initView binds the views.
 */
package com.alnofen.youdai.webfragment;

import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.library.webview.CustomWebView;

public class BrandFragment extends BaseFragment {

    private CustomWebView webView;
    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_all;
    }

    @Override
    public void initView() {
        webView = (CustomWebView) findView(R.id.wv_fragment);
        titleView = (TextView) findView(R.id.tv_fragment_title);
        titleView.setText("示例金融品牌");

        loadBrandPage();
    }

    private void loadBrandPage() {
        // The path is appended directly, so MOBILE_BASE_URL must end with "/" for the URL to form
        // correctly.
        webView.loadUrl(AndroidConfig.MOBILE_BASE_URL + "brand/brand.html?device_port=android");
    }


}
