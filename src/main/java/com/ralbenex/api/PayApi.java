/*
 * Declares the investment, identity, bank, recharge, withdrawal and automatic-investment
 * endpoints. Each is an asynchronous POST that delivers a parsed Result to its Callback. Only
 * setLazyInfo sends a body; every other call carries its arguments as query parameters.
 */
package com.ralbenex.api;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BankBindingEntity;
import com.ralbenex.api.entity.FYRechargeEntity;
import com.ralbenex.api.entity.LazyInfoEntity;
import com.ralbenex.api.entity.RealNameEntity;
import com.ralbenex.api.entity.RechargeEntity;
import com.ralbenex.api.entity.TenderListEntity;
import com.ralbenex.api.entity.UserTenderEntity;
import com.ralbenex.api.entity.WithDrawEntity;
import com.ralbenex.api.param.SetLazyInfoParam;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public interface PayApi {

    /**
     * Filters the user's orders by tender_status and a start/end time range, paged by cur_page and
     * page_size.
     */
    @POST("/corder_list")
    void orderList( @Query("tender_status") Integer status, @Query("start_time") String startTime,
                    @Query("end_time") String endTime, @Query("cur_page") Integer curPage,
                    @Query("page_size") Integer pageSize,
                    Callback<Result<TenderListEntity>> callback);

    /**
     * Places a tender. All nine values, including the optional reward and coupon ids and both
     * URLs, are Strings passed through unchanged as query parameters.
     */
    @POST("/borrow_tenderpay")
    void tender(@Query("borrow_id") String id, @Query("tender_money") String money,
                @Query("paypassword") String pwd, @Query("reward_id") String rewardId,
                @Query("coupon_id") String couponId, @Query("tender_continue") String continueId,
                @Query("tender_resource") String resource, @Query("return_url") String returnUrl,
                @Query("notify_url") String notifyUrl,
                Callback<Result<UserTenderEntity>> callback);

    /**
     * real_name and card_id are submitted with notify_url and type; the reply is parsed as
     * RealNameEntity.
     */
    @POST("/user_realname")
    void userRealname(@Query("real_name") String realName, @Query("notify_url") String notifyUrl,
                      @Query("card_id") String cardId, @Query("type") String type,
                      Callback<Result<RealNameEntity>> callback);

    /**
     * Sends identity, bank account, province/city/area, branch and sms_code together in a single
     * binding request.
     */
    @POST("/bank_binding")
    void bankBinding(@Query("real_name") String real_name, @Query("card_id") String card_id,
                     @Query("bank_code") String bank_code, @Query("bank_account") String bank_account,
                     @Query("realname_page") String realname_page,
                     @Query("province_id") String province_id, @Query("city_id") String city_id,
                     @Query("area_id") String area_id, @Query("branch") String branch,
                     @Query("sms_code") String sms_code,
                     @Query("type") String type,
                     Callback<Result<BankBindingEntity>> callback);

    /**
     * A withdrawal needs the amount, pay_pwd and the id of the bank card to pay out to.
     */
    @POST("/account_cashapply")
    void cashApply(@Query("amount") String amount,
                   @Query("pay_pwd") String pwd,
                   @Query("bank_id") String id,
                   Callback<Result<WithDrawEntity>> callback);

    /**
     * There are two recharge paths. This one also takes return_url and back_url, while fyRecharge
     * takes only the amount and bank_id; each replies with a different entity.
     */
    @POST("/account_rechargeapply")
    void recharge(@Query("amount") String amount, @Query("return_url") String return_url,
                  @Query("bank_id") String bank_id, @Query("back_url") String back_url, Callback<Result<RechargeEntity>> callback);

	@POST("/account_fuiourechargeapply")
    void fyRecharge(@Query("amount") String amount, @Query("bank_id") String bank_id,
			Callback<Result<FYRechargeEntity>> callback);
	
	/**
	 * With Result<String>, the reply payload is read as a plain string instead of an entity.
	 */
	@POST("/user_sinamember_v2")
    void userSinaMember(Callback<Result<String>> callback);
	
	@POST("/cuser_openWithhold4User_v2")
    void openWithHold(@Query("return_url") String return_url,Callback<Result<String>> callback);
	
	/**
	 * getLazyInfo reads the settings as LazyInfoEntity, setLazyInfo writes them as a JSON body,
	 * and openLazy takes no arguments.
	 */
	@POST("/appAccount_getLazyInfo")
    void appAccountGetLazyInfo(Callback<Result<LazyInfoEntity>> callback);
	
	@POST("/appAccount_setLazyInfo")
    void setLazyInfo(@Body SetLazyInfoParam info,Callback<Result<String>> callback);
	
	@POST("/appAccount_openLazy")
    void appAccountOpenLazy(Callback<Result<String>> callback);

}
