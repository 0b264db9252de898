/*
 * Shows and edits the signed-in user's profile. onCreate binds the views and builds mHandler, then
 * starts two requests: one for the stored profile values and one for the choice lists behind the
 * picker fields. Each network callback only wraps its raw result in a Message. mHandler switches
 * on what, parses the JSON and updates views on its own thread. Tapping save checks the nickname
 * and emergency phone, copies every field into the set* strings and posts them with link_pic. A
 * new avatar goes through pick or capture, then crop, then a saved JPEG, then a signed upload; the
 * returned URL becomes link_pic for the next save.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenex.app.R;
import com.ralbenex.base.autils.QtydImageLoader;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.ChannelUtil;
import com.ralbenex.utils.IOStreamUtil;
import com.ralbenex.utils.JacksonJsonParser;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MD5Util;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.http.NetworkBean;
import com.alnofen.youdai.http.ToolsCard;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.util.StringUtils;
import com.alnofen.youdai.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own OnClickListener, so one onClick switch on the view id serves the title
 * bar, the avatar and every picker field.
 */
public class DatumActivity extends QtydActivity implements View.OnClickListener{
	
	private RelativeLayout mRlLeft; // 左边返回
	private TextView mTitleName; // 标题名称
	/**
	 * Title-bar right text, made visible and labelled save in initTitleBar; its click runs the
	 * save path in onClick.
	 */
	private TextView mTvRight;
	
	ImageView datum_touxiang;
	EditText datum_nickname,datum_certificate_address,datum_dwell_address
							,datum_urgency_name,datum_urgency_phone;
	TextView datum_income,datum_education,datum_profession,datum_marriage
							,datum_children,datum_insurance1,datum_insurance2;
	/**
	 * Response code text that counts as success. initNetDataEdit tests it with contains, so any
	 * code holding these digits as a substring passes.
	 */
	private static final String PASS = "100000";
	
	/* 请求识别码 */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * IMAGE_REQUEST_CODE 0 and CAMERA_REQUEST_CODE 1 equal the positions of the two entries in
     * items, so the picker's which index doubles as the request code.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int REQUEST_DATUM = 21;
    /**
     * The values 17 to 23 serve only as Message.what codes for mHandler. They are kept apart from
     * the startActivityForResult codes 0 to 2.
     */
    private static final int RESPONSE_DATUM = 20;  // handler message信息码
    private static final int RESPONE_CODE = 17;
    private static final int RSP_ER = 19;      // 请求出错	 
	private static final int RSP_WRONG = 18;// 返回错误信息
	private static final int RSP_OK = 22;      // 保存资料信息返回
	private static final int LINK_PIC = 23;     // 上传图片信息返回
	
	private RelativeLayout datum_rel_touxiang;
	
    /**
     * Order matters: index 0 opens the gallery and index 1 the camera, matching the request codes
     * above.
     */
    private String[] items = new String [] {"选择本地图片", "拍照"};
    /**
     * Holds the list shown by the most recently opened picker. It is shared between shoudialog and
     * that dialog's click listener, which reads it when an item is tapped.
     */
    String[] cities = null;
    private AlertDialog adialog = null;
    
    
    //获取后台配置文件
    String[] marryall = null;        // 婚否
    /**
     * These arrays, from marryall through officeall, are filled by the REQUEST_DATUM case from
     * each entry's "val". They stay null until the config response is parsed.
     */
    String[] childall = null;        // 有没有孩子
    String[] yanglaoall = null;      // 养老保险
    String[] renshouall = null;      // 人寿保险
    String[] educationall = null;    // 教育水平
    String[] incomeall = null;       // 月收入
    String[] officeall = null;       // 职业
    
    //获取接口

    String nick_name,phone,renshou,education,professional,id_address
    						,child,yanglao,address,income,marry,link_pic,linkman;
    
