/*
 * WebAction sends the app's requests to the server without blocking the caller and hands each
 * reply back through a callback. Each public method builds an insertion-ordered parameter map and
 * submits a task to one static pool of eight threads. The task calls either the inherited
 * sendRequest with an action name or HttpClient directly, then passes the reply's string form to a
 * nested callback class or to a Resolver with an index. Callbacks therefore run on a pool thread,
 * not on the caller's thread. Success is reported as code 0 with the reply. Failures are reported
 * as 10000, 10001 or 500 with null, or as the exception text for Resolver calls.
 */
package com.alnofen.youdai.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.thread.QtydThreadFactory;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.util.DesUtils;

import java.util.LinkedHashMap;
import org.json.JSONObject;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Web端交互
 */
public class WebAction extends BaseApi {

	/**
	 * At most eight requests run at the same time across every WebAction instance. A ninth
	 * submitted task waits in the pool's queue until a thread becomes free.
	 */
	private static final int DEFAULT_POOL_SIZE = 8;


	/**
	 * The pool is static, so every instance returned by create() shares these threads and this
	 * queue. Worker threads come from QtydThreadFactory.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(DEFAULT_POOL_SIZE,new QtydThreadFactory());

	/**
	 * Each call returns a new object. Instances hold no state of their own, because the pool is
	 * static, so any instance can be used for any request.
	 */
	public static WebAction create(){
		return new WebAction();
	}

	/**
	 * The nested callback classes all follow one pattern, apart from PostToProtocolCfgCb and
	 * PostToGetAccountHomeCb. onResult(int, String) receives 0 and the reply text when the request
	 * returns. It receives a non-zero code with null when an exception is caught. These callbacks
	 * run on a pool thread.
	 */
	public static abstract class PostToBankListCb2 {
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToBankwwithdrawCb {
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToAccounCashApplyCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToBankUnbindingCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToUserRewardlistCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToSyscfgAreaCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToBankBindingPushCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToBankDetailCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostTobankVerifyCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostTobankBinDing_PushCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostTonickNameCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToUserUppaypwdCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostTouppwdCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToBorrowInvesttotalCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToInvestdetailCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToAccountLoglistCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToStringCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToUserInfodtlCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostTORegSixCb{
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToUserInfoCfgCb{
		public abstract void onResult(int code, String json);
	}

	/**
	 * The parameter is typed Object, but getProtocolConfig only ever passes the reply String or
	 * null.
	 */
	public static abstract class PostToProtocolCfgCb {
		public abstract void onResult(int code, Object data);
	}


	/**
	 * This class and the callback types after it, up to PostQian, are used by the methods that
	 * call HttpClient directly. Those methods report failures as 500 instead of 10000.
	 */
	public static abstract class PostToMallPoint {
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToPuserHome {
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostToPuserPic {
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostMallGrowthlog {
		public abstract void onResult(int code, String json);
	}
	public static abstract class PostLonginPart {
		public abstract void onResult(int code, String json);
	}

	public static abstract class PostMallPointlog {
		public abstract void onResult(int code, String json);
	}
	public static abstract class PostAccount {
		public abstract void onResult(int code, String json);
	}
	public static abstract class PostQian {
		public abstract void onResult(int code, String json);
	}

	/**
	 * This callback receives the reply already parsed by Gson into PostToAccountHomeRsp, instead
	 * of raw JSON text.
	 */
	public static abstract class PostToGetAccountHomeCb {
		public abstract void onResult(int code, NetworkBean.PostToAccountHomeRsp data);
	}



	/**
	 * Sends "bank_limit" with an empty parameter map. The Resolver gets idx back with the reply,
	 * so a caller that issues several requests can match each reply to its request.
	 */
	public void getBankLimit(final Resolver resolver, final int idx ) {

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
					Object result = sendRequest("bank_limit", p);
					// If sendRequest returns null, toString throws a NullPointerException. The
					// catch below handles it like any other failure.
					resolver.handle(result.toString(), idx);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the Resolver receives the exception message, which may be null,
					// in place of a reply. So the Resolver must tell errors from replies by
					// content alone.
					resolver.handle(e.getMessage(), idx);
				}
			}
		});


	}

	/**
	 * The "account_home" reply is parsed with a new Gson instance on the worker thread. A request
	 * failure and a JSON that does not match the bean class both end in the catch block, where
	 * they are reported as 10000 with a null bean.
	 */
	public void getAccountHome(final PostToGetAccountHomeCb callback ) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
					Object result = sendRequest("account_home", p);
					NetworkBean.PostToAccountHomeRsp rsp = new Gson().fromJson(result.toString(), NetworkBean.PostToAccountHomeRsp.class);
					callback.onResult(0, rsp);
				} catch (Exception e) {
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * The parameter map is built, and the pay password encrypted, on the caller's thread before
	 * submission. So an exception from DesUtils.encrypt or UserFacade propagates to the caller and
	 * never reaches the callback.
	 */
	public void applyCashWithdraw(final String amount,
											 final String bankId,
											 final String paypwd,
											 final String notifyUrl,
											 final PostToAccounCashApplyCb callback
											 ) {
		// The map is final so the task can capture it. LinkedHashMap keeps the order amount,
		// bank_id, pay_pwd, notify_url for whatever serialises the parameters.
		final Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("amount", amount);
		p.put("bank_id", bankId);
		// The DES key is read from the UserFacade singleton at call time. A key change after this
		// line does not affect this request.
		p.put("pay_pwd", DesUtils.encrypt(paypwd, UserFacade.getInstance().getDesKey()));
		p.put("notify_url", notifyUrl);

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {

					Object result = sendRequest("account_cash_apply", p);
					callback.onResult(0, result.toString());
				} catch (Exception e) {
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * Maps the arguments to the server's field names for "account_upgrade_info": code→ret_code,
	 * status→status_type, upResult→upgrade_result, error→error_msg. merpriv keeps its name.
	 * Results and exception messages go to the Resolver with idx.
	 */
	public void loadBorrowResult(final String code,
								 final String status,
								 final String upResult,
								 final String merpriv,
								 final String error,
								 final Resolver resolver,
								 final int idx){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
					p.put("ret_code", code);
					p.put("status_type", status);
					p.put("upgrade_result", upResult);
					p.put("merpriv", merpriv);
					p.put("error_msg", error);
					Object result = sendRequest("account_upgrade_info",p);
					resolver.handle(result.toString(), idx);
				} catch (Exception e) {
					resolver.handle(e.getMessage(),idx);
				}
			}
		});
	}


