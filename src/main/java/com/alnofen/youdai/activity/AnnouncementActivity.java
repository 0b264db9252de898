/*
 * Shows one category of articles, chosen by the "nid" intent extra, as a paged list that loads ten
 * items per request through Api.main().loadArticleList. A pull-to-refresh resets the page to 1 and
 * replaces the rows. A load-more raises curpage while it is below total and appends the rows.
 * mLoadDataType records which gesture started the current request, so loadFinish can stop the
 * matching indicator and a failed load-more can undo its page step. Tapping a row opens
 * ReportActivity with the category and that article's id.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.ArticleEntity;
import com.ralbenex.api.entity.ArticleListEntity;
import com.ralbenex.api.param.ArticleListParam;
import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.AnnouncementListAdapter;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.PullToRefreshLayout;
import com.alnofen.youdai.view.PullableListView;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 平台公告
 *
 */
public class AnnouncementActivity extends QtydActivity implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private RelativeLayout announcement_back;
    private TextView announcement_back_icon;
    private ListView listview = null;
    public PullToRefreshLayout pullToRefreshLayout = null;
    public AnnouncementListAdapter adapter = null;
    private TextView choosecity_name;
    public static final int PAGE_SIZE = 10;// 每页10条
    /**
     * Sent as the request filter, forwarded to ReportActivity, and matched against the three
     * constants below to choose the title.
     */
    String nid = "";// 条件
    public static final String NOTICE_NID = "notice";
    public static final String MEDIA_NID = "media";
    public static final String GUIDANCE_NID = "news";
    /**
     * curpage and total are overwritten from the server's page_info after each successful load,
     * and onLoadMore compares them to decide whether another page exists.
     */
    public int curpage = 1;// 当前页数的初始值为1
    public int total = 1;// 总页数的初始值为1
    /**
     * 加载数据类型
     */
    public int mLoadDataType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        com.ralbenex.utils.StatusBarUtils.setStatusBar(this);//状态栏的设置
        nid = getIntent().getStringExtra("nid");
        init();
        // The first load runs while mLoadDataType is still -1, so loadFinish stops neither the
        // refresh nor the load-more indicator.
        loadData();
    }

    private void loadData() {
        ArticleListParam p = new ArticleListParam();
        p.cur_page = curpage;
        p.nid = nid;
        p.page_size = PAGE_SIZE;
        Api.main().loadArticleList(p, new Callback<Result<ArticleListEntity>>() {
            @Override
            public void success(Result<ArticleListEntity> articleListEntityResult, Response response) {
                onArticleLoaded(articleListEntityResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.showAppToast(error.toString());
                // Only a failed load-more undoes the step taken in onLoadMore, so the next pull
                // asks for the same page again; for example, when page 3 fails, curpage goes back
                // to 2.
                if (mLoadDataType == 1004 && curpage > 1) {
                    curpage--;
                }
                loadFinish();
            }

            public void onArticleLoaded(Result<ArticleListEntity> result, Response response) {
                // Runs before the error check, so the indicator stops whether or not the server
                // reports an error.
                loadFinish();
                if (result.error()) {
                    Utils.showAppToast(result.info().msg);
                } else {
                    // Any page after the first is appended. Page 1 replaces the adapter contents,
                    // and that is how a refresh drops the old rows.
                    if (curpage > 1) {
                        adapter.addList(result.data().article_list);
                    } else {
                        adapter.setList(result.data().article_list);
                    }
                    // The server's page numbers replace the local ones, so total always comes from
                    // the latest successful response.
                    curpage = result.data().page_info.current_page;
                    total = result.data().page_info.total_page;
                }
            }
        });
    }

    /**
     * Uses the gesture codes set in onRefresh (1003) and onLoadMore (1004). Any other value, such
     * as the initial -1, leaves both indicators alone.
     */
    final void loadFinish() {
        //根据加载数据类型结束刷新
        if (mLoadDataType == 1003) {
            pullToRefreshLayout.refreshFinish(0);
        } else if (mLoadDataType == 1004) {
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    private void init() {
        Typeface iconfont = IconFontUtil.getTypeface();
        announcement_back = (RelativeLayout) findViewById(R.id.announcement_back);
        listview = (PullableListView) findViewById(R.id.pl_announcement_list);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pr_announcement_list);
        choosecity_name = (TextView) findViewById(R.id.choosecity_name);
        announcement_back_icon = (TextView) findViewById(R.id.announcement_back_icon);
        announcement_back_icon.setTypeface(iconfont);
        pullToRefreshLayout.setOnRefreshListener(this);
        announcement_back.setOnClickListener(this);
        adapter = new AnnouncementListAdapter(this, listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(AnnouncementActivity.this,
                        ReportActivity.class);
                intent.putExtra("nid", nid);
                // The id comes from the ArticleEntity at the tapped position in the adapter.
                intent.putExtra("id",
                        ((ArticleEntity) adapter.getItem(position)).article_info.id);
                startActivity(intent);
            }
        });
        // Any other nid value leaves the title text as it is in the layout.
        if (nid.equalsIgnoreCase(NOTICE_NID)) {
            choosecity_name.setText("官方公告");
        } else if (nid.equalsIgnoreCase(MEDIA_NID)) {
            choosecity_name.setText("媒体报道");
        } else if (nid.equalsIgnoreCase(GUIDANCE_NID)) {
            choosecity_name.setText("理财指导");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.announcement_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //加载数据类型第一次加载
        mLoadDataType = 1003;
        // Resetting to 1 makes the success handler call setList instead of addList.
        curpage = 1;
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //加载数据类型加载更多
        mLoadDataType = 1004;
        // When the last page is already loaded (for example, curpage 2 and total 2), no request is
        // made and only the indicator is stopped.
        if (curpage < total) {
            curpage++;
            loadData();
        } else {
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

}
