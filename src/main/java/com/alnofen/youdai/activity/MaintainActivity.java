/*
 * Maintenance notice that counts down until an end time and then closes itself. The end time and
 * server time arrive as intent extras, and their difference in seconds drives a QtydTimeCount that
 * shows the time in timeText. doFinish, the QtydTimeCountInf callback, closes the screen. The back
 * key needs two presses within 2 seconds: the first sets the static exitPending flag and schedules
 * ExitResetTask to clear it, and the second sends the user to the home screen and ends the
 * process.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydTimeCount;
import com.ralbenex.base.autils.inf.QtydTimeCountInf;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class MaintainActivity extends BaseActivity implements QtydTimeCountInf {

    private TextView timeText;
    private QtydTimeCount timeCount = null;
    /**
     * Static so that the reset task can clear it; true means a first back press was seen in the
     * last 2 seconds.
     */
    static Boolean exitPending = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain);
        StatusBarUtils.setStatusBar(this);
        // Touches outside the window do not close it, so the notice stays until the countdown ends
        // or the back-key exit runs.
        setFinishOnTouchOutside(false);
        initViews();
    }

    private void initViews(){
        timeText = (TextView)findViewById(R.id.maintain_tv);

        Intent intent = getIntent();
        String endTime = intent.getStringExtra("maintain_endtime");
        String serverTime = intent.getStringExtra("server_time");

        // Both extras are seconds held as strings; for example, end "5000" and server "1400" give
        // 3600 s. A missing or non-numeric extra makes Long.valueOf throw here.
        long lon = Long.valueOf(endTime) - Long.valueOf(serverTime);

        // The total is in milliseconds, with one tick per second: 3600 s becomes 3600000 ms.
        timeCount = new QtydTimeCount(lon * 1000L, 1000L, this, timeText);
        timeCount.start();
    }

    @Override
    public void doFinish(Object entity) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!exitPending){
                exitPending = true;
                Utils.showToast(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                final Timer timer = new Timer();
                final TimerTask reset = new ExitResetTask(this);
                // The outer task runs the reset and then cancels its own Timer, so the timer
                // thread ends after that single run.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        reset.run();
                        timer.cancel();
                    }
                }, 2000);
            }else{
                // On SDK 8 and above, the home screen is launched in a new task before System.exit
                // ends the process; below 8, a second press does nothing.
                if (Build.VERSION.SDK_INT >= 8) {
                    android.content.Intent i = new android.content.Intent(
                            android.content.Intent.ACTION_MAIN);
                    i.addCategory(android.content.Intent.CATEGORY_HOME);
                    i.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    System.exit(0);
                }
            }
        }
        // Returns false and does not call super.onKeyDown for any key.
        return false;
    }
}
