/*
 * Hosts one of three reward lists in a single container, chosen by the number carried in the
 * intent's action string. initFragments creates RedTicketFragment, YearsOfFragment and
 * CashFragment, then uses the parsed action as an index into both the title array and the fragment
 * list. It adds the chosen fragment in one transaction. Any click on the registered back layout
 * closes the screen.
 */
package com.ralbenex.activity.main;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.fragment.RedTicketFragment;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.fragment.CashFragment;
import com.alnofen.youdai.fragment.YearsOfFragment;

import java.util.ArrayList;
import java.util.List;

public class NewPicketActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private RelativeLayout backLayout;
    private final int TAB_TICKET = 0;
    private final int TAB_YEARS = 1;
    private final int TAB_CASH = 2;
    /**
     * Indexed by the same value as fragments, so positions 0, 1 and 2 pair each title with
     * RedTicketFragment, YearsOfFragment and CashFragment in that order.
     */
    private String[] tabTitles = {"投资红包", "年化卷", "现金奖励"};
    private List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_newpicket);
        StatusBarUtils.setStatusBar(this);
        titleView = (TextView) this.findViewById(R.id.tv_ticket_title);
        backLayout = (RelativeLayout) this.findViewById(R.id.rl_left);
        backLayout.setOnClickListener(this);
        initFragments();
        App.getInstance().exit();
    }


    private void initFragments() {
        fragments.add(new RedTicketFragment());
        fragments.add(new YearsOfFragment());
        fragments.add(new CashFragment());
        // The action must be "0", "1" or "2". A null or non-numeric action makes parseInt throw,
        // and any other number falls outside the three-entry arrays. For example, action "2" shows
        // tabTitles[2] with CashFragment.
        int type = Integer.parseInt(this.getIntent().getAction());
        titleView.setText(tabTitles[type]);

        if (fragments.size() == (int) 0) {
            return;
        }
        // The fragment is added into fl_newpacket rather than replacing anything there, and commit
        // schedules the transaction.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment frag = fragments.get(type);
        if (frag != null) {
            transaction.add(R.id.fl_newpacket, frag);
            transaction.commit();
        }
    }


    @Override
    public void onClick(View v) {
        // Only backLayout registers this listener, so every click here closes the screen.
        this.finish();
    }

}
