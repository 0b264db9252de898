/*
 * Shows a vertical list of activity entries loaded from the server, with an empty view in its
 * place when there is nothing to show. Each onStart builds a fresh adapter over the shared
 * dataList and requests the list again. The reply is reordered by type, copied into dataList, and
 * the adapter is refreshed. Item clicks act by type: only type "1" entries with a link open
 * SlideshowActivity, while types "2" and "0" just show a toast.
 */
package com.ralbenex.newactivity.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.FindHomeEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.newadapter.FindHomeAdapter;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.webactivity.SlideshowActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindHomeFragment extends BaseFragment {
    FindHomeAdapter adapter;
    /**
     * Backing list owned by the fragment and passed to the adapter. Replies replace its contents
     * in place, so the adapter keeps working on the same list.
     */
    List<FindHomeEntity.ResultlistBean> dataList = new ArrayList<>();

    RecyclerView recyclerView;
    String href;
    /**
     * Latest list from the server; sortByType rewrites it before it is copied into dataList.
     */
    List<FindHomeEntity.ResultlistBean> resultList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_findhome;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the fragment reloads the list and replaces the
        // adapter.
        initAdapter();
        loadActivityList();
    }

    private void loadActivityList() {
        Api.main().apphomeActivitylist(new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleResult((Result<FindHomeEntity>) o, response);
            }

            public void handleResult(Result<FindHomeEntity> result, Response response) {
                // hasData stays false on an error or an empty list, and then the empty view is
                // shown; in that case dataList keeps its old contents.
                boolean hasData = false;
                if (!result.error()) {
                    resultList = result.data().getResultlist();

                    if (resultList != null && resultList.size() > 0) {
                        hasData = true;
                        sortByType(resultList);
                        if (dataList != null) {
                            dataList.clear();
                            dataList.addAll(resultList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
                if (hasData) {
                    recyclerView.setVisibility(View.VISIBLE);
                    findView(R.id.empty_view).setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    findView(R.id.empty_view).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure hides the list in the same way as an empty reply.
                recyclerView.setVisibility(View.GONE);
                findView(R.id.empty_view).setVisibility(View.VISIBLE);
            }
        });
    }

    // Reorders the list in place: type "1" first, then "2", then "0"; other types are dropped.
    private void sortByType(List<FindHomeEntity.ResultlistBean> resultList) {
        if (resultList == null || resultList.size() <= 0) {
            return;
        }
        // Three passes keep the server order within each type; for example, types 0,1,2,1,3 become
        // 1,1,2,0, and the type 3 entry is gone.
        List<FindHomeEntity.ResultlistBean> sortList = new ArrayList<>();
        for (FindHomeEntity.ResultlistBean bean : resultList) {
            if (bean.getType().equals("1")) {
                sortList.add(bean);
            }
        }
        for (FindHomeEntity.ResultlistBean bean : resultList) {
            if (bean.getType().equals("2")) {
                sortList.add(bean);
            }
        }
        for (FindHomeEntity.ResultlistBean bean : resultList) {
            if (bean.getType().equals("0")) {
                sortList.add(bean);
            }
        }
        // The same list is cleared and refilled, so the caller's reference sees the new order.
        resultList.clear();
        resultList.addAll(sortList);
    }

    private void initAdapter() {
        adapter = new FindHomeAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter.setOnItemClickListener(new FindHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // An entry without a link does nothing on click, whatever its type.
                if (!TextUtils.isEmpty(dataList.get(position).getHref()) && "1".equals(dataList.get(position).getType())) {
                    href = dataList.get(position).getHref();
                    LogUtils.debug("url======================aaaaaaa:::::::" + href);
                    Intent intent = new Intent(getActivity(), SlideshowActivity.class);
                    intent.putExtra("href", href);

                    // The "push" extra is true only for links containing "SharingActivities", and
                    // false for any other type "1" link.
                    if (href.contains("SharingActivities")) {

                        intent.putExtra("push", true);
                    } else {

                        intent.putExtra("push", false);
                    }
                    startActivity(intent);

                } else if (!TextUtils.isEmpty(dataList.get(position).getHref()) && "2".equals(dataList.get(position).getType())) {
                    MsgUtil.showToast("活动未开始！");
                } else if (!TextUtils.isEmpty(dataList.get(position).getHref()) && "0".equals(dataList.get(position).getType())) {
                    MsgUtil.showToast("活动已结束！");
                }
            }
        });
    }

}
