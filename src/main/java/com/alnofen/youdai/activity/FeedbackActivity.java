/*
 * Collects a feedback message with a chosen category, text capped at maxLength characters and an
 * optional picture, then submits it. Tapping a category tab sets backType to "1" through "4" and
 * highlights that tab, and picking a picture stores its path and shows a thumbnail. On submit the
 * inputs are checked first. Then either QtydFileUpload uploads the picture, or an MSG_UPLOADED
 * message with an empty URL is sent straight to the handler. Both paths meet in the handler, which
 * builds the parameters and posts "user_feedback". A successful reply shows a dialog that closes
 * the screen, and failures show a toast.
 */
package com.alnofen.youdai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.QtydAndroidCache;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.base.autils.QtydFileUpload;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.utils.FileUtil;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.utils.StringUtil;
import com.alnofen.youdai.util.Utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout backLayout;
	//imageview的容器
	private RelativeLayout imageLayout;
	/** 投诉,咨询，建议，其他 */
	private TextView complaintTab,consultTab,suggestionTab,otherTab;
	/**字数显示 */
	TextView wordCount;
	/** 内容评论 */
	EditText contentEdit;
	/**照片*/
	private ImageButton imagePreview;
	/**去除照片 */
	private ImageButton removeImageButton;
	/**增加照片 */
	private TextView addImageView;
	/**提交*/
	private Button submitButton;
	/**上传图片文字 */
	private TextView uploadText;
	/**返回图标 */
	private TextView backIcon;
	/** 标题栏容器 */
	private RelativeLayout titleBar;

	/**最大留言字数*/
	int maxLength = 500;
	/**留言类型 */
	String backType = "";
	/**上传图片路径*/
	private String imagePath = "";
	/**图片预览bitmap */
	private Bitmap bitmap = null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		StatusBarUtils.applyStatusBar(this);
		initViews();
		initListeners();

		/**
		 * 客户反馈
		 */
		handler = new QtydHandler() {

			// Receives both the upload outcome and the post reply, so it is where the two submit
			// paths rejoin and where the request is finally sent.
			@Override
			public void onMessage(Message message) {

				switch (message.what) {
					case QtydFileUpload.MSG_UPLOADED: {
						// Hides the progress shown for an upload; on the no-image path no progress
						// was shown, so this has nothing to hide.
						FeedbackActivity.this.hideProgress();

						// backType and the editor text are read when this message arrives, not
						// when submit was tapped, so edits made during an upload are sent.
						Map<String, Object> params = new HashMap<>();
						params.put("back_type", backType);
						params.put("back_content", contentEdit.getText().toString());
						params.put("app_version", QtydAndroidCache.appVersion);

						// On the no-image path obj is the empty string, so img_url is left out;
						// after an upload, the text of whatever obj holds is sent as the URL.
						if (!StringUtil.getInstance().isEmpty(message.obj.toString())) {
							params.put("img_url", message.obj.toString());
						}
						// Passes request code 0 and this activity; case 0 below casts the matching
						// reply to ResStringBean.
						PostApi.getInstance().post("user_feedback", 0, params, FeedbackActivity.this);
						break;
					}
					case 0: {
						ResStringBean resStringBean8A15 = (ResStringBean) message.obj;
						if (resStringBean8A15.isSuccess()) {

							showSuccessDialog();
						}else {
							Utils.showToast(getActivity(), "留言失败，请稍后再试！");
						}
					}break;

					// Only an upload failure reaches here; a failed post is reported by case 0
					// instead.
					case QtydFileUpload.MSG_FAILED: {
						FeedbackActivity.this.hideProgress();
						Utils.showToast(getActivity(), "上传图片失败，请稍后再试！");
					}
				}
			}
		};
	}

	/**
	 * 初始化视图
	 */
	private void initViews(){
		// The icon font is applied to the add-image and back views so their text is drawn with it.
		Typeface feedTypeface = IconFontUtil.getTypeface();

		//返回
		backLayout = (RelativeLayout) findViewById(R.id.feedback_back);
		//图片
		imageLayout = (RelativeLayout) findViewById(R.id.feedback_rel);
		complaintTab = (TextView) findViewById(R.id.feedback_tousu);
		consultTab = (TextView) findViewById(R.id.feedback_zixun);
		suggestionTab = (TextView) findViewById(R.id.feedback_jianyi);
		otherTab = (TextView) findViewById(R.id.feedback_qita);
		wordCount = (TextView) findViewById(R.id.feedback_number);
		contentEdit = (EditText) findViewById(R.id.feedback_edt);
		imagePreview = (ImageButton) findViewById(R.id.feedback_img);
		removeImageButton = (ImageButton) findViewById(R.id.feedback_off);
		addImageView = (TextView) findViewById(R.id.feedback_add);
		submitButton = (Button) findViewById(R.id.feedback_next);
		uploadText = (TextView) findViewById(R.id.feedback_text);

		backIcon = (TextView) findViewById(R.id.feedback_back_icon);
		titleBar = (RelativeLayout) findViewById(R.id.feedback_hand);
		titleBar.setBackgroundColor(getResources().getColor(R.color.hsd));

		addImageView.setTypeface(feedTypeface);
		// The watcher is attached after wordCount and contentEdit are found, since its callback
		// reads and writes both.
		contentEdit.addTextChangedListener(textWatcher);
		backIcon.setTypeface(feedTypeface);
	}
	
	/**
	 * 初始化监听
	 */
	private void initListeners(){
		backLayout.setOnClickListener(this);
		complaintTab.setOnClickListener(this);
		consultTab.setOnClickListener(this);
		suggestionTab.setOnClickListener(this);
		otherTab.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		removeImageButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		/*返回*/
			case R.id.feedback_back:
				finish();
				break;
			/*投诉*/
			case R.id.feedback_tousu:
				// Each tab case colours its own tab orange (254,102,3) and the other three grey
				// (102,102,102), so only one tab looks selected, matching the single backType
				// value.
				complaintTab.setBackgroundResource(R.drawable.shape_5dp_orange);//获得点击的图标，设置背景色
				complaintTab.setTextColor(Color.rgb(254, 102, 3));
				consultTab.setBackgroundResource(R.drawable.shape6);
				consultTab.setTextColor(Color.rgb(102, 102, 102));
				suggestionTab.setBackgroundResource(R.drawable.shape6);
				suggestionTab.setTextColor(Color.rgb(102 , 102, 102));
				otherTab.setBackgroundResource(R.drawable.shape6);
				otherTab.setTextColor(Color.rgb(102, 102, 102));
				// backType codes are complaint 1, consult 2, suggestion 3 and other 4; the initial
				// empty value means none was chosen and blocks submit.
				backType = "1";
				break;
			/*咨询*/
			case R.id.feedback_zixun:
				consultTab.setBackgroundResource(R.drawable.shape_5dp_orange);
				consultTab.setTextColor(Color.rgb(254, 102, 3));
				complaintTab.setBackgroundResource(R.drawable.shape6);
				complaintTab.setTextColor(Color.rgb(102, 102, 102));
				suggestionTab.setBackgroundResource(R.drawable.shape6);
				suggestionTab.setTextColor(Color.rgb(102, 102, 102));
				otherTab.setBackgroundResource(R.drawable.shape6);
				otherTab.setTextColor(Color.rgb(102, 102, 102));
				backType = "2";
				break;
			/*建议*/
			case R.id.feedback_jianyi:
				suggestionTab.setBackgroundResource(R.drawable.shape_5dp_orange);
				suggestionTab.setTextColor(Color.rgb(254, 102, 3));
				complaintTab.setBackgroundResource(R.drawable.shape6);
				complaintTab.setTextColor(Color.rgb(102, 102, 102));
				consultTab.setBackgroundResource(R.drawable.shape6);
				consultTab.setTextColor(Color.rgb(102, 102, 102));
				otherTab.setBackgroundResource(R.drawable.shape6);
				otherTab.setTextColor(Color.rgb(102, 102, 102));
				backType = "3";
				break;
			/*其他*/
			case R.id.feedback_qita:
				otherTab.setBackgroundResource(R.drawable.shape_5dp_orange);
				otherTab.setTextColor(Color.rgb(254, 102, 3));
				complaintTab.setBackgroundResource(R.drawable.shape6);
				complaintTab.setTextColor(Color.rgb(102, 102, 102));
				consultTab.setBackgroundResource(R.drawable.shape6);
				consultTab.setTextColor(Color.rgb(102, 102, 102));
				suggestionTab.setBackgroundResource(R.drawable.shape6);
				suggestionTab.setTextColor(Color.rgb(102, 102, 102));
				backType = "4";
				break;
			/*取消预览图片*/
			case R.id.feedback_off:
				// Clearing imagePath is what makes submit skip the upload; 8 is View.GONE and 0 is
				// View.VISIBLE.
				imagePath = "";
				imagePreview.setImageDrawable(null);
				imageLayout.setVisibility(8);
				addImageView.setVisibility(0);
				uploadText.setText("上传图片");
				break;
			/*选取图片*/
			case R.id.feedback_add:
				
				// Request code 1 is sent, but onActivityResult accepts any RESULT_OK without
				// checking it.
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, 1);
				break;
			/*提交*/
			case R.id.feedback_next:

				String contentString = contentEdit.getText().toString();
				// Checks run in order, category first and then content, and only the first failing
				// one is reported.
				if (backType.equals("")) {
					Utils.showToast(this, "请选择您要反馈的问题类型");

				}else if (StringUtil.getInstance().isEmpty(contentString)) {
					
					Utils.showToast(this, "请输入留言内容");
				
				}else {
					
					if (StringUtil.getInstance().isEmpty(imagePath)) {
						
						// With no image, go straight to the MSG_UPLOADED step with an empty URL, so both
						// paths share one posting step.
						Message msg = Message.obtain();
						msg.what =  QtydFileUpload.MSG_UPLOADED;
						msg.obj = "";
						handler.sendMessage(msg);
						
					}else {
						
						// The progress is hidden in the handler on either MSG_UPLOADED or
						// MSG_FAILED.
						showProgress();
						
						new QtydFileUpload(imagePath, handler).upload();
					}
				}
				break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves any earlier picture and path as they were.
		if (resultCode == Activity.RESULT_OK) {
			// 成功载入
			imagePath = QtydAndroidUtil.getPath(data.getData());
			try {
				// The previous full-size bitmap is recycled before a new one is decoded, so at
				// most one is held at a time.
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
				InputStream in = FileUtil.getInstance().getInputStream(imagePath);
				// The inner finally closes the stream even if decoding throws; the outer catch
				// then rolls back to the no-image state.
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					if (in != null) {
						in.close();
					}
				}
				// The preview shows the result of scaling the decoded bitmap to 60 by 60 dp,
				// converted to pixels for this screen.
				imagePreview.setImageBitmap(QtydAndroidUtil.scaleBitmap(bitmap,QtydAndroidUtil.dpToPx(60.0f), QtydAndroidUtil.dpToPx(60.0f)));
				imageLayout.setVisibility(0);
				addImageView.setVisibility(8);
				uploadText.setText("取消图片");
			} catch (Exception e) {
				e.printStackTrace();
				imagePath = "";
				imagePreview.setImageDrawable(null);
				imageLayout.setVisibility(8);
				addImageView.setVisibility(0);
				uploadText.setText("上传图片");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Keeps wordCount showing maxLength minus the text length, and trims input beyond maxLength.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence newLine;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Saves the sequence seen before the change; afterTextChanged compares its length with
			// maxLength.
			newLine = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			/* 监听输入框并统计剩余字数 */
			String strWords = contentEdit.getText().toString();
			// Example: with 498 characters entered and maxLength 500, the counter shows 2.
			wordCount.setText(String.valueOf(maxLength
							- strWords.length()));
			selectionStart = contentEdit.getSelectionStart();
			selectionEnd = contentEdit.getSelectionEnd();
			// When newLine is longer than maxLength, the character just before the cursor is
			// deleted; for example, a cursor at 501 gives delete(500, 501). The setText call that
			// follows fires this watcher again, which recounts.
			if (newLine.length() > maxLength) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				contentEdit.setText(s);
				contentEdit.setSelection(tempSelection);
			}
		}
	};

	@Override
	protected void onPause() {
		// Frees the full-size bitmap on every pause, including when the image picker opens;
		// onActivityResult then decodes a new one.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onPause();
	}


	/**
	 * Shown only after a successful post; its single button closes the activity.
	 */
	final void showSuccessDialog() {
		new AlertDialog.Builder(this)
				.setTitle("留言成功")
				.setMessage("感谢您的宝贵意见，我们会尽快安排人员进行处理,请耐心等待!")
				.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		
		}).show();
	}



}
