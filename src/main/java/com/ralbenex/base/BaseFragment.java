package com.ralbenex.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenex.base.qbc.QtydBean;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.deprecated.http.qbi.HttpContent;
import com.ralbenex.deprecated.http.qbi.ResolverResopnse;

/**
 * Base of the app's fragments: inflates getLayoutId() into rootView, then initView(), init() and
 * loadData(). A fragment may also be shown over an activity's content (show/open/start) and
 * leave with goBack(). It is the host PostApi answers, like BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements HttpContent {

    protected View rootView;
    protected QtydHandler handler;
    protected LoadingDialog loadingDialog;
    protected QtydBean bean;
    protected QtydBean dataBean;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void init() {
    }

    protected void loadData() {
    }

    /** reloads what the fragment shows; called when it is shown again */
    public void refresh() {
    }

    public void onRelease() {
    }

    public void onFragmentVisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        init();
        loadData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
            onFragmentVisible();
        }
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /** shows this fragment over the activity's content; back (goBack) removes it */
    public void show(Activity activity) {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, this)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public void open(Activity activity) {
        show(activity);
    }

    public void start(Activity activity) {
        show(activity);
    }

    public void showDialog(Activity activity) {
        show(activity);
    }

    /** leaves the fragment shown with show(), or the screen that holds it */
    public void goBack() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public void closeFragment() {
        goBack();
    }

    public Handler getHandler() {
        return handler;
    }

    public ResolverResopnse getResolver() {
        if (bean != null) {
            return bean;
        }
        if (dataBean != null) {
            return dataBean;
        }
        return this instanceof ResolverResopnse ? (ResolverResopnse) this : null;
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(getActivity());
        }
        return loadingDialog;
    }

    public void showLoading() {
        getLoadingDialog().showLoading();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }
}
