/*
 * Loads the user's dedicated customer-service contact and shows it with a greeting built from the
 * user's surname and the gender implied by their ID number. onCreate builds the greeting inside
 * bindViews, installs a handler, and then sends the "vipcustom_serviceinfo" request. kefuInfo is
 * also assigned to the inherited bean field before the request, and on a successful message 0 the
 * handler copies kefuInfo's fields into the views. Taps place a phone call, open an external chat
 * app's launcher screen, or open a web chat link built from kefuInfo.getQq().
 */
package com.ralbenex.activity.vipcustom;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.mall.bean.CustomKeFuBean;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.QtydImageLoader;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.DesUtils;
import com.alnofen.youdai.util.Utils;

public class CustomKeFuActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout backLayout;
	TextView phoneText;
	TextView weixinText;
	TextView qqText;
	TextView jiyuText;
	ImageView avatarImage;
	
	private TextView backIcon;
	private TextView phoneIcon;
	private TextView weixinIcon;
	private TextView qqIcon;
	
	String greeting;
	CustomKeFuBean kefuInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_kefu);

        StatusBarUtils.initStatusBar(this);
        kefuInfo = new CustomKeFuBean();
        // Links the inherited bean field to kefuInfo before the request goes out; the handler then
        // reads only kefuInfo, so the two must stay the same object.
        bean = kefuInfo;

        bindViews();
        bindClickListeners();
        
        // The handler is installed before the request is sent; it only handles what 0, the same
        // number passed as the second argument to request below.
        handler = new QtydHandler() {
			@Override
			public void onMessage(Message msg){
				switch(msg.what){
				case 0:
					ResStringBean response = (ResStringBean)msg.obj;
					if(response.isSuccess()){//网络成功
						phoneText.setText(kefuInfo.getPhone());
						weixinText.setText(kefuInfo.getWeixin());
						qqText.setText(kefuInfo.getQq());
						// greeting was set once in bindViews as surname plus title, and it is
						// empty when neither is known, so the text still reads correctly without
						// them.
						jiyuText.setText("尊敬的"+greeting+",我是您的专属客服"+kefuInfo.getName());
						QtydImageLoader.getInstance().displayImage(avatarImage, kefuInfo.getImageUrl());
					}else{
						Utils.showToast(CustomKeFuActivity.this, response.message);
					}
					break;
				}
			}
		};
		PostApi.getInstance().request("vipcustom_serviceinfo", 0, null, this);
        
    }

    private void bindViews() {
        Typeface iconfont = IconFontUtil.getIconFont();

        backLayout = (RelativeLayout) findViewById(R.id.custom_kefu_back);
        phoneText = (TextView) findViewById(R.id.custom_kefu_phone);
        weixinText = (TextView) findViewById(R.id.custom_kefu_weixin);
        qqText = (TextView) findViewById(R.id.custom_kefu_qq);
        avatarImage = (ImageView) findViewById(R.id.custom_kefu_img);
        jiyuText = (TextView) findViewById(R.id.custom_kefu_jiyu);

        backIcon = (TextView) findViewById(R.id.custom_kefu_back_icon);
        phoneIcon = (TextView) findViewById(R.id.kefu_phone_icon);
        weixinIcon = (TextView) findViewById(R.id.kefu_weixin_icon);
        qqIcon = (TextView) findViewById(R.id.kefu_qq_icon);

        backIcon.setTypeface(iconfont);
        phoneIcon.setTypeface(iconfont);
        weixinIcon.setTypeface(iconfont);
        qqIcon.setTypeface(iconfont);

        // 截取姓氏，判断性别，组装问候语
        String realName = UserFacade.getInstance().getRealname();      // 真实姓名
        String realSex = "";                                         //性别
        // The stored card number is decrypted before its length and gender digit are checked.
        String cardId = DesUtils.decrypt(UserFacade.getInstance().getCardId(),"YOUR_KEY");
        // 15-digit card numbers carry gender in the 15th character (index 14), and 18-digit ones
        // in the 17th (index 16); an odd digit gives 先生 and anything else gives 女士. For example,
        // an 18-character number with '4' at index 16 gives 女士, and any other length leaves
        // realSex empty.
        if(cardId.length() == 15){

            String sexTag = cardId.substring(14, 15);
            if (sexTag.equals("1") || sexTag.equals("3") || sexTag.equals("5") || sexTag.equals("7")
                    || sexTag.equals("9")) {
                realSex = "先生";
            } else {
                realSex = "女士";
            }
        }else if(cardId.length() == 18){
            String sexTag = cardId.substring(16, 17);
            if (sexTag.equals("1") || sexTag.equals("3") || sexTag.equals("5") || sexTag.equals("7")
                    || sexTag.equals("9")) {
                realSex = "先生";
            } else {
                realSex = "女士";
            }
        }

        // Uses only the first character of the real name as the surname; an empty name leaves just
        // the title, and if the card length also matched neither case, greeting is "".
        greeting = (realName.isEmpty() ? "" : realName.substring(0,1)) + realSex;
    }

    private void bindClickListeners() {
		backLayout.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		qqText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_kefu_back:
			finish();
			break;
			
		case R.id.custom_kefu_phone:
			Intent intent1 = new Intent();
			intent1.setAction(Intent.ACTION_CALL);
			// Uses whatever phone number kefuInfo holds at tap time; like the call on the other
			// screen, ACTION_CALL needs the CALL_PHONE permission.
			intent1.setData(Uri.parse("tel:" + kefuInfo.getPhone()));
			startActivity(intent1);
			break;	
			
		case R.id.custom_kefu_weixin:
			Intent intent2 = new Intent();
			// The explicit component names one specific external app's launcher activity; if that
			// app is not installed, starting the intent throws ActivityNotFoundException.
			ComponentName cmp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			intent2.setAction(Intent.ACTION_MAIN);
			intent2.addCategory(Intent.CATEGORY_LAUNCHER);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.setComponent(cmp);
			startActivityForResult(intent2, 0);
			break;
			
		case R.id.custom_kefu_qq:
			// The contact number from kefuInfo goes into the query string, and the link opens in
			// whatever app handles ACTION_VIEW for http, usually a browser.
			String url = "http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=" + kefuInfo.getQq();
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
			break;
		}
	}
}
