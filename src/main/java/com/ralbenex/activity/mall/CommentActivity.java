/*
 * Collects a three-part rating and a text comment for one order, then submits them. Tapping one of
 * the three options in a row (customer service, gift, logistics) swaps the on and off icons in
 * that row. It also stores "3", "2" or "1" in serviceStar, goodsStar or payStar. The text watcher
 * keeps a remaining-characters counter and trims input past 135 characters. The submit button
 * posts the stars, the comment and the order number from the launching intent. The handler then
 * shows a success dialog that leaves this screen, or shows a failure toast.
 */
package com.ralbenex.activity.mall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.h5.H5Launcher;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout;

	private TextView kefuSatisfied;
	private TextView kefuGeneral;
	private TextView kefuUnsatisfied;

	private TextView giftSatisfied;
	private TextView giftGeneral;
	private TextView giftUnsatisfied;

	private TextView logisticsSatisfied;
	private TextView logisticsGeneral;
	private TextView logisticsUnsatisfied;

	TextView commentNumber;
	
	EditText commentEdit;

	private Button commentButton;
	/**
	 * Each star field stays null until its row is tapped, and submit refuses while any of them is
	 * null.
	 */
	private String payStar = null;
	private String goodsStar;
	private String serviceStar;
	/**
	 * Only the counter uses this value; the trimming check in the watcher compares against a
	 * literal 135, so changing this field alone changes the counter but not the limit.
	 */
	int maxLength = 135;
	/**
	 * 订单号
	 * */
	private String orderNo = null;
	private TextView backIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mall_comment);
		
		StatusBarUtils.initStatusBar(this);
		
		// IndentDetailsActivity sends the order number under this key when the order is awaiting a
		// rating; with no such extra this is null and goes into the request as null.
		orderNo = getIntent().getStringExtra("order_no");
		
		initViews();
		initListeners();
		
		// The submit request is posted with code 0, which is the case handled here; the reply
		// object is read as a ResStringBean.
		handler = new QtydHandler() {
			@Override
			public void onMessage(Message msg) {
				switch (msg.what) {
				case 0:
					ResStringBean bean = (ResStringBean)msg.obj;
					if (bean.isSuccess()) {
						showSuccessDialog();
					} else {
						Utils.showToast(CommentActivity.this.getActivity(), "评论失败，请稍后再试！");
					}
					break;

				default:
					break;
				}
			}
		};

	}
	
	private void initViews() {
		// The back icon is a text view drawn with the icon-font typeface.
		Typeface typeface=IconFontUtil.getTypeface();
		backLayout = (RelativeLayout) findViewById(R.id.comment_back);

		kefuSatisfied = (TextView) findViewById(R.id.comment_kefu_satisfied);
		kefuGeneral = (TextView) findViewById(R.id.comment_kefu_general);
		kefuUnsatisfied = (TextView) findViewById(R.id.comment_kefu_unsatisfied);

		giftSatisfied = (TextView) findViewById(R.id.comment_lipin_satisfied);
		giftGeneral = (TextView) findViewById(R.id.comment_lipin_general);
		giftUnsatisfied = (TextView) findViewById(R.id.comment_lipin_unsatisfied);

		logisticsSatisfied = (TextView) findViewById(R.id.comment_wuliu_satisfied);
		logisticsGeneral = (TextView) findViewById(R.id.comment_wuliu_general);
		logisticsUnsatisfied = (TextView) findViewById(R.id.comment_wuliu_unsatisfied);
		commentNumber = (TextView) findViewById(R.id.comment_number);
		commentEdit = (EditText) findViewById(R.id.comment_edt);
		commentButton = (Button) findViewById(R.id.comment_button);
		backIcon=(TextView) findViewById(R.id.comment_back_icon);
		backIcon.setTypeface(typeface);
		// The watcher is a field initialised during construction, so it already exists when
		// onCreate reaches this line.
		commentEdit.addTextChangedListener(textWatcher);
	}

	private void initListeners() {
		backLayout.setOnClickListener(this);

		kefuSatisfied.setOnClickListener(this);
		kefuGeneral.setOnClickListener(this);
		kefuUnsatisfied.setOnClickListener(this);

		giftSatisfied.setOnClickListener(this);
		giftGeneral.setOnClickListener(this);
		giftUnsatisfied.setOnClickListener(this);

		logisticsSatisfied.setOnClickListener(this);
		logisticsGeneral.setOnClickListener(this);
		logisticsUnsatisfied.setOnClickListener(this);
		commentButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both drawables are rebuilt on every click, including back and submit;
		// setCompoundDrawables draws nothing unless bounds are already set, hence the explicit
		// setBounds to the minimum size.
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_seton_big);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		Drawable bgDrawable = getResources().getDrawable(
				R.drawable.icon_setoff_big);
		bgDrawable.setBounds(0, 0, bgDrawable.getMinimumWidth(),
				bgDrawable.getMinimumHeight());
		// Within each row the tapped option gets the on icon and its two siblings get the off
		// icon, so after a tap only one option in that row shows as selected; e.g. tapping the
		// general customer-service option sets serviceStar to "2".
		switch (v.getId()) {
		case R.id.comment_back:
			finish();
			break;
		case R.id.comment_kefu_satisfied:
			kefuSatisfied.setCompoundDrawables(null, drawable, null, null);
			kefuGeneral.setCompoundDrawables(null, bgDrawable, null, null);
			kefuUnsatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			serviceStar="3";
			break;
		case R.id.comment_kefu_general:
			kefuSatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			kefuGeneral.setCompoundDrawables(null, drawable, null, null);
			kefuUnsatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			serviceStar="2";
			break;
		case R.id.comment_kefu_unsatisfied:
			kefuSatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			kefuGeneral.setCompoundDrawables(null, bgDrawable, null, null);
			kefuUnsatisfied.setCompoundDrawables(null, drawable, null, null);
			serviceStar="1";
			break;
		case R.id.comment_lipin_satisfied:
			giftSatisfied.setCompoundDrawables(null, drawable, null, null);
			giftGeneral.setCompoundDrawables(null, bgDrawable, null, null);
			giftUnsatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			goodsStar="3";
			break;
		case R.id.comment_lipin_general:
			giftSatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			giftGeneral.setCompoundDrawables(null, drawable, null, null);
			giftUnsatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			goodsStar="2";
			break;
		case R.id.comment_lipin_unsatisfied:
			giftSatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			giftGeneral.setCompoundDrawables(null, bgDrawable, null, null);
			giftUnsatisfied.setCompoundDrawables(null, drawable, null, null);
			goodsStar="1";
			break;
		// The logistics row writes payStar, which is posted as pay_star.
		case R.id.comment_wuliu_satisfied:
			logisticsSatisfied.setCompoundDrawables(null, drawable, null, null);
			logisticsGeneral.setCompoundDrawables(null, bgDrawable, null, null);
			logisticsUnsatisfied.setCompoundDrawables(null, bgDrawable, null,
					null);
			payStar="3";
			break;
		case R.id.comment_wuliu_general:
			logisticsSatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			logisticsGeneral.setCompoundDrawables(null, drawable, null, null);
			logisticsUnsatisfied.setCompoundDrawables(null, bgDrawable, null,
					null);
			payStar="2";
			break;
		case R.id.comment_wuliu_unsatisfied:
			logisticsSatisfied.setCompoundDrawables(null, bgDrawable, null, null);
			logisticsGeneral.setCompoundDrawables(null, bgDrawable, null, null);
			logisticsUnsatisfied.setCompoundDrawables(null, drawable, null,
					null);
			payStar="1";
			break;
		case R.id.comment_button:
			String comment=commentEdit.getText().toString();
			// All three rows must have been tapped at least once; only an empty string counts as
			// missing text, so a comment made only of spaces passes.
			if (serviceStar==null||goodsStar==null||payStar==null||comment.equals("")) {
				Utils.showToast(this, "请完善评价！");
			} else {
				// Stars are sent as the strings "1" to "3" under service_star, goods_star and
				// pay_star, next to order_no and comment.
				Map<String, Object> param=new HashMap<String, Object>();
				param.put("order_no", orderNo);
				param.put("service_star", serviceStar);
				param.put("goods_star", goodsStar);
				param.put("pay_star", payStar);
				param.put("comment", comment);
				PostApi.getInstance().post("pgoods_comment", 0, param, this);
			}
			break;
		default:
			break;
		}
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		// Set in beforeTextChanged to the sequence the EditText passes in, and read in
		// afterTextChanged for the length check.
		private CharSequence temp;// 监听前的文本

		private int editStart;// 光标开始位置

		private int editEnd;// 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;

		}

		@Override
		public void afterTextChanged(Editable s) {
			String tmp = commentEdit.getText().toString();

			// Remaining characters, e.g. 100 typed characters show 35; the value is not clamped,
			// and it is written before any trimming.
			int number = maxLength - tmp.length();
			commentNumber.setText(String.valueOf(number));
			editStart = commentEdit.getSelectionStart();
			editEnd = commentEdit.getSelectionEnd();
			// Past 135 characters, the span from one before the selection start to the selection
			// end is deleted, which removes the character just typed when nothing is selected;
			// e.g. typing a 136th character at the end deletes index 135 to 136.
			if (temp.length() > 135) {
				s.delete(editStart - 1, editEnd);

				int tempSelection = editStart;

				// setText fires this same watcher again on the shortened text, which rewrites the
				// counter for it.
				commentEdit.setText(s);

				commentEdit.setSelection(tempSelection);
			}
		}

	};
	@SuppressLint("NewApi")
	final void showSuccessDialog() {
		new AlertDialog.Builder(this).setTitle("评价成功")
				.setMessage("您对的评价成功啦！感谢您对示例金融的信任，我们会继续努力的！")
				.setPositiveButton("继续兑换", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						H5Launcher.openDuibaUrl(CommentActivity.this);
						finish();
						finish();
					}
				})
				.setNegativeButton("立即投资", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(CommentActivity.this, MainFragmentActivity.class);
						// The tab extra is passed as the string "0", not as an int.
						intent.putExtra("tabHost", "0");
						finish();
						finish();
						startActivity(intent);
					}
				}).show();
    }
}
