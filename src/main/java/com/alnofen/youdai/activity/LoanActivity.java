/*
 * Collects a loan application and submits it. The borrower type and the branch are picked from a
 * popup list, and three collateral toggles build the mortgage type. The next button runs the
 * checks in a fixed order; if all pass, it sends message 9998 to requestHandler. That handler
 * reads the fields again, builds the parameter map and posts it. Result message 0 then shows a
 * success dialog that closes the form, or a toast with the server message.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.TextWhiteAdapter;
import com.alnofen.youdai.util.ScreenUtils;
import com.alnofen.youdai.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class LoanActivity extends BaseActivity implements View.OnClickListener {
	TextView typeArrow, wangArrow;
	PopupWindow popupWindow = null;
	private TextView fangCheckIcon, cheCheckIcon, qitaCheckIcon;
	private TextView fangText, cheText, qitaText;
	/**
	 * Collateral toggle state. An empty string means unchecked; otherwise the field holds the code
	 * "1;", "2;" or "3;". On submit these strings are joined into mortgageType.
	 */
	private String fangSelected = "";
	private String cheSelected = "";
	String qitaSelected = "";
	private TextView backIcon;
	private RelativeLayout backLayout;
	EditText typeEdit, qitaEdit, wangEdit, moneyEdit, nameEdit, phoneEdit;
	/**
	 * userType and areaType hold the 1-based position of the chosen popup item as a string; both
	 * stay null until an item is picked. mortgageType is rebuilt on each press of next.
	 */
	String userType, areaType, mortgageType;
	private Button nextButton;
	/**
	 * popupType tells showPopup which field the list fills: "1" for borrower type and "2" for
	 * branch. popupItems is the array that list shows; both are set just before showPopup is
	 * called.
	 */
	private String popupType;
	private String[] popupItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan);
		StatusBarUtils.setStatusBar(this);
		initViews();
		setListeners();

		// Case 9998 turns the validated form into the userLoan_loan request. Case 0 expects a
		// ResStringBean in obj and either shows the success dialog or shows that bean's message.
		requestHandler = new QtydHandler() {
			@Override
			public void onMessage(Message msg) {

				switch (msg.what) {
					case 0:
						ResStringBean userLoan_Result = (ResStringBean) msg.obj;
						if (userLoan_Result.isSuccess()) {
							showSuccessDialog();
						} else {
							Utils.showToast(getActivity(), userLoan_Result.message);
						}
						break;
					case 9998:
						LoanActivity.this.beforeRequest();
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("phone", phoneEdit.getText().toString());
						params.put("user_type", userType);
						params.put("mortgage_type", mortgageType);
						// mortgage_other is sent only when the other option is checked, which is
						// the same condition under which qitaEdit is enabled.
						if (!qitaSelected.equals("")){
							params.put("mortgage_other", qitaEdit.getText().toString());
						}
						params.put("area_type", areaType);
						params.put("user_address", "111");
						params.put("real_name", nameEdit.getText().toString());
						params.put("money", moneyEdit.getText().toString());
						params.put("plat", "4");						
						PostApi.getInstance().post(
								"userLoan_loan", 0,
								params,LoanActivity.this);
						break;
					default:
						break;
				}
			}
		};
	}

	private void initViews() {
		Typeface iconFont = IconFontUtil.getTypeface();
		backLayout = (RelativeLayout) findViewById(R.id.loan_back);
		typeEdit = (EditText) findViewById(R.id.loan_type_edt);
		qitaEdit = (EditText) findViewById(R.id.loan_qita_edt);
		wangEdit = (EditText) findViewById(R.id.loan_wang_edt);
		moneyEdit = (EditText) findViewById(R.id.loan_money_edt);
		nameEdit = (EditText) findViewById(R.id.loan_name_edt);
		phoneEdit = (EditText) findViewById(R.id.loan_phone_edt);
		typeArrow = (TextView) findViewById(R.id.loan_type_img);
		wangArrow = (TextView) findViewById(R.id.loan_wang_img);
		fangCheckIcon = (TextView) findViewById(R.id.loan_fang_img);
		cheCheckIcon = (TextView) findViewById(R.id.loan_che_img);
		qitaCheckIcon = (TextView) findViewById(R.id.loan_qita_img);
		fangText = (TextView) findViewById(R.id.loan_fang_txt);
		cheText = (TextView) findViewById(R.id.loan_che_txt);
		qitaText = (TextView) findViewById(R.id.loan_qita_txt);
		nextButton = (Button) findViewById(R.id.loan_next_but);
		backIcon = (TextView) findViewById(R.id.loan_back_icon);

		typeArrow.setTypeface(iconFont);
		wangArrow.setTypeface(iconFont);
		fangCheckIcon.setTypeface(iconFont);
		cheCheckIcon.setTypeface(iconFont);
		qitaCheckIcon.setTypeface(iconFont);
		backIcon.setTypeface(iconFont);
	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		typeEdit.setOnClickListener(this);
		typeArrow.setOnClickListener(this);
		fangCheckIcon.setOnClickListener(this);
		fangText.setOnClickListener(this);
		cheCheckIcon.setOnClickListener(this);
		cheText.setOnClickListener(this);
		qitaCheckIcon.setOnClickListener(this);
		qitaText.setOnClickListener(this);
		wangEdit.setOnClickListener(this);
		wangArrow.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loan_back:
			finish();
			break;
		case R.id.loan_type_edt:
		case R.id.loan_type_img:
			// The arrow shows the fold icon while the popup is open. The dismiss listener set in
			// showPopup restores the unfold icon.
			typeArrow.setText(R.string.fold);
			popupItems = new String[]{"中小企业","个体户","个人"};
			popupType = "1";
			showPopup(v);			
			break;
		case R.id.loan_fang_img:
		case R.id.loan_fang_txt:
			if (fangSelected.equals("")) {
				fangCheckIcon.setText(R.string.round_check_fill);
				fangCheckIcon.setTextColor(Color.rgb(255, 103, 0));
				fangSelected = "1;";
			} else {
				fangCheckIcon.setText(R.string.round_check);
				fangCheckIcon.setTextColor(Color.BLACK);
				fangSelected = "";
			}
			break;
		case R.id.loan_che_img:
		case R.id.loan_che_txt:
			if (cheSelected.equals("")) {
				cheCheckIcon.setText(R.string.round_check_fill);
				cheCheckIcon.setTextColor(Color.rgb(255, 103, 0));
				cheSelected = "2;";
			} else {
				cheCheckIcon.setText(R.string.round_check);
				cheCheckIcon.setTextColor(Color.BLACK);
				cheSelected = "";
			}
			break;
		case R.id.loan_qita_img:
		case R.id.loan_qita_txt:
			// Checking other also enables qitaEdit so its description can be typed; unchecking
			// disables it again.
			if (qitaSelected.equals("")) {
				qitaCheckIcon.setText(R.string.round_check_fill);
				qitaCheckIcon.setTextColor(Color.rgb(255, 103, 0));
				qitaSelected = "3;";
				qitaEdit.setEnabled(true);
			} else {
				qitaCheckIcon.setText(R.string.round_check);
				qitaCheckIcon.setTextColor(Color.BLACK);
				qitaSelected = "";
				qitaEdit.setEnabled(false);
			}
			break;
		case R.id.loan_wang_edt:
		case R.id.loan_wang_img:
			wangArrow.setText(R.string.fold);
			popupItems = new String[]{"天津","杭州","唐山","昆明"};
			popupType = "2";
			showPopup(v);
			break;
		case R.id.loan_next_but:
			String typeString = typeEdit.getText().toString();
			String moneyString = moneyEdit.getText().toString();
			String nameString = nameEdit.getText().toString();
			String phoneString = phoneEdit.getText().toString();
			//统计选中的类型
			String qitaType = qitaEdit.getText().toString();
			String wangType = wangEdit.getText().toString();
			// For example, with house and other checked and car unchecked, this gives "1;" + " " +
			// "" + " " + "3;" = "1;  3;".
			mortgageType = fangSelected+" "+cheSelected + " " +qitaSelected;
			// The checks run in this order, and only the first failure shows a toast. The message
			// is sent only when every check passes.
			if (moneyString.equals("")) {
				Utils.showToast(this, "请输入借款金额！");
			} else if (nameString.equals("")) {
				Utils.showToast(this, "请输入借款人姓名！");
			} else if (phoneString.equals("")){
				Utils.showToast(this, "请输入借款人电话！");
			} else if (typeString.equals("")) {
				Utils.showToast(this, "请选择借款人类型！");
			} else if (wangType.equals("")) {
				Utils.showToast(this, "请选择网点！");
			} else if (fangSelected.equals("") 
					&& cheSelected.equals("")
					&& qitaSelected.equals("")) {
				Utils.showToast(this, "请选择抵(质)押物类型！");
			} else if (!(qitaSelected.equals("") ) && qitaType.equals("") ){
				Utils.showToast(this, "请输入抵(质)押物其他说明或取消此选项!");
			} else {
				// The request itself is built in requestHandler's 9998 case, which reads the edit
				// fields again.
				Message msg = Message.obtain();
                msg.what = 9998;
				msg.obj = "";
				requestHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	private void showPopup(View relativeview) {
		View popview = getLayoutInflater().inflate(R.layout.loan_pop_list, null);
		ListView listView = (ListView) popview.findViewById(R.id.loan_pop_tsre);
		listView.setBackgroundColor(Color.WHITE);
		// items holds this call's array, so the click listener keeps indexing the list it showed
		// even after popupItems is replaced by a later call.
		final String[] items;
		items = popupItems;
		listView.setAdapter(new TextWhiteAdapter(this, items));		
		// The popup is a third of the screen wide and as tall as its content.
		popupWindow = new PopupWindow(popview,
				ScreenUtils.getScreenWidth(this) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置点击窗口外可消失
		popupWindow.setOutsideTouchable(true);
		// 设置自带背景，按back键消失
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		if (popupType.equals("1")){
			popupWindow.showAsDropDown(findViewById(R.id.loan_type_edt), 0, 0);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					popupWindow.dismiss();
					typeEdit.setText(items[arg2]);
					// The position is stored 1-based; for example, the third item, 个人, at arg2 2
					// gives userType "3".
					userType = String.valueOf(arg2+1);
				}
			});
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				public void onDismiss() {
					typeArrow.setText(R.string.unfold);
				}
			});
		} else if (popupType.equals("2")){
			popupWindow.showAsDropDown(findViewById(R.id.loan_wang_edt), 0, 0);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					popupWindow.dismiss();
					wangEdit.setText(items[arg2]);
					// Same 1-based rule: the fourth branch, at arg2 3, gives areaType "4".
					areaType = String.valueOf(arg2+1);
				}
			});
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				public void onDismiss() {
					wangArrow.setText(R.string.unfold);
				}
			});
		}		
	}

	/**
	 * Confirming the dialog closes the form by finishing the activity.
	 */
	final void showSuccessDialog() {
		new AlertDialog.Builder(this)
				.setTitle("申请成功")
				.setMessage("申请成功，请保持通信畅通！")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						}).show();
	}
}
