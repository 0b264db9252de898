package com.alnofen.youdai.activity;

import android.os.Bundle;

import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.constants.AndroidConfig;

/**
 * 公告/文章详情: the article page ARTICLE_DETAIL_URL + nid + "/" + id of the extras "nid" and
 * "id" (the id may come as a String or a number), shown in the app's web view.
 */
public class ReportActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("id");
        getIntent().putExtra(URL_EXTRA, AndroidConfig.ARTICLE_DETAIL_URL
                + getIntent().getStringExtra("nid") + "/" + id);
        super.onCreate(savedInstanceState);
    }
}
