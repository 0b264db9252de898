/*
 * Shows a pop-up image loaded with Glide from the "tanchuan_img" extra. A tap on the image opens
 * the "tanchuan_url" link in WebViewActivity, and any click closes the pop-up.
 */
package com.alnofen.youdai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.WebViewActivity;

/**
 * 首页弹窗广告: the picture "tanchuan_img"; a tap on it opens the link "tanchuan_url" in the web
 * view, the close button only closes the pop-up.
 */
public class HongBaoActivity extends Activity implements View.OnClickListener {

    private String linkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao);
        linkUrl = getIntent().getStringExtra("tanchuan_url");
        ImageView imageView = (ImageView) findViewById(R.id.hongbao_img);
        Glide.with(this).load(getIntent().getStringExtra("tanchuan_img")).into(imageView);
        imageView.setOnClickListener(this);
        findViewById(R.id.hongbao_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty or missing link makes the image behave like the close button.
        if (v.getId() == R.id.hongbao_img && !TextUtils.isEmpty(linkUrl)) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra(WebViewActivity.URL_EXTRA, linkUrl));
        }
        // Reached from both the image and the close button, after the web view is started when
        // there is a link.
        finish();
    }
}
