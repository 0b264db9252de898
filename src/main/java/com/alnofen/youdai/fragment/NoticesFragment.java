/*
 * Shows notice articles in a PullToRefreshListView, loading PAGE_SIZE articles per request through
 * Api.main().loadArticleList with nid NID_NOTICE. Pull-down calls refreshFirstPage and pull-up
 * calls loadNextPage. Both set currentPage before calling loadArticles, and the reply either
 * replaces or extends the articles list backing NoticeAdapter. loadedPage remembers the last page
 * that succeeded, so a failed request can roll currentPage back. hasMore is derived from the size
 * of the last page and decides whether a pull-up sends a request.
 */
package com.alnofen.youdai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralbenex.adapter.NoticeAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.ArticleEntity;
import com.ralbenex.api.entity.ArticleListEntity;
import com.ralbenex.api.param.ArticleListParam;
import com.ralbenex.app.R;
import com.alnofen.youdai.activity.ReportActivity;
import com.alnofen.youdai.qbc.QtydFragment;
import com.alnofen.youdai.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticesFragment extends QtydFragment {
    private static final int PAGE_SIZE = 10;
    public static final String NID_NOTICE = "notice";
    List<ArticleEntity> articles = new ArrayList<>();
    NoticeAdapter adapter;
    PullToRefreshListView listView;
    public int currentPage = 1;
    public int totalPages = 1;
    /**
     * Stays 0 until the first success, so a failed first load leaves currentPage at 0; the next
     * pull-down resets it to 1.
     */
    private int loadedPage = 0;
    private TextView emptyText;
    boolean hasMore = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        inflateView(R.layout.fragment_notices, container);
        initViews();
        return view;
    }

    private void initViews() {
        emptyText = (TextView) view.findViewById(R.id.textview);
        listView = (PullToRefreshListView)view.findViewById(R.id.listview);
        listView.setEmptyView(emptyText);
        adapter = new NoticeAdapter(articles);
        listView.setAdapter(adapter);
        // BOTH enables the pull-down and pull-up gestures handled by the listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent  = new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("nid", NID_NOTICE);
                // The code treats position as one higher than the article index, so the row at
                // position 1 opens articles.get(0).
                intent.putExtra("id", articles.get(position-1).article_info.id);
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!hasMore) {
                    // The gesture must be completed even when no request is sent, or the pull-up
                    // indicator would stay visible.
                    completeRefresh();
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                } else {
                    loadNextPage();
                }
            }
        });
        refreshFirstPage();
    }

    final void refreshFirstPage() {
        currentPage = 1;
        loadArticles(false);
    }

    final void loadNextPage() {
        // Advanced before the request, and restored from loadedPage if the request fails. Example:
        // after page 2 has loaded, a pull-up requests page 3, and a failure sets currentPage back
        // to 2.
        currentPage++;
        loadArticles(true);
    }

    private void loadArticles(final boolean isLoadMore) {
        ArticleListParam param = new ArticleListParam();
        param.cur_page = currentPage;
        param.nid = NID_NOTICE;
        param.page_size = PAGE_SIZE;
        Api.main().loadArticleList(param, new Callback<Result<ArticleListEntity>>() {
            @Override
            public void success(Result<ArticleListEntity> result, Response response) {
                handleResult(result, response);
            }

            @Override
            public void failure(RetrofitError error) {
                currentPage = loadedPage;
                completeRefresh();
                Utils.showAppToast(error.toString());
            }

            public void handleResult(Result<ArticleListEntity> result, Response response) {
                // The gesture is completed for both error and success results.
                completeRefresh();
                if (result.error()) {
                    currentPage = loadedPage;
                    Utils.showAppToast(result.info().msg);
                } else {
                    // A refresh clears the old articles only when its reply arrives, so they stay
                    // on screen while it loads.
                    if (!isLoadMore) articles.clear();
                    List<ArticleEntity> arts = result.data().article_list;
                    // A full page means there may be more. With PAGE_SIZE 10, a reply of 10
                    // articles sets hasMore, so the next pull-up sends a request, while a reply of
                    // 7 articles clears it; totalPages plays no part.
                    if (arts != null && arts.size() >= PAGE_SIZE) hasMore = true; else hasMore = false;
                    if (arts != null) articles.addAll(arts);
                    // The server's page number replaces the requested one and becomes the rollback
                    // point for the next failure.
                    currentPage = result.data().page_info.current_page;
                    loadedPage = currentPage;
                    totalPages = result.data().page_info.total_page;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    final void completeRefresh() {
        // onRefreshComplete runs one second after the reply, so the indicator stays visible at
        // least that long.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1000);
    }
}
