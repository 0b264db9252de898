/*
 * A menu screen whose rows open AnnouncementActivity with different nid extras, an H5 page, a
 * ContactFragment, FeedbackActivity, and WebViewActivity on AndroidConfig.FAQ_URL. onCreateView
 * inflates the layout through the QtydFragment base and then calls initViews, which reads the
 * inherited view field and so must run after inflateView. Every row sends its clicks to onClick.
 * For most rows, onClick builds an Intent and starts it at the end; for the H5 and contact rows it
 * acts directly.
 */
package com.alnofen.youdai.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.fragment.ContactFragment;
import com.ralbenex.h5.H5Launcher;
import com.ralbenex.utils.IconFontUtil;
import com.alnofen.youdai.activity.AnnouncementActivity;
import com.alnofen.youdai.activity.FeedbackActivity;
import com.alnofen.youdai.qbc.QtydFragment;

public class MoreFragment extends QtydFragment implements View.OnClickListener {
    private Typeface iconTypeface;

    private TextView fankuiText;
    private TextView jianjieText;
    private TextView lianxiText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflateView(R.layout.activity_more, container);
        initViews();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Stays null for rows handled inside the switch and for unknown ids, and the null check
        // below skips those cases.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.llNotice:
                intent = new Intent(getActivity(), AnnouncementActivity.class);
                // The three announcement rows open the same AnnouncementActivity and differ only
                // in the "nid" extra: "notice" (shared with NoticesFragment through NID_NOTICE),
                // "media" and "news".
                intent.putExtra("nid", NoticesFragment.NID_NOTICE);
                break;
            case R.id.llMedia:
                intent = new Intent(getActivity(), AnnouncementActivity.class);
                intent.putExtra("nid", "media");
                break;
            case R.id.llGuide:
                intent = new Intent(getActivity(), AnnouncementActivity.class);
                intent.putExtra("nid", "news");
                break;
            case R.id.qtyd_about_id:
                // Opens the relative path through H5Launcher instead of an Intent, so intent stays
                // null.
                H5Launcher.openUrl(getActivity(), "/welcome/about");
                break;
            case R.id.qtyd_telus_id:
                new ContactFragment().show(getActivity());
                break;
            case R.id.qtyd_fankui_id:
                intent = new Intent(getActivity(),
                        FeedbackActivity.class);
                break;
            case R.id.qtyd_wenda_id:
                // WebViewActivity receives the address under "URL" plus two boolean extras:
                // DEAL_STATUS set to true and REMEMBER_URL_STATUS set to false.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AndroidConfig.FAQ_URL);
                intent.putExtra("DEAL_STATUS", true);
                intent.putExtra("REMEMBER_URL_STATUS", false);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void initViews() {
        iconTypeface = IconFontUtil.getTypeface();
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Each id registered here needs a matching case in onClick; an id without one falls to
        // default and does nothing.
        view.findViewById(R.id.qtyd_about_id).setOnClickListener(this);
        view.findViewById(R.id.qtyd_telus_id).setOnClickListener(this);
        view.findViewById(R.id.llNotice).setOnClickListener(this);
        view.findViewById(R.id.llMedia).setOnClickListener(this);
        view.findViewById(R.id.llGuide).setOnClickListener(this);
        view.findViewById(R.id.qtyd_fankui_id).setOnClickListener(this);
        view.findViewById(R.id.qtyd_wenda_id).setOnClickListener(this);

        fankuiText = (TextView) view.findViewById(R.id.qtyd_fankui);
        jianjieText = (TextView) view.findViewById(R.id.qtyd_jianjie);
        lianxiText = (TextView) view.findViewById(R.id.qtyd_lianxi);

        // The three label TextViews use the typeface from IconFontUtil, which is read once at the
        // start of this method.
        fankuiText.setTypeface(iconTypeface);
        jianjieText.setTypeface(iconTypeface);
        lianxiText.setTypeface(iconTypeface);
    }
}
