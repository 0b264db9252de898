/*
 * Shows an article list with pull-to-refresh, loaded one page at a time through
 * Api.main().loadArticleList. Pulling down reloads page 1 and replaces the list. Pulling up asks
 * for the next page and appends it while currentPage is below totalPages. refreshType records
 * which gesture started a load, so that the shared callback closes the matching indicator. Tapping
 * a row opens ReportActivity with that article's id, and onResume and onPause report page start
 * and end to MobclickAgent.
 */
package com.ralbenex.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.ArticleEntity;
import com.ralbenex.api.entity.ArticleListEntity;
import com.ralbenex.api.param.ArticleListParam;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.ReportActivity;
import com.alnofen.youdai.adapter.AnnouncementListAdapter;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.PullToRefreshLayout;
import com.alnofen.youdai.view.PullableListView;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnnouncementActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * 文章分组类型（公告）
     */
    public static final String TYPE_NOTICE = "notice";

    /**
     * 文章分组类型（媒体报道）
     */
    public static final String TYPE_MEDIA = "media";

    /**
     * 文章分组类型（网站新闻）
     */
    public static final String TYPE_NEWS = "news";

    public static final int PAGE_SIZE = 10;

    // 返回顶部标题栏
    private RelativeLayout backLayout;
    private TextView backIcon;
    private View rootView;

    private ListView articleList = null;
    public PullToRefreshLayout refreshLayout = null;

    public AnnouncementListAdapter listAdapter = null;

    /**
     * articleNid is sent as the nid of every request. A tapped row is passed on to ReportActivity
     * with TYPE_NOTICE as its nid instead.
     */
    private String articleNid = "";
    /**
     * After a successful load, currentPage and totalPages are overwritten from the server's
     * page_info.
     */
    public int currentPage = 1;
    public int totalPages = 1;
    // 1003：下拉刷新，1004：上拉加载更多
    public int refreshType = -1;

    // 活动动态切换
    private TextView activityTab;
    private TextView ptaiTab;

    // 公告跑马灯
    private LinearLayout noticeBanner;

    private RelativeLayout titleMainLayout;

    private RelativeLayout leftLayout;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faxian_layout);
        StatusBarUtils.setStatusBar(this);
        initTitle();
        initViews();
        // The first load starts before initAdapter runs. Its asynchronous callback arrives after
        // onCreate has returned, when listAdapter exists.
        loadArticles();
        // initTabs sets a new listener on activityTab. That replaces this one, so taps on that tab
        // run the anonymous listener instead of onClick.
        activityTab.setOnClickListener(this);
        initTabs();
        initAdapter();
        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                   Intent intent = new Intent(getActivity(), ReportActivity.class);
                                                   intent.putExtra("nid", TYPE_NOTICE);
                                                   // Each row's id comes from the adapter's item, which
                                                   // is cast to ArticleEntity.
                                                   intent.putExtra("id", ((ArticleEntity)listAdapter.getItem(position)).article_info.id);
                                                   startActivity(intent);
                                               }


                                           }
        );
    }

    private void initTitle() {
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.announcements);
        leftLayout.setOnClickListener(this);
    }

    private void initAdapter() {
        listAdapter = new AnnouncementListAdapter(getActivity(), articleList);
        articleList.setAdapter(listAdapter);
    }

    private void initTabs() {
        activityTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tab tap restarts at page 1 with refreshType -1, so the result replaces the
                // list and no pull indicator is closed. Both tabs send the same request.
                refreshType = -1;
                currentPage = 1;
                loadArticles();
            }
        });
        ptaiTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshType = -1;
                currentPage = 1;
                loadArticles();
            }
        });
    }


    /**
     * 加载文章列表
     */
    final void loadArticles() {

        ArticleListParam param = new ArticleListParam();
        param.cur_page = currentPage;
        param.nid = articleNid;
        param.page_size = PAGE_SIZE;

        Api.main().loadArticleList(param, new Callback<Result<ArticleListEntity>>() {
            @Override
            public void success(Result<ArticleListEntity> result, Response response) {
                // The indicator closes before the result is checked, so an error result also stops
                // the spinner.
                finishRefreshing();

                if (result.error()) {
                    Utils.showAppToast(result.info().msg);
                } else {
                    // Any page past the first is appended. Page 1, whether from pull-down, a tab
                    // tap or the first load, replaces the list.
                    if (currentPage > 1) {
                        listAdapter.addList(result.data().article_list);
                    } else {
                        listAdapter.setList(result.data().article_list);
                    }
                    currentPage = result.data().page_info.current_page;
                    totalPages = result.data().page_info.total_page;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.showAppToast(error.toString());
                // Load-more raised currentPage before the request. A failure lowers it again so
                // the next pull-up retries the same page. Example: on page 2 of 5, pull-up sets 3,
                // the request fails, and currentPage goes back to 2.
                if (refreshType == 1004 && currentPage > 1) {
                    currentPage -= 1;
                }
                finishRefreshing();
            }
        });
    }

    final void finishRefreshing() {
        // 1003 comes from a pull-down and 1004 from a pull-up. The -1 used by the first load and
        // by tab taps closes no indicator.
        if (refreshType == 1003) {
            refreshLayout.refreshFinish(0);
        } else if (refreshType == 1004) {
            refreshLayout.loadmoreFinish(0);
        }
    }

    private void initViews() {

        Typeface font = IconFontUtil.getTypeface();

        backLayout = (RelativeLayout) findViewById(R.id.announcement_back);
        // The view is a PullableListView but is kept in a plain ListView field.
        articleList = (PullableListView) findViewById(R.id.pl_announcement_list);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pr_announcement_list);
        backIcon = (TextView) findViewById(R.id.announcement_back_icon);

        activityTab = (TextView) findViewById(R.id.tv_activity);
        ptaiTab = (TextView) findViewById(R.id.tv_ptai);
        noticeBanner = (LinearLayout) findViewById(R.id.ll_ggaolan);
        noticeBanner.setVisibility(View.GONE);
        titleMainLayout = (RelativeLayout) findViewById(R.id.rl_title_main);
        titleMainLayout.setVisibility(View.GONE);

        backIcon.setTypeface(font);

        refreshLayout.setOnRefreshListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.announcement_back:
            case R.id.rl_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshType = 1003;
        currentPage = 1;
        loadArticles();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        refreshType = 1004;
        // On the last page no request is sent, and the indicator is closed at once. Example: with
        // totalPages 3 and currentPage 3, only loadmoreFinish runs.
        if (currentPage < totalPages) {
            currentPage += 1;
            loadArticles();
        } else {
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // The page is reported under this class's full name, with a matching onPageEnd in onPause.
        MobclickAgent.onPageStart(AnnouncementActivity.this.getClass().getName());
        MobclickAgent.onResume(getActivity());
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(AnnouncementActivity.this.getClass().getName());
        MobclickAgent.onPause(getActivity());
    }
}
