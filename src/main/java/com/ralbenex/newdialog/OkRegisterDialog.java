/*
 * Shows a centred, fixed-layout dialog with two actions after registration: one opens
 * MainFragmentActivity on tab 0, the other opens PerfectdataActivity. onCreate inflates the
 * layout, sizes the window to 80% of the display width and only then wires the two views. Each
 * click first tells the optional closeListener (always with false), then starts the target
 * activity and dismisses the dialog.
 */
package com.ralbenex.newdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.newactivity.certification.PerfectdataActivity;

import java.util.HashMap;

/**
 * 注册成功弹窗
 */
public class OkRegisterDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Kept so the go_check branch can start its activity from it, while the go_home branch uses
	 * getContext().
	 */
	private Context context;
	private TextView goCheckView;
	private TextView goHomeView;
	private String text;
	/**
	 * Only the four-argument constructor sets this, so with the other constructors it stays null
	 * and clicks skip the callback.
	 */
	private OnCloseListener closeListener;
	private HashMap<Object, Object> extras;

	public OkRegisterDialog(Context context) {
		super(context);
		this.context = context;
	}

	public OkRegisterDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public OkRegisterDialog(Context context, int theme,
			HashMap<Object, Object> extras) {
		super(context, theme);
		this.context = context;
		this.extras = extras;
	}

	public OkRegisterDialog(Context context, int theme, String text,
			OnCloseListener closeListener) {
		super(context, theme);
		this.context = context;
		this.text = text;
		this.closeListener = closeListener;
	}

	protected OkRegisterDialog(Context context, boolean cancelable,
			OnCancelListener onCancelListener) {
		super(context, cancelable, onCancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_ok_register);
		this.setCanceledOnTouchOutside(false);
		// 根据是屏幕大小重设对象的大小
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		Display d = this.getWindow().getWindowManager().getDefaultDisplay();
		// Example: on a display 1080 pixels wide, 1080 * 0.8 = 864.0, truncated to a width of 864.
		WindowManager.LayoutParams p = this.getWindow().getAttributes();
		// 宽度设置为屏幕的0.8
		p.width = (int) (d.getWidth() * 0.8);
		// The changed width takes effect only once the attributes are written back to the window.
		dialogWindow.setAttributes(p);
		this.setCanceledOnTouchOutside(true);
		// Must run after setContentView, because findViewById needs the inflated layout; before it
		// the lookups return null and setting listeners would throw.
		bindViews();
	}

	private void bindViews() {
		goCheckView = (TextView) findViewById(R.id.go_check);
		goHomeView = (TextView) findViewById(R.id.go_home);
		goCheckView.setOnClickListener(this);
		goHomeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent serves both branches, and each branch gives it its target; a click from any
		// other id does nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.go_home:
			if (closeListener != null) {
				closeListener.onClose(this, false);
			}
			intent.setClass(getContext(), MainFragmentActivity.class);
			// Passes tab index 0 under the key "tabHost" for MainFragmentActivity to read.
			intent.putExtra("tabHost", 0);
			getContext().startActivity(intent);
			this.dismiss();
			break;
		case R.id.go_check:
			if (closeListener != null) {
				closeListener.onClose(this, false);
			}
			intent.setClass(context, PerfectdataActivity.class);
			context.startActivity(intent);
			this.dismiss();
			break;
		}
	}

	public interface OnCloseListener {
		public void onClose(Dialog dialog, boolean confirm);
	}

}
