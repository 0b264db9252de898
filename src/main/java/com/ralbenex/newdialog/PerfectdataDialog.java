/*
 * Asks the user to confirm finishing their profile before investing, in a centred dialog 80% of
 * the display wide. The yes label comes from the constructor's yesText, or "立即认证" when that is
 * null or empty; the no label and message are fixed. Pressing yes reports true to the optional
 * listener and only dismisses, so any further navigation is up to the listener. Pressing no
 * reports false, opens MainFragmentActivity on tab 0 and dismisses.
 */
package com.ralbenex.newdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;

import java.util.HashMap;

public class PerfectdataDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView messageView, yesButton, noButton;
	/**
	 * Null or empty means the default yes label is shown.
	 */
	private String yesText;

	private Context context;
	private String title;
	/**
	 * Typed with OkRegisterDialog's callback interface; only the constructor taking a title sets
	 * it, so with the others it is null and clicks skip it.
	 */
	private OkRegisterDialog.OnCloseListener closeListener;
	private HashMap<Object, Object> extras;

	public PerfectdataDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PerfectdataDialog(Context context,String yesText) {
		super(context);
		this.context = context;
		this.yesText = yesText;
	}

	public PerfectdataDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public PerfectdataDialog(Context context, int theme,String yesText) {
		super(context, theme);
		this.context = context;        
		this.yesText = yesText;
	}

	public PerfectdataDialog(Context context, int theme,
			HashMap<Object, Object> extras) {
		super(context, theme);
		this.context = context;
		this.extras = extras;
	}

	public PerfectdataDialog(Context context, int theme, String title,
			OkRegisterDialog.OnCloseListener closeListener) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.closeListener = closeListener;
	}

	protected PerfectdataDialog(Context context, boolean cancelable,
			OnCancelListener onCancelListener) {
		super(context, cancelable, onCancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comm_dialog);
		this.setCanceledOnTouchOutside(false);
		// 根据是屏幕大小重设对象的大小
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		Display d = this.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = this.getWindow().getAttributes();
		// 宽度设置为屏幕的0.8
		p.width = (int) (d.getWidth() * 0.8);
		// The width change applies only after the attributes are written back; for example, a
		// 720-pixel display gives (int) 576.0 = 576.
		dialogWindow.setAttributes(p);
		this.setCanceledOnTouchOutside(true);
		// These lookups depend on setContentView having already inflated comm_dialog.
		messageView = (TextView) findViewById(R.id.tv_dialog);
		yesButton = (TextView) findViewById(R.id.btn_yes);
		noButton = (TextView) findViewById(R.id.btn_not);
		// The yes button is coloured from a hex string, and its text is chosen from yesText just
		// below.
		yesButton.setTextColor(Color.parseColor("#FE8C58"));
        if(yesText!=null&&!yesText.isEmpty()){
        	yesButton.setText(yesText);
        }else{
        	yesButton.setText("立即认证");
        }
		noButton.setText("暂不认证");
		messageView.setText("未完善资料无法进行投资是否认证");
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Yes closes the dialog without starting anything itself.
		case R.id.btn_yes:
			if (closeListener != null) {
				closeListener.onClose(this, true);
			}
			this.dismiss();
			break;
		// No reports false and then sends the user to tab 0 of the main activity.
		case R.id.btn_not:
			if (closeListener != null) {
				closeListener.onClose(this, false);
			}
			intent.setClass(getContext(), MainFragmentActivity.class);
			intent.putExtra("tabHost", 0);
			getContext().startActivity(intent);
			this.dismiss();
			break;
		}
	}

	public interface OnCloseListener {
		public void onClose(Dialog dialog, boolean confirm);
	}

}