	/**
	 * Sends "bank_unbinding" with the bank_id. It prints the stack trace and reports 10000 on any
	 * failure.
	 */
	public void unbindBank(final String bankId,final PostToBankUnbindingCb callback){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> p = new LinkedHashMap<String, Object>();
					p.put("bank_id", bankId);
					Object result = sendRequest("bank_unbinding", p);
					callback.onResult(0, result.toString());
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * "syscfg_area" takes no parameters, so an empty map is passed directly.
	 */
	public void getSyscfgArea(final PostToSyscfgAreaCb callback){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {

					Object result = sendRequest("syscfg_area", new LinkedHashMap<String, Object>());
					callback.onResult(0, result.toString());
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});

	}

	/**
	 * 银行列表详情
	 * @param bankNo
	 * @param callback
	 */
	public void getBankDetail(final String bankNo,final PostToBankDetailCb callback){
		// The bankNo argument is sent as bank_no under the "bank_bin" action. The reply string
		// goes to the callback with code 0.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> p = new LinkedHashMap<String, Object>();
					p.put("bank_no",bankNo);
					Object result = sendRequest("bank_bin", p);
					callback.onResult(0, result.toString());
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * Sends "bank_binding" with bank_id and verify_code in that order. Any exception becomes 10000
	 * with null.
	 */
	public void  verifyBank(final String bankId,final String verifyCode,final PostTobankVerifyCb callback){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> p = new LinkedHashMap<String, Object>();
					p.put("bank_id",bankId);
					p.put("verify_code", verifyCode);
					Object result = sendRequest("bank_binding", p);
					callback.onResult(0,result.toString());


				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * The request to "bank_binding_push" carries bank_id alone in its parameter map.
	 */
	public void bindBankPush(final String bankId,final String bankList,final PostTobankBinDing_PushCb callback){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> p = new LinkedHashMap<String, Object>();
					p.put("bank_id", bankId);
					Object result = sendRequest("bank_binding_push",p);
					callback.onResult(0,result.toString());

				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * 设置昵称
	 * @param nickName
	 * @param callback
	 */
	public void setNickName(final String nickName,final PostTonickNameCb callback){
		// Sends the new nickname as nick_name to "user_nickname".
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,Object> p = new LinkedHashMap<String, Object>();
					p.put("nick_name",nickName);
					Object resultStr = sendRequest("user_nickname", p);
					callback.onResult(0, resultStr.toString());

				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});

	}

	/**
	 * 设置email
	 * @param email
	 * @param callback
	 */
	public void setEmail(final String email,final PostTonickNameCb callback){
		// Sends the address as email to "email_binding". It uses the same callback type,
		// PostTonickNameCb, as setNickName.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,Object> p = new LinkedHashMap<String, Object>();
					p.put("email",email);
					Object resultStr = sendRequest("email_binding", p);
					callback.onResult(0, resultStr.toString());
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * 重设支付密码
	 * @param valicode
	 * @param password
	 * @param repassword
	 * @param callback
	 */
	public void resetPayPassword(final String valicode,final String password, final String repassword, final PostToUserUppaypwdCb callback ){
		// Both password fields are DES-encrypted with the UserFacade key inside the task, so
		// failures from encryption are reported through the callback. The verification code is
		// sent as plain text.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("valicode", valicode);
					params.put("password", DesUtils.encrypt(password, UserFacade.getInstance().getDesKey()));
					params.put("repassword", DesUtils.encrypt(repassword, UserFacade.getInstance().getDesKey()));

					Object result = sendRequest("user_uppaypwd",params);
					callback.onResult(0, result.toString());
				}catch (Exception e){
					// IllegalArgumentException is reported as 10001 and every other exception as
					// 10000, so the caller can tell that failure kind apart from a general request
					// failure.
					if (e instanceof  IllegalArgumentException ){
						e.printStackTrace();
						callback.onResult(10001,null);
					}else {
						e.printStackTrace();
						callback.onResult(10000, null);
					}
				}
			}
		});

	}

	/**
	 * 修改登录密码
	 * @param oldPassword 原登录密码
	 * @param password   新登录密码
	 * @param repassword 重复登录密码
	 * @param callback
	 */
	public void changeLoginPassword(final String oldPassword ,final String password, final String repassword, final PostTouppwdCb callback) {
		// All three passwords are encrypted with the key from UserFacade, which is fetched once
		// per field. The error mapping matches resetPayPassword: IllegalArgumentException gives
		// 10001, and anything else gives 10000.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("old_password", DesUtils.encrypt(oldPassword, UserFacade.getInstance().getDesKey()));
					params.put("password", DesUtils.encrypt(password, UserFacade.getInstance().getDesKey()));
					params.put("repassword", DesUtils.encrypt(repassword, UserFacade.getInstance().getDesKey()));

					Object result = sendRequest("user_uppwd",params);
					callback.onResult(0, result.toString());
				}catch (Exception e){
					if (e instanceof  IllegalArgumentException ){
						e.printStackTrace();
						callback.onResult(10001,null);
					}else {
						e.printStackTrace();
						callback.onResult(10000, null);
					}

				}
			}
		});
	}

	/**
	 * 获取投资列表
	 * @param curPage
	 * @param pageSize
	 * @param listType
	 * @param callback
	 */
	public void getTenderList(final String curPage,final String pageSize, final String listType, final PostToInvestdetailCb callback ) {
		// Paging is passed as strings, cur_page and page_size, along with list_type to
		// "app_tenderlist". The server's reply is handed back unparsed.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("cur_page", curPage);
					params.put("page_size", pageSize);
					params.put("list_type", listType);
					Object result = sendRequest("app_tenderlist", params);
					callback.onResult(0, result.toString());
				}catch (Exception e){
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * As in applyCashWithdraw, the map is filled on the caller's thread and only the send happens
	 * on the pool. The five filter values go out in the order cur_page, page_size, account_type,
	 * start_time, end_time.
	 */
	public void getAccountLogList(final String curPage,
								  final String pageSize,
								  final String accountType,
								  final String startTime,
								  final String endTime,
								  final PostToAccountLoglistCb callback){

		final Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("cur_page", curPage);
		params.put("page_size", pageSize);
		params.put("account_type", accountType);
		params.put("start_time", startTime);
		params.put("end_time", endTime);

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {

					Object result = sendRequest("account_loglist", params);
					callback.onResult(0, result.toString());
				}catch (Exception e){
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});
	}

    /**
     * The order argument is sent as tender_id. Unlike most String callbacks in this class, a
     * failure here is reported as 10001, not 10000.
     */
    public void getTenderDetail(final String order,final PostToStringCb callback){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("tender_id", order);
                    Object result = sendRequest("borrow_tenderdetail", params);
                    callback.onResult(0, result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(10001, null);
                }
            }
        });
    }

	/**
	 * Sends borrow_id to "borrow_detail". The reply, or the exception message on failure, goes to
	 * the Resolver with idx.
	 */
	public void getBorrowDetail(final String borrow_id, final Resolver resolver, final int idx) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("borrow_id", borrow_id);
					Object result = sendRequest("borrow_detail", params);
					resolver.handle(result.toString(), idx);
				} catch (Exception e) {
					resolver.handle(e.getMessage(),idx);
				}
			}
		});
	}

	/**
	 * Same shape as getBorrowDetail, but uses the "borrow_tenderlog" action.
	 */
	public void getBorrowTenderLog(final String borrow_id, final Resolver resolver, final int idx) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("borrow_id", borrow_id);
					Object result = sendRequest("borrow_tenderlog", params);
					resolver.handle(result.toString(), idx);
				} catch (Exception e) {
					resolver.handle(e.getMessage(), idx);
				}
			}
		});
	}

    /**
     * The nine fields are put into the map on the caller's thread, with paypassword DES-encrypted
     * there. An encryption exception therefore reaches the caller directly.
     */
    public void tenderBorrow(final String borrow_id, final String money, final String paypassword,
							 final String reward_id, final String coupon_id, final String tender_continue,
							 final String tender_resource, final String return_url, final String notify_url
			,final Resolver resolver, final int idx){
		final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("borrow_id", borrow_id);
		params.put("money", money);
		params.put("paypassword", DesUtils.encrypt(paypassword, UserFacade.getInstance().getDesKey()));
		params.put("reward_id", reward_id);
		params.put("coupon_id", coupon_id);
		params.put("tender_continue", tender_continue);
		params.put("tender_resource", tender_resource);
		params.put("return_url", return_url);
		params.put("notify_url", notify_url);

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Object result = sendRequest("borrow_usertender",params);
					resolver.handle(result.toString(), idx);
				} catch (Exception e) {
					e.printStackTrace();
					// This method passes e.toString(), which includes the exception class name,
					// where the other Resolver methods pass only getMessage().
					resolver.handle(e.toString(),idx);
				}
			}
		});
	}



	/**
	 * 有赚邀请页
	 * @param callback
	 */
	public void getInviteInfo(final PostToStringCb callback){
		// "user_inviteinfo" takes no parameters. Failures print a stack trace and report 10000.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
					Object resultStr = sendRequest("user_inviteinfo",p);
					callback.onResult(0, resultStr.toString());
				} catch (Exception e) {
					e.printStackTrace();
                    callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * 有赚邀请好友列表
	 * @param callback
	 */
	public void getInviteList(final String curPage,final String pageSize,final PostToStringCb callback){
		// Sends paging values, cur_page and page_size, to "user_invitelist".
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("cur_page", curPage);
					params.put("page_size", pageSize);


					Object result = sendRequest("user_invitelist",params);
					callback.onResult(0, result.toString());

				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * 忘记登录密码
	 * @param phone
	 * @param valicode
	 * @param password
	 * @param repassword
	 * @param callback
	 */
	public void forgetPassword(final String phone,final String valicode,final String password,final String repassword,final PostToStringCb callback){

		// Unlike the other password methods, the passwords here are encrypted with a fixed string
		// literal as the key rather than UserFacade's DES key. Encryption happens inside the try,
		// and IllegalArgumentException is not separated out, so every failure reports 10000.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("phone", phone);
					params.put("password", DesUtils.encrypt(password, "YOUR_DES_KEY"));
					params.put("repassword", DesUtils.encrypt(repassword, "YOUR_DES_KEY"));
					params.put("valicode", valicode);
					Object result = sendRequest("user_fgtpwd",params);
					callback.onResult(0,result.toString());
				}catch (Exception e){
					e.printStackTrace();
                    callback.onResult(10000, null);
				}

			}
		});
	}


	//获取包裹
	public void getTaskParcel(final Resolver resolver ,final int idx) {

		// Sends "user_taskparcel" with no parameters. The result goes to the Resolver.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
					Object result = sendRequest("user_taskparcel",params);
					resolver.handle(result.toString(), idx);
				} catch (Exception e) {
					resolver.handle(e.getMessage(), idx);
				}
			}
		});

	}

	/**
	 * Sends "user_addresslist" with no parameters. Results and errors are routed by idx.
	 */
	public void getAddressList(final Resolver resolver ,final int idx) {

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

					Object result = sendRequest("user_addresslist",params);
					resolver.handle(result.toString(), idx);
				} catch (Exception e) {
					resolver.handle(e.getMessage(), idx);
				}
			}
		});

	}

	/**
	 * The caller's map is sent as is, without copying, and read later on a pool thread. It must
	 * not be changed after this call.
	 */
	public void addAddress(final LinkedHashMap<String, Object> params, final Resolver resolver, final int idx) {

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Object result = sendRequest("user_addressadd",params);
					resolver.handle(result.toString(), idx);
				} catch (Exception e) {
					resolver.handle(e.getMessage(), idx);
				}
			}
		});
	}

	/**
	 * Calls HttpClient directly with the caller's map and no action name. Because the String
	 * result is passed without toString, a null reply reaches the Resolver as null rather than
	 * triggering the catch.
	 */
	public void submitParams(final LinkedHashMap<String, Object> params, final Resolver resolver, final int idx){

		executor.execute(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = HttpClient.getInstance().sendRequest(params);

					resolver.handle(result, idx);

				} catch (Exception e) {
					resolver.handle(e.getMessage(),idx);
				}

			}
		});


	}

	/**
	 * 查询标状态
	 * @param ids
	 */
	public void queryBorrowLog(final String ids,final Resolver resolver, final int idx) {
		// Sends the ids string unchanged under "query_borrow_info". Any splitting of the ids is
		// not done here.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LinkedHashMap<String,Object> params = new LinkedHashMap<String, Object>();
					params.put("ids", ids);
					Object result= sendRequest("query_borrow_info",params);
					resolver.handle(result.toString(), idx);
				}catch(Exception e){
					resolver.handle(e.getMessage(), idx);
				}

			}
		});

	}

	/**
	 * 请求认证信息
	 * @param jsonRpcCb
	 */
	public void getUserInfoDetail(final PostToUserInfodtlCb jsonRpcCb){

		// Sends "user_infodtl" with an empty map. The callback parameter is named jsonRpcCb but is
		// an ordinary PostToUserInfodtlCb.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();

					Object result = sendRequest("user_infodtl", params);
					jsonRpcCb.onResult(0, result.toString());
				} catch (Exception e) {
					e.printStackTrace();
                    jsonRpcCb.onResult(10000, null);
				}
			}
		});
	}

	public void updateUserInfoDetail(final String province,
									   final String city,
									   final String address,
									   final String post_code,
									   final String real_name,
									   final String id_card,
									   final String id_card_type,
									   final String front_img,
									   final String job_type,
									   final String pay_income,
									   final String debt_yn_ok,
									   final String debt_amt,
									   final String debt_reason,
									   final PostToUserInfodtlCb jsonRpcCb){
		// The thirteen fields go to "user_infoup" in the order they are put. The raw reply string
		// is returned with code 0.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("province", province);
					params.put("city", city);
					params.put("address", address);
					params.put("post_code", post_code);
					params.put("real_name", real_name);
					params.put("id_card", id_card);
					params.put("id_card_type", id_card_type);
					params.put("front_img", front_img);
					params.put("job_type", job_type);
					params.put("pay_income", pay_income);
					params.put("debt_yn_ok", debt_yn_ok);
					params.put("debt_amt", debt_amt);
					params.put("debt_reason", debt_reason);

					Object result = sendRequest("user_infoup", params);
					jsonRpcCb.onResult(0, result.toString());
				} catch (Exception e) {
					e.printStackTrace();
					jsonRpcCb.onResult(10000, null);
				}
			}
		});
	}


	/**
	 * 保存个人资料 (DatumActivity)
	 */
	public void updateUserInfoDetail(final String nickname,
									   final String app_litpic,
									   final String marry,
									   final String child,
									   final String yanglao,
									   final String renshou,
									   final String education,
									   final String id_address,
									   final String address,
									   final String income,
									   final String professional,
									   final String linkman,
									   final String phone,
									   final PostTORegSixCb callback){
		// This overload also sends to "user_infoup", but with a different set of thirteen fields
		// and a different callback type. The reply is unwrapped before it is delivered.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("nick_name", nickname);
					params.put("app_litpic", app_litpic);
					params.put("marry", marry);
					params.put("child", child);
					params.put("yanglao", yanglao);
					params.put("renshou", renshou);
					params.put("education", education);
					params.put("id_address", id_address);
					params.put("address", address);
					params.put("income", income);
					params.put("professional", professional);
					params.put("linkman", linkman);
					params.put("phone", phone);
					// The reply must parse as a JSON object with a "response" member. Otherwise
					// JSONObject throws JSONException, which is caught and reported as 10000 with
					// null.
					Object result = sendRequest("user_infoup", params);
					// the screen reads info.code / info.error of the "response" object
					callback.onResult(0, new JSONObject(result.toString()).getJSONObject("response").toString());
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});
	}

	/**
	 * Fetches "user_infocfg" with no parameters.
	 */
	public void getUserInfoConfig(final PostToUserInfoCfgCb callback){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,Object> params = new LinkedHashMap<String, Object>();
					Object result = sendRequest("user_infocfg",params);
					callback.onResult(0, result.toString());
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});


	}


	/**
	 * name and version are sent to "syscfg_protocol". The callback's Object argument receives the
	 * reply String on success.
	 */
	public void getProtocolConfig(final String name,final String version,final PostToProtocolCfgCb callback){

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,Object> params = new LinkedHashMap<String, Object>();
					params.put("name",name);
					params.put("version", version);
					Object result = sendRequest("syscfg_protocol", params);
					callback.onResult(0, result.toString());
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});

	}

	/**
	 * The upload goes through HttpClient.sendUploadImage with the form map and raw bytes, not
	 * through sendRequest.
	 */
	public void uploadUserInfo(final PostToUserInfoCfgCb callback, final Map<String, String> maps, final byte[] data){


		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {

					String result = HttpClient.getInstance().sendUploadImage(maps, data);


					// TextUtils.isEmpty is true for both null and "", so a missing or empty reply
					// is reported as 10000, the same as an exception.
					if(TextUtils.isEmpty(result)){
						callback.onResult(10000,null);
					}else{
						callback.onResult(0, result.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(10000, null);
				}
			}
		});

	}



	/**
	 * 查询用户积分
	 */

	public void getMallPoint(final PostToMallPoint point){

		// Calls HttpClient directly with the action name and null parameters. Failures report 500
		// and print no stack trace.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String result = HttpClient.getInstance().sendRequest("mall_point",null);
					point.onResult(0,result.toString());
				} catch (Exception e) {
					// errors are reported to the callback
					point.onResult(500, null);
				}
			}
		});


	}

	/**
	 * Same pattern as getMallPoint, using "puser_home": reply text with 0, or 500 with null.
	 */
	public void getPuserHome(final PostToPuserHome home){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {

				String result = HttpClient.getInstance().sendRequest("puser_home",null);
                    home.onResult(0, result.toString());

			}catch(Exception e){
                home.onResult(500,null);
			}

			}
		});

	}

	/**
	 * Requests "puser_uppic" with null parameters. No image data is passed by this method.
	 */
	public void uploadPuserPic(final PostToPuserPic pic){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String result = HttpClient.getInstance().sendRequest("puser_uppic",null);
                    pic.onResult(0, result.toString());
                }catch(Exception e){
                    pic.onResult(500,null);
				}
			}
		});
	}

	/**
	 * Requests "mall_growthlog" with null parameters. Failures report 500.
	 */
	public void getGrowthLog(final PostMallGrowthlog growthlog){

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String result = HttpClient.getInstance().sendRequest("mall_growthlog",null);
                    growthlog.onResult(0, result.toString());
                }catch(Exception e){
                    growthlog.onResult(500,null);
				}
			}
		});



	}
	/**
	 * 登录
	 *
	 * @param cb
	 */
	public void login(final PostLonginPart cb) {
		// Requests "user_logintime" with null parameters. Unlike the other 500-reporting methods,
		// it prints the stack trace before reporting 500.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {

					String result= HttpClient.getInstance().sendRequest("user_logintime", null);
					cb.onResult(0, result.toString());
				} catch (Exception e) {
					e.printStackTrace();
					cb.onResult(500, null);
				}

			}
		});

	}

	/**
	 * The six filter values are collected into the map inside the task and sent to "mall_pointlog"
	 * through HttpClient. Failures report 500.
	 */
	public void getPointLog(final String curPage,final String pageSize,final String startTime, final String endTime,
							final String listType,final String eventType, final PostMallPointlog pointlog){

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,Object> params = new LinkedHashMap<String, Object>();
					params.put("cur_page", curPage);
					params.put("page_size", pageSize);
					params.put("start_time", startTime);
					params.put("end_time", endTime);
					params.put("list_type", listType);
					params.put("event_type", eventType);
					String result = HttpClient.getInstance().sendRequest("mall_pointlog",params);
                    pointlog.onResult(0, result.toString());
                }catch(Exception e){
                    pointlog.onResult(500,null);
				}
			}
		});


	}

	/**
	 * The String result is passed without toString. So a null reply is delivered as code 0 with
	 * null, not as 500.
	 */
	public void getAccount(final PostAccount pointlog){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {

					String result = HttpClient.getInstance().sendRequest("account_tenderinfo",null);
					pointlog.onResult(0, result);
				}catch(Exception e){
					pointlog.onResult(500, null);
				}
			}
		});

	}

	/**
	 * Requests "puser_insign". Like getAccount, it delivers a null reply as code 0 with null, and
	 * exceptions as 500.
	 */
	public void getQian(final PostQian pointlog){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {

					String result = HttpClient.getInstance().sendRequest("puser_insign",null);
					pointlog.onResult(0, result);
				}catch(Exception e){
					pointlog.onResult(500, null);
				}
			}
		});

	}

	/**
	 * 借款列表
	 * @param type
	 * @param resolver
	 * @param idx
	 */
	public void getBorrowList(final String type,final Resolver resolver ,final int idx){
		// Sends the type argument to "borrow_list". The reply, or the exception message on
		// failure, goes to the Resolver with idx.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {

					LinkedHashMap<String , Object> p = new LinkedHashMap<String, Object>();
					p.put("type", type);
					Object result = sendRequest("borrow_list", p);

					resolver.handle(result.toString(), idx);
				}catch(Exception e){
					resolver.handle(e.getMessage(), idx);
				}
			}
		});

	}

}