    //参数接口
    String setnickname = "",setincome = "",seteducation = "",setprofession = ""
    						,setmarriage = "",setchildren = "",seturgency_name,seturgency_phone = ""
    						,setinsurance1 = "",setinsurance2 = "",setcertificate_address = ""
    						,setdwell_address = "";
   
    
	/**
	 * The order matters: the layout must be set before findViewById, views must exist before
	 * listeners are attached, and mHandler must exist before the two requests start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datum);
        StatusBarUtils.setStatusBar(this);
		initTitleBar();
		init();
		initlistener();
		
		// The requests started below post to mHandler from their callbacks, so mHandler has to be
		// assigned before any of them returns.
		mHandler = new Handler() {//创建Handler

			@Override
			public void handleMessage(Message msg) {
					 // Only what selects the branch; arg1 is set by the senders but never read
					 // here.
					 switch (msg.what) {
					 
						// Expects {"response":{"info":…,"content":{…}}}, with every profile key
						// present as a value getString can return.
						case RESPONSE_DATUM:// 个人资料信息
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(msg.obj.toString())
										.getJSONObject("response");

								// The result is unused. The call only throws JSONException when
								// "info" is missing, which sends control to the catch that closes
								// the screen.
								jsonObject.getJSONObject("info");
								JSONObject content = jsonObject.getJSONObject("content");

									 // If any key is missing, getString throws before the setText
									 // calls run, and the screen is closed instead of showing empty fields.
									 nick_name = content.getString("nick_name");
									 phone = content.getString("phone");
									 link_pic = content.getString("app_litpic");
									 renshou = content.getString("renshou");
									 education = content.getString("education");
									 professional = content.getString("professional");
									 id_address = content.getString("id_address");
									 child = content.getString("child");
									 yanglao = content.getString("yanglao");
									 address = content.getString("address");
									 income = content.getString("income");
									 marry = content.getString("marry");
									 linkman = content.getString("linkman");
									 
									 datum_nickname.setText(nick_name);
									 // The profile's "phone" fills the emergency-contact phone
									 // box, and save later sends that box back as phone.
									 datum_urgency_phone.setText(phone);
									 // The avatar comes from the URL and cache file name held by
									 // UserFacade, not from the app_litpic value just read.
									 QtydImageLoader.getInstance().displayImage(datum_touxiang, UserFacade.getInstance().getAppLitpic(), UserFacade.getInstance().getLitPicFileName());
									 datum_insurance1.setText(renshou);
									 datum_education.setText(education);
									 datum_profession.setText(professional);
									 datum_certificate_address.setText(id_address);
									 datum_children.setText(child);
									 datum_insurance2.setText(yanglao);
									 datum_dwell_address.setText(address);
									 datum_income.setText(income);
									 datum_marriage.setText(marry);
									 datum_urgency_name.setText(linkman);
									 
							} catch (JSONException e1) {
								// A malformed profile ends the screen after the toast, so the user
								// never edits a partly filled form.
								e1.printStackTrace();
								Utils.showToast(DatumActivity.this, "服务器异常，请稍后再试试");
								DatumActivity.this.finish();
							}
							
							break;
							
						// Save succeeded. The user entity already got the new nickname in onClick,
						// so finishing is all that is left.
						case RSP_OK://保存资料信息
							hiddenLoadingDialog();
							Utils.showToast(DatumActivity.this, "保存成功");
							LogUtils.debug("TAG, 保存成功");
							LinkedHashMap<String, String> params1 = new LinkedHashMap<String, String>();
							params1.put("nick_name", setnickname);
							params1.put("income", setincome);
							params1.put("education", seteducation);
							params1.put("professional", setprofession);
							params1.put("marry", setmarriage);
							params1.put("child", setchildren);
							params1.put("linkman", seturgency_name);
							params1.put("phone", seturgency_phone);
							params1.put("renshou", setinsurance1);
							params1.put("yanglao", setinsurance2);
							params1.put("id_address", setcertificate_address);
							params1.put("address", setdwell_address);
							
							DatumActivity.this.finish();
							break;

						case RSP_WRONG://保存资料信息
							hiddenLoadingDialog();
							// The server's error text, which initNetDataEdit put into obj.
							String error_info = (String) msg.obj;
							Utils.showToast(DatumActivity.this, error_info);
							
							break;
							
						case RSP_ER://保存资料信息
							hiddenLoadingDialog();
							Utils.showToast(DatumActivity.this, "服务器异常，请稍后再试试");
							
						break;
						
						// Each of the seven config arrays holds objects with "val", copied in
						// order so that dialog index i maps to array[i]. Example: user_marry
						// [{"val":"A"},{"val":"B"}] gives marryall {"A","B"}.
						case REQUEST_DATUM:// 获取后台配置文件
							JSONObject object11 = null;
							try {
								object11 = new JSONObject(msg.obj.toString())
										.getJSONObject("response");
								object11.getJSONObject("info");
								JSONObject content = object11.getJSONObject("content");
								
								JSONArray marryall11 = content.getJSONArray("user_marry");
					            // A fresh array sized from the JSON length replaces any earlier
					            // one, so a repeated response does not append.
					            marryall = new String[marryall11.length()];
								for (int i = 0; i < marryall11.length(); i++) {
									JSONObject temp = (JSONObject) marryall11
											.get(i);// 取第i个
									marryall[i] = temp.getString("val");
								}
								
								JSONArray childall11 = content.getJSONArray("user_child");
					            childall = new String[childall11.length()];
								for (int i = 0; i < childall11.length(); i++) {
									JSONObject temp = (JSONObject) childall11
											.get(i);// 取第i个
									childall[i] = temp.getString("val");
								}
								
								JSONArray officeall11 = content.getJSONArray("user_company_office");
					            officeall = new String[officeall11.length()];
								for (int i = 0; i < officeall11.length(); i++) {
									JSONObject temp = (JSONObject) officeall11
											.get(i);// 取第i个
									officeall[i] = temp.getString("val");
								}
								
								JSONArray yanglaoall11 = content.getJSONArray("user_yanglao");
					            yanglaoall = new String[yanglaoall11.length()];
								for (int i = 0; i < yanglaoall11.length(); i++) {
									JSONObject temp = (JSONObject) yanglaoall11
											.get(i);// 取第i个
									yanglaoall[i] = temp.getString("val");
								}
								
								JSONArray renshouall11 = content.getJSONArray("user_renshou");
					            renshouall = new String[renshouall11.length()];
								for (int i = 0; i < renshouall11.length(); i++) {
									JSONObject temp = (JSONObject) renshouall11
											.get(i);// 取第i个
									renshouall[i] = temp.getString("val");
								}
								
								JSONArray educationall11 = content.getJSONArray("user_education");
					            educationall = new String[educationall11.length()];
								for (int i = 0; i < educationall11.length(); i++) {
									JSONObject temp = (JSONObject) educationall11
											.get(i);// 取第i个
									educationall[i] = temp.getString("val");
								}
								
								JSONArray incomeall11 = content.getJSONArray("user_income");
					            incomeall = new String[incomeall11.length()];
								for (int i = 0; i < incomeall11.length(); i++) {
									JSONObject temp = (JSONObject) incomeall11
											.get(i);// 取第i个
									incomeall[i] = temp.getString("val");
								}
								
							} catch (JSONException e) {
								// Only logged. Arrays parsed before the failing key already hold
								// new values; the rest keep their old ones, which are null on
								// first load.
								e.printStackTrace();
							}
							
							break;
							
						case RESPONE_CODE://修改资料信息
							com.alnofen.youdai.http.NetworkBean.PostUserDatumRsp postRegSixRsq = (com.alnofen.youdai.http.NetworkBean.PostUserDatumRsp) msg.obj;
							if (postRegSixRsq.postuserdatums.info.code.equals("100000")) {
							}
							break;
							
							
						// On success, stores complete_url in link_pic and in the user entity so
						// the next save sends it. It then moves the cropped file into the avatar
						// cache file.
						case LINK_PIC:// 上传图片信息
							JSONObject object1;
							try {
								object1 = new JSONObject(msg.obj.toString()).getJSONObject("response");
								
								JSONObject info = object1.getJSONObject("info");
							
								// Matches only when the parsed code is a String equal to these
								// digits, because equals compares the JSON object value with a
								// String.
								if(info.get("code").equals(String.valueOf(100000))){
									JSONObject content = object1.getJSONObject("content");
									
									link_pic = content.getString("complete_url");
									UserFacade.getInstance().getUserEntity().app_litpic = link_pic;
									
									try {
										
										// Drops the full-size camera capture, which is no longer
										// needed once the cropped image is uploaded.
										File faceImage = new File("/sdcard/hsd/image/" + UserFacade.getInstance().getFaceImageFileName());
										if (faceImage.exists()) {
											faceImage.delete();
										}
										
										// The copy runs only if getImageToView's cropped file is
										// still present.
										File file = new File("/sdcard/hsd/image/" + UserFacade.getInstance().getFaceImageSmallFileName());
										if(file.exists()){
											
											File litPicFile = new File("/sdcard/hsd/image/" + UserFacade.getInstance().getLitPicFileName());
											if (litPicFile.exists()) {
												litPicFile.delete();
											}
											// Recreated empty and then overwritten below, so no
											// bytes of the old avatar remain.
											litPicFile.createNewFile();
											
											FileOutputStream fS=new FileOutputStream(litPicFile);
											// Copies the cropped JPEG bytes into the lit-pic file,
											// so a later displayImage with getLitPicFileName finds
											// the new picture.
											fS.write(IOStreamUtil.getInstance().readBytes(new FileInputStream(file), true));
											fS.flush();
											fS.close();
											
											// Removing the small file means uploadFile's exists
											// check fails until a new crop writes it again.
											file.delete();
											
										}
									} catch (Exception e) {
										// File errors are only logged; link_pic and the user
										// entity have already been updated.
										e.printStackTrace();
									}
									
								}else {
									Utils.showToast(DatumActivity.this, "头像上传失败");
									}
							
							} catch (Exception e1) {
								e1.printStackTrace();
								Utils.showToast(DatumActivity.this, "头像上传失败");
							}
							
							break;
							
					}

			}

		};
		initNetData();
		initNetDataCfg();
		
	}
	
	
	/**
	 * Created in onCreate on the main thread; the no-argument Handler binds to that thread's
	 * Looper, so handleMessage may touch views.
	 */
	Handler mHandler;
	
