/*
 * Declares the home, account, article, reward, repayment, coupon and bank endpoints on the shared
 * HttpService base. Each call is an asynchronous POST whose reply is parsed into a Result that
 * wraps the named entity and is passed to the Callback.
 */
package com.ralbenex.api;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.AccountHomeEntity;
import com.ralbenex.api.entity.AppHomeInfoEntity;
import com.ralbenex.api.entity.ArticleListEntity;
import com.ralbenex.api.entity.BankCardInfoEntity;
import com.ralbenex.api.entity.BankEntity;
import com.ralbenex.api.entity.FindHomeEntity;
import com.ralbenex.api.entity.HsdInvestRecordEntity;
import com.ralbenex.api.entity.PUserInfoEntity;
import com.ralbenex.api.entity.RepaymentDetailEntity;
import com.ralbenex.api.entity.SyscfgPicEntity;
import com.ralbenex.api.entity.URLEntity;
import com.ralbenex.api.entity.UpdateInfoEntity;
import com.ralbenex.api.entity.UserRewardInfoEntity;
import com.ralbenex.api.entity.UserRewardListEntity;
import com.ralbenex.api.entity.VipInfoEntity;
import com.ralbenex.api.entity.Year0fVoucherEntity;
import com.ralbenex.api.param.ArticleListParam;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public interface MainApi {


    @POST("/apphome_info")
    void appHomeInfo(Callback<Result<AppHomeInfoEntity>> callback);

    @POST("/apphome_activitylist")
    void apphomeActivitylist(Callback<Result<FindHomeEntity>> callback);

    /**
     * The param object is serialized by the adapter's Gson converter into the request body, not
     * into query parameters.
     */
    @POST("/article_list")
    void loadArticleList(@Body ArticleListParam param, Callback<Result<ArticleListEntity>> callback);

    @POST("/syscfg_pic")
    void syscfgPic(@Query("pic_type_id") Integer id, Callback<Result<SyscfgPicEntity>> callback);

    @POST("/borrow_tenderlog")
    void getTenderlog(@Query("borrow_id") String id, Callback<Result<HsdInvestRecordEntity>> callback);

    @POST("/account_home")
    void accountHome(Callback<Result<AccountHomeEntity>> callback);

    @POST("/bank_list")
    void bankList(Callback<Result<BankCardInfoEntity>> callback);

    /**
     * UserApi declares the same path with GrowUpEntity, so the same reply is mapped to a different
     * type depending on which interface makes the call.
     */
    @POST("/puser_home")
    void puserHome(Callback<Result<PUserInfoEntity>> callback);
	
	/**
	 * reward_type and the paging values are Integers, while reward_status and both sort values are
	 * Strings.
	 */
	@POST("/user_rewardlist")
    void userRewardList( @Query("reward_type") Integer rewardType, @Query("reward_status") String rewardStatus,
                         @Query("sort_field") String sortField, @Query("sort_value") String sortValue, @Query("cur_page") Integer curPage,
                         @Query("page_size") Integer pageSize,Callback<Result<UserRewardListEntity>> callback);
	
	@POST("/user_rewardinfo")
    void userRewardInfo(@Query("reward_type") String rewardType,Callback<Result<UserRewardInfoEntity>> callback);

    @POST("/syscfg_appversion")
    void updateInfo(@Query("app_type") String appType,Callback<Result<UpdateInfoEntity>> callback);
	
	@POST("/vipcustom_index")
    void vipCustomIndex(Callback<Result<VipInfoEntity>> callback);
	
	/**
	 * Pending and paid repayments share RepaymentDetailEntity with repaymentDetail, so one entity
	 * type serves all three replies.
	 */
	@POST("/repayment_waitpay")
    void repaymentWaitpay(Callback<Result<RepaymentDetailEntity>> callback);

    @POST("/repayment_paid")
    void repaymentPaid(Callback<Result<RepaymentDetailEntity>> callback);

    /**
     * Unlike the other paged calls, the page values here are Strings and are sent exactly as
     * given.
     */
    @POST("/user_coupon")
    void userCoupon(@Query("coupon_type") String type,
                    @Query("cur_page") String page,
                    @Query("page_size") String page_size,
                    Callback<Result<Year0fVoucherEntity>> callback);
	
	/**
	 * Selects one tender within one borrow. Both ids are Integers here, whereas other calls send
	 * borrow_id as a String.
	 */
	@POST("/repayment_detail")
    void repaymentDetail(@Query("borrow_id") Integer borrow,
                         @Query("tender_id") Integer tender,
			Callback<Result<RepaymentDetailEntity>> callback);
	@POST("/duiBa_url")
    void duiBaUrl(Callback<Result<URLEntity>> callback);

    @POST("/bank_withdraw")
    void bankWithDraw(Callback<Result<BankEntity>> callback);

}
