/*
 * Collects a gesture twice through GestureContentView and stores it only when both drawings match.
 * onDrawn is the single path: the first valid drawing is kept in firstInput and the second is
 * compared with it. A mismatch resets firstInput, so the user starts again from the first drawing.
 * On success the pattern is saved and the gesture_check flag is set to 1 in system_cache.
 */
package com.alnofen.youdai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.constants.ConstantsCode;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.widget.GestureContentView;
import com.alnofen.youdai.widget.GestureDrawline;

/**
 * 设置手势密码: the user draws a pattern of at least 4 points, then draws it again; when both
 * match it is stored in system_cache under ConstantsCode.getGesturePasswordKey(), the key the
 * gesture screens check. Uses the layout of the gesture check screen.
 */
public class GestureEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Compared with the length of the string the view reports for a drawing.
     */
    private static final int MIN_POINTS = 4;

    TextView tipText;
    GestureContentView gestureContent;
    /** The first drawing, or null while the first one is awaited. */
    String firstInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_verify);
        StatusBarUtils.initStatusBar(this);
        ((TextView) findViewById(R.id.tv_title)).setText("设置手势密码");
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.verify_forget_gesture).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.verify_text_phone)).setText(UserFacade.getInstance().getMaskedUsername());
        tipText = (TextView) findViewById(R.id.verify_text_tip);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText("请绘制解锁图案");
        // Only onGestureInput is used; the two verify callbacks are left empty.
        gestureContent = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureInput(String inputPassword) {
                onDrawn(inputPassword);
            }

            @Override
            public void onVerifySuccess() {
            }

            @Override
            public void onVerifyFail() {
            }
        });
        gestureContent.setParentView((FrameLayout) findViewById(R.id.gesture_container));
    }

    final void onDrawn(String input) {
        if (input == null || input.length() < MIN_POINTS) {
            tipText.setText("最少连接" + MIN_POINTS + "个点,请重新绘制");
            // The 1300 ms delay keeps the rejected drawing on screen for a moment before it is
            // cleared; accepted drawings are cleared at once with 0.
            gestureContent.clearDrawlineState(1300L);
        } else if (firstInput == null) {
            firstInput = input;
            tipText.setText("请再次绘制解锁图案");
            gestureContent.clearDrawlineState(0L);
        } else if (firstInput.equals(input)) {
            gestureContent.clearDrawlineState(0L);
            // Stored under the same key the gesture check screens read; the flag below is written
            // to the same system_cache file.
            QtydSharedPreferences.putString("system_cache", ConstantsCode.getGesturePasswordKey(), input);
            QtydSharedPreferences.putInt("system_cache", "gesture_check", 1);
            Utils.showToast(this, "手势密码设置成功");
            finish();
        } else {
            // Both drawings are discarded, so the next drawing counts as a new first one.
            firstInput = null;
            tipText.setText("与上一次绘制不一致,请重新绘制");
            gestureContent.clearDrawlineState(1300L);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so any click closes the screen without saving.
        finish();
    }
}