	private void initTitleBar() {
		mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		mTitleName = (TextView) findViewById(R.id.tv_title);
		mTvRight = (TextView) findViewById(R.id.tv_right);
		mTvRight.setVisibility(View.VISIBLE);
		
		mTitleName.setText(R.string.my_datum);
		mTvRight.setText(R.string.save);
		
		mRlLeft.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}
	
	/**
	 * Each field is looked up once. EditTexts take free text; the TextViews show values chosen
	 * from the config lists.
	 */
	private void init(){
		datum_touxiang = (ImageView) findViewById(R.id.datum_touxiang);
		datum_income = (TextView) findViewById(R.id.datum_income);
		datum_education = (TextView) findViewById(R.id.datum_education);
		datum_profession = (TextView) findViewById(R.id.datum_profession);
		datum_marriage = (TextView) findViewById(R.id.datum_marriage);
		datum_children = (TextView) findViewById(R.id.datum_children);
		datum_insurance1 = (TextView) findViewById(R.id.datum_insurance1);
		datum_insurance2 = (TextView) findViewById(R.id.datum_insurance2);
		datum_nickname = (EditText) findViewById(R.id.datum_nickname);
		datum_urgency_name = (EditText) findViewById(R.id.datum_urgency_name);
		datum_urgency_phone = (EditText) findViewById(R.id.datum_urgency_phone);
		datum_certificate_address = (EditText) findViewById(R.id.datum_certificate_address);
		datum_dwell_address = (EditText) findViewById(R.id.datum_dwell_address);
		
		datum_rel_touxiang  = (RelativeLayout) findViewById(R.id.datum_rel_touxiang);
		
	}
	
	
	/**
	 * The nickname and emergency fields also get this listener, but onClick has no case for them,
	 * so a tap only lets the user edit.
	 */
	private void initlistener(){
		datum_touxiang.setOnClickListener(this);
		datum_nickname.setOnClickListener(this);
		datum_income.setOnClickListener(this);
		datum_education.setOnClickListener(this);
		datum_profession.setOnClickListener(this);
		datum_marriage.setOnClickListener(this);
		datum_children.setOnClickListener(this);
		datum_urgency_name.setOnClickListener(this);
		datum_urgency_phone.setOnClickListener(this);
		datum_insurance1.setOnClickListener(this);
		datum_insurance2.setOnClickListener(this);
		datum_rel_touxiang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping either the whole avatar row or the image opens the same source picker.
		case R.id.datum_rel_touxiang:
		case R.id.datum_touxiang:
			showPicturePicker(DatumActivity.this);
			break;

		case R.id.datum_income:
			// The number picks both the config array and the target view in shoudialog: 1 income,
			// 2 education, 3 profession, 4 marriage, 5 children, 6 life insurance, 7 pension.
			shoudialog(1);
			break;
			
		case R.id.datum_education:
			shoudialog(2);
			break;
			
		case R.id.datum_profession:
			shoudialog(3);
			break;
			
		case R.id.datum_marriage:
			shoudialog(4);
			break;
			
		case R.id.datum_children:
			shoudialog(5);
			break;
			
		case R.id.datum_insurance1:
			shoudialog(6);
			break;

		case R.id.datum_insurance2:
			shoudialog(7);
			break;
			
		case R.id.rl_left:

			DatumActivity.this.finish();
			break;
			
			
		case R.id.cancle:
			adialog.dismiss();
			break;
			
		case R.id.tv_right:   //保存资料
				showLoadingDialog();
			// The user's own phone from preferences, defaulting to empty. It is compared below so
			// the user cannot list themselves as the emergency contact.
			String ownPhone= QtydSharedPreferences.getPreferences().getString("phone", "");
			
			// Counts each character outside 0x00–0xFF as two. Example: "张三ab" becomes "****ab",
			// length 6, and is accepted; "ab" has length 2 and is rejected.
			int length = datum_nickname.getText().toString().trim().replaceAll("[^\\x00-\\xff]", "**").length();
			LogUtils.debug("xxxxxx==="+length);	
			// An empty nickname skips the 4 to 18 length rule entirely.
			if(!TextUtils.isEmpty(datum_nickname.getText().toString().trim()) && (length <4 || length>18)){
				Toast.makeText(DatumActivity.this, "昵称格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
				hiddenLoadingDialog();
			}else {
				// The emergency phone is optional. When blank, the else branch saves without phone
				// checks; when filled, it must pass isPhoneNumber and differ from ownPhone.
				if(!TextUtils.isEmpty(datum_urgency_phone.getText().toString().trim())){
					if(StringUtils.getInstance().isPhoneNumber(""+datum_urgency_phone.getText().toString().trim())){
						if(ownPhone.equals(""+datum_urgency_phone.getText().toString().trim())){
							Toast.makeText(DatumActivity.this, "紧急联系人不能是自己", Toast.LENGTH_SHORT).show();
							hiddenLoadingDialog();
						}else {
							setnickname = datum_nickname.getText().toString().trim();
							// The nickname goes into the shared user entity before the server
							// replies, so it holds the new value even if the save fails.
							UserFacade.getInstance().getUserEntity().setNick_name(setnickname);
							setincome = datum_income.getText().toString().trim();
							seteducation = datum_education.getText().toString().trim();
							setprofession = datum_profession.getText().toString().trim();
							setmarriage = datum_marriage.getText().toString().trim();
							setchildren = datum_children.getText().toString().trim();
							seturgency_name = datum_urgency_name.getText().toString().trim();
							seturgency_phone = datum_urgency_phone.getText().toString().trim();
							setinsurance1 = datum_insurance1.getText().toString().trim();
							setinsurance2 = datum_insurance2.getText().toString().trim();
							setcertificate_address = datum_certificate_address.getText().toString().trim();
							setdwell_address = datum_dwell_address.getText().toString().trim();
							
							// link_pic is whatever the profile load or the last successful upload
							// set.
							initNetDataEdit(setnickname,link_pic,setincome,seteducation,setprofession,setmarriage,setchildren
									,seturgency_name,seturgency_phone,setinsurance1,setinsurance2,setcertificate_address,setdwell_address);
							
						}
					}else {
						Toast.makeText(DatumActivity.this, "紧急联系人号码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
						hiddenLoadingDialog();
					}
				}else{
					// Same copy and request as the filled-phone branch, with an empty emergency
					// phone.
					setnickname = datum_nickname.getText().toString().trim();
					UserFacade.getInstance().getUserEntity().setNick_name(setnickname);
					setincome = datum_income.getText().toString().trim();
					seteducation = datum_education.getText().toString().trim();
					setprofession = datum_profession.getText().toString().trim();
					setmarriage = datum_marriage.getText().toString().trim();
					setchildren = datum_children.getText().toString().trim();
					seturgency_name = datum_urgency_name.getText().toString().trim();
					seturgency_phone = datum_urgency_phone.getText().toString().trim();
					setinsurance1 = datum_insurance1.getText().toString().trim();
					setinsurance2 = datum_insurance2.getText().toString().trim();
					setcertificate_address = datum_certificate_address.getText().toString().trim();
					setdwell_address = datum_dwell_address.getText().toString().trim();
					
					
					initNetDataEdit(setnickname,link_pic,setincome,seteducation,setprofession,setmarriage,setchildren
							,seturgency_name,seturgency_phone,setinsurance1,setinsurance2,setcertificate_address,setdwell_address);
					
				}
			}
			
		}
		
	}
	
	
	
	/**
     * 选择对话框
     * @param context
     */
    public void showPicturePicker(final Context context) {
    	 AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle("图片来源");
         builder.setNegativeButton("取消", null);
         builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case IMAGE_REQUEST_CODE:
					Intent intent = new Intent();     

	                    // ACTION_PICK with an image type returns a content Uri in data, which
	                    // onActivityResult sends to cropping.
	                    intent.setType("image/*");  
	                    intent.setAction(Intent.ACTION_PICK);  
	                    startActivityForResult(intent,IMAGE_REQUEST_CODE); 
					
					break;
					
				case CAMERA_REQUEST_CODE:
					
					// 调用系统的拍照功能
					Intent intentFromCapture = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可用，存储照片文件
					if (ToolsCard.hasSdcard()) {
						// The camera writes the full image here; onActivityResult rebuilds the
						// same path to read it back.
						File file = new File("/sdcard/hsd/image/"+UserFacade.getInstance().getFaceImageFileName());
						// From Android N, passing a file Uri to another app throws, so a
						// FileProvider content Uri with a read grant is used instead.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							intentFromCapture.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			                Uri contentUri = FileProvider.getUriForFile(context, "com.ralbenex.app.HrcfuProvider", file);
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
			            } else {
			            	intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			            }
						
						
					}
					// Without an SD card the camera starts with no EXTRA_OUTPUT, and
					// onActivityResult then only shows the no-storage toast.
					startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);
					
