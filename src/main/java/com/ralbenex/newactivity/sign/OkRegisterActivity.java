/*
 * Shows the registration-success screen and counts down from 4 before opening the main screen on
 * its first tab. A tap on tv_turn instead opens PerfectdataActivity. The counter field and timer
 * are shared between the timer callbacks and the lifecycle methods. onStop cancels the timer and
 * onRestart resets the counter and starts over, so leaving the screen pauses the redirect. Any key
 * press goes straight to the main screen.
 */
package com.ralbenex.newactivity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import com.ralbenex.utils.StatusBarUtils;

public class OkRegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private RelativeLayout leftLayout;
    private CountDownTimer timer;
    TextView timesText;
    private TextView turnText;
    /**
     * Shown to the user and decremented by each tick; onRestart puts it back to 4.
     */
    int countdown = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok_register);
        StatusBarUtils.setStatusBar(this);
        App.getInstance().addActivity(this);

        initTitleBar();

        initViews();
    }

    private void initTitleBar() {
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.activity_register_success);
        // The back area of the title bar is hidden, so this screen can only be left forward.
        leftLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        timesText = (TextView) findViewById(R.id.tv_times);
        turnText = (TextView) findViewById(R.id.tv_turn);
        timesText.setText(countdown + getString(R.string.activity_register_successed_back));
        turnText.setOnClickListener(this);

        startCountDown();
    }

    private void startCountDown() {
        // 4100 ms in 1000 ms steps; the counter drops by one per tick from its start value of 4.
        timer = new CountDownTimer(4100, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                countdown--;
                // The guard keeps a negative number from being shown if more ticks arrive than the
                // counter has left.
                if (countdown >= 0) {
                    timesText.setText(countdown + getString(R.string.activity_register_successed_back));

                }
            }

            @Override
            public void onFinish() {
                navigateToMain();
            }
        };
        timer.start();
    }

    final void navigateToMain() {
        Intent intent = new Intent(getActivity(), MainFragmentActivity.class);
        // Passes "0" under "tabHost" to choose the first tab in MainFragmentActivity.
        intent.putExtra("tabHost", "0");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_turn:
                startActivity(new Intent(getActivity(), PerfectdataActivity.class));
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The cancelled timer cannot be resumed, so the count restarts in full from 4.
        countdown = 4;
        timesText.setText(countdown + getString(R.string.activity_register_successed_back));
        startCountDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, Back included, leads to the main screen, and returning true consumes the
        // event.
        navigateToMain();
        if (timer != null) {
            timer.cancel();
        }
        return true;
    }

}