					break;
				}

			}
		});
         builder.create().show();
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Cancelled or failed results are skipped, but super still runs for every result.
    	if (resultCode == RESULT_OK) {// 是否选择，没选择就不会继续
			switch (requestCode) {
			case CAMERA_REQUEST_CODE://调用相机返回
				// 判断存储卡是否可用
				if (ToolsCard.hasSdcard()) {
					// Must match the path given to the camera in showPicturePicker.
					File file = new File("/sdcard/hsd/image/"+UserFacade.getInstance().getFaceImageFileName());
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						startPhotoZoom(FileProvider.getUriForFile(getContext(), "com.ralbenex.app.HrcfuProvider", file));
		            } else {
		            		startPhotoZoom(Uri.fromFile(file));
		            }

				} else {
					// A duration of 1 equals Toast.LENGTH_LONG.
					Toast.makeText(DatumActivity.this, "未找到存储卡，无法存储照片！", 1).show();
				}
				
				break;
			// The gallery result's Uri goes straight to the crop step.
			case IMAGE_REQUEST_CODE:// 如果是直接从相册获取
				// 裁剪所选图片
				startPhotoZoom(data.getData());

				break;
				
			case RESULT_REQUEST_CODE:
				// The crop app may return without data; without this check getImageToView would
				// fail on getExtras.
				if (data != null) {// /裁剪获得图片
					getImageToView(data);
				}

				break;
			}
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * 裁剪图片
	 * @param uri
	 */
    public void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop scaled to 320×320. "return-data" true asks for the bitmap in the
		// result extras under "data", which getImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Lets the crop app read and write the content Uri supplied on N and later.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
		intent.setDataAndType(uri, "image/*");// uri
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);// 输出图片大小
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
    
    
    /**
	 * 将裁剪后的图片文件压缩存储
	 */
    private void getImageToView(Intent data) {

		Bundle extras = data.getExtras();
		if (extras != null) {

			// The 320×320 bitmap the crop step returned because of "return-data".
			Bitmap photo = extras.getParcelable("data");

			// The preview is set before saving and uploading, so the new picture shows even if the
			// upload fails.
			BitmapDrawable drawable = new BitmapDrawable(photo);
			datum_touxiang.setImageDrawable(drawable);
			try {
				File file = new File("/sdcard/hsd/image");

				if (!file.exists()) {
					// mkdirs creates the whole folder chain when it is missing.
					file.mkdirs();
				}
				File photoFileSmall = new File("/sdcard/hsd/image/"+UserFacade.getInstance().getFaceImageSmallFileName());

				if (photoFileSmall.exists()) {
					// An existing file is replaced; when none exists, FileOutputStream creates it.
					photoFileSmall.delete();
					photoFileSmall.createNewFile();
				}
				
				FileOutputStream fileOutputStream = new FileOutputStream(photoFileSmall);
				// Saved as JPEG at quality 90. This file is what uploadFile hashes and sends.
				photo.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
				fileOutputStream.flush();
				// The stream is closed before uploadFile reopens the same file to read it.
				fileOutputStream.close();
				
				//上传图片
				
				uploadFile();
				
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(DatumActivity.this, "头像上传失败");
			}
		}
	}

    
    /**
	 * dialog事件 设置对话框选项
	 * @param id
	 */
	private void shoudialog(int id) {
		// Chooses the list for the tapped field. Example: id 4 gives marryall, and the array below
		// gives datum_marriage. An id outside 1 to 7 leaves cities unchanged and fails at the
		// index below.
		if(id == 1)
			cities = incomeall;
		else if(id == 2)
				cities = educationall;
		else if(id == 3)
				cities = officeall;
		else if(id == 4)
				cities = marryall;
		else if(id == 5)
				cities = childall;
		else if(id == 6)
				cities = renshouall;
		else if(id == 7)
				cities = yanglaoall;
		// Entries follow the same order as the ids above, so id - 1 selects the view that receives
		// the choice.
		final TextView picked = new TextView[]{datum_income, datum_education, datum_profession, datum_marriage, datum_children, datum_insurance1, datum_insurance2}[id - 1];
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// The tapped row's text is written into picked, read from cities at tap time.
		dialog.setItems(cities, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

						// Indexes 0–8 have their own cases, and any later index is set by the
						// default case.
						switch (which) {

							case 0:
								picked.setText(cities[0]);
								break;
								
							case 1:
								picked.setText(cities[1]);
								break;
								
							case 2:
								picked.setText(cities[2]);
								break;
								
							case 3:
								picked.setText(cities[3]);
								break;
								
							case 4:
								picked.setText(cities[4]);
								break;
								
							case 5:
								picked.setText(cities[5]);
								break;
								
							case 6:
								picked.setText(cities[6]);
								break;
								
							case 7:
								picked.setText(cities[7]);
								break;

							case 8:
								picked.setText(cities[8]);
								break;

							default:
								picked.setText(cities[which]);
								break;
						
							}
						}
				});
		dialog.show();
}

	

	/**
	 * 添加保存资料所需的接口
	 */
	private void initNetDataEdit(String nickname,String app_litpic,String income,String education
			,String professional,String marry,String child,String linkman,String phone,String renshou
			,String yanglao,String id_address,String address) {
		// The arguments are reordered to match updateUserInfoDetail's own order. Example: marry
		// goes third, right after app_litpic.
		WebAction.create().updateUserInfoDetail(nickname,app_litpic,marry,child,yanglao,renshou,education,id_address,address,income,professional,linkman,phone, new WebAction.PostTORegSixCb() {
			
			@Override
			public void onResult(int status, String result) {
				com.alnofen.youdai.http.NetworkBean.PostUserDatumRsp postdatum = new com.alnofen.youdai.http.NetworkBean.PostUserDatumRsp();
				// Parses the raw body. A null result, missing info or missing code is treated as a
				// server error before any code is compared.
				postdatum.postuserdatums = JacksonJsonParser.parseJSON(result,NetworkBean.PostUserDatum.class);
				if (postdatum.postuserdatums == null || postdatum.postuserdatums.info == null
						|| postdatum.postuserdatums.info.code == null) {
					mHandler.sendEmptyMessage(RSP_ER);
					return;
				}
				// arg1 gets RSP_OK or RSP_ER, but the handler switches only on what, which is
				// RSP_OK or RSP_WRONG.
				int resultCode = (postdatum.postuserdatums.info.code).contains(PASS) ? RSP_OK : RSP_ER;
				
				String error = postdatum.postuserdatums.info.error;
				Message msg = Message.obtain();
				msg.what = (postdatum.postuserdatums.info.code).contains(PASS) ? RSP_OK : RSP_WRONG;
				msg.arg1 = resultCode;
				// The error text rides along even on success; only the RSP_WRONG case shows it.
				msg.obj = error;
				LogUtils.debug("TAG, 这里是添加保存资料所需的接口中的信息======================================"+msg);
				mHandler.sendMessage(msg);
			}
		});
	}
	
	
	/**
	 * 添加个人资料数据的接口
	 */
	private void initNetData() {
		// The raw response string is passed as is and status is ignored; parsing and failure
		// handling happen in the RESPONSE_DATUM case.
		WebAction.create().getUserInfoDetail(new WebAction.PostToUserInfodtlCb() {
			
			@Override
			public void onResult(int status, String result) {
				Message msg = Message.obtain();
				 msg.what = RESPONSE_DATUM;
				 msg.arg1 = RESPONSE_DATUM;
				 msg.obj = result;
				
				 mHandler.sendMessage(msg);
				 LogUtils.debug("TAG, 这里是账户资料中的DatumActivity的账户资料昵称======================================"+msg);
			}
		});
	}
	
	/**
	 * 添加后台配置文件所需的接口
	 */
	private void initNetDataCfg() {
		// Like initNetData, it forwards the raw body; REQUEST_DATUM fills the picker arrays from
		// it.
		WebAction.create().getUserInfoConfig(new WebAction.PostToUserInfoCfgCb() {
			
			@Override
			public void onResult(int status, String result) {
				Message msg = Message.obtain();
				 msg.what = REQUEST_DATUM;
				 msg.arg1 = REQUEST_DATUM;
				 msg.obj = result;
				
				 mHandler.sendMessage(msg);
				 LogUtils.debug("TAG, 这里是账户资料中的DatumActivity的initNetDataCfg账户资料配置y昵称======================================"+msg);
				
			}
		});
	}

	
	/**
	 * 头像上传
	 */
	private  void uploadFile() {
		// Reads the cropped avatar, builds a signed header and posts the bytes; the reply comes
		// back as LINK_PIC.
		try{
			LogUtils.debug("TAG,上传文件+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");  
			File file = new File("/sdcard/hsd/image/" + UserFacade.getInstance().getFaceImageSmallFileName());
			// When the file is missing, nothing is sent and no message is shown.
			if(file.exists()){
				//得到文件的输入流
			    InputStream in = new FileInputStream(file);
			    // The whole file is held in memory so the same bytes are hashed and sent.
			    byte[] bys = IOStreamUtil.getInstance().toByteArray(in);
			    
			    //设置请求参数参数
			    String accessid = UserFacade.getInstance().getAccessId();
			    // Unix time in whole seconds, also part of the signed string.
			    String reqtime = String.valueOf(System.currentTimeMillis()/1000);//请求时间（秒）
			    String reqlength = String.valueOf(file.length());//文件的字节长度
			    // Upload name is username_seconds.jpg; for example, user "u1" at second 1000 gives
			    // "u1_1000.jpg".
			    String fileurl = UserFacade.getInstance().getUsername()+"_"+(System.currentTimeMillis()/1000)+".jpg";//对应的文件名称(上传时使用)
			    // Lowercase hex MD5 of the exact bytes sent, sent again as reqcontentmd5.
			    String reqcontentmd5 = MD5Util.getInstance().md5OfBytes(bys).toLowerCase();
			    // Action name and five header values joined by newlines in fixed order. Changing
			    // the order or any value changes the hash.
			    String sign="file_upload"+"\n"+accessid+"\n"+reqtime+"\n"+reqlength+"\n"+reqcontentmd5+"\n"+fileurl;
			    String keysign = MD5Util.getInstance().md5(sign);
			    String key = UserFacade.getInstance().getAccessKey();
			    // A second MD5 over the first hash plus the access key. Only this result goes out
			    // as "sign"; the key itself is never put in the header.
			    String nsign = MD5Util.getInstance().md5(keysign+key);
			    sign = nsign;
			    //设置请求参数
			    Map<String,String> header = new HashMap<>();
			    
			    header.put("accessid",accessid);
			    header.put("action", "file_upload");
			    header.put("version", "file_upload");
			    header.put("device_port", "android");
			    header.put("APP_MARKETING", "anzhi");
			    // Channel value from ChannelUtil, sent for tracking.
			    header.put("trackid", ChannelUtil.getChannel());
			    header.put("reqtime", reqtime);
			    header.put("reqlength", reqlength);
			    header.put("reqcontentmd5", reqcontentmd5);
			    header.put("sign", sign);
			    header.put("fileurl", fileurl);
			    
			    //发送网络请求
			    WebAction.create().uploadUserInfo(new WebAction.PostToUserInfoCfgCb() {
					
					@Override
					public void onResult(int status, String result) {
						Message msg = Message.obtain();
						 msg.what = LINK_PIC;
						 msg.arg1 = LINK_PIC;
						 msg.obj = result;
						
						 mHandler.sendMessage(msg);
						 LogUtils.debug("TAG, UploadFilez中的提交测试============================"+msg);
					}
				},header,bys);

		}

		}catch (Exception e) {
			// Covers read, hash and request-setup failures; the preview set in getImageToView
			// stays on screen.
			e.printStackTrace();
			Utils.showToast(DatumActivity.this, "头像上传失败");
		}
		
			}
		
}
