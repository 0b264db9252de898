/*
 * Declares the registration, login, phone, SMS, repayment summary, growth, sign-in, reward-merge
 * and VIP endpoints. Each is an asynchronous POST whose reply arrives as a Result of the named
 * entity in the Callback. Only registration and login send a serialized body; the rest use query
 * parameters.
 */
package com.ralbenex.api;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.GrowUpEntity;
import com.ralbenex.api.entity.MallGrowthlogEntity;
import com.ralbenex.api.entity.ModifyMoblieEntity;
import com.ralbenex.api.entity.PuserPrivilegeEntity;
import com.ralbenex.api.entity.QuMiEntity;
import com.ralbenex.api.entity.RepayEntity;
import com.ralbenex.api.entity.RepaymentSummaryEntity;
import com.ralbenex.api.entity.RewardInfoEntity;
import com.ralbenex.api.entity.RewardMergeDetailEntity;
import com.ralbenex.api.entity.SMSEntity;
import com.ralbenex.api.entity.SignInEntity;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.api.entity.UserRegEntity;
import com.ralbenex.api.entity.VipEntity;
import com.ralbenex.api.param.LoginParam;
import com.ralbenex.api.param.UserRegParam;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UserApi {

    /**
     * The param objects are serialized by the shared Gson converter into the request body.
     */
    @POST("/user_reg")
    void userReg(@Body UserRegParam param, Callback<Result<UserRegEntity>> callback);

    @POST("/user_login")
    void login(@Body LoginParam param, Callback<Result<UserEntity>> callback);

    @POST("/user_modifyMoblie")
    void userModifyMoblie(@Query("phone") String phone,@Query("valicode") String valicode,@Query("type") int type,
                          Callback<Result<ModifyMoblieEntity>> callback);

    /**
     * year and month are primitive ints, so both are always present in the query.
     */
    @POST("/repayment_yearMonthSummary")
    void repaymentSummary(@Query("year") int year, @Query("month") int month, Callback<Result<RepaymentSummaryEntity>> callback);

    /**
     * start_time and end_time bound the calendar range and are sent as boxed Longs.
     */
    @POST("/repayment_calendar")
    void repaymentCalendar(@Query("start_time") Long start, @Query("end_time") Long end, Callback<Result<RepayEntity>> callback);

    @POST("/puser_privilegelist")
    void puserPic(Callback<Result<PuserPrivilegeEntity>> callback);

    /**
     * MainApi calls the same path but parses the reply as PUserInfoEntity rather than
     * GrowUpEntity.
     */
    @POST("/puser_home")
    void puserHome(Callback<Result<GrowUpEntity>> callback);

    @POST("/mall_growthlog")
    void mallGrowthlog(@Query("cur_page") Integer curPage, @Query("page_size") Integer pageSize,Callback<Result<MallGrowthlogEntity>> callback);
	
    @POST("/sms_send")
    void smsSend(@Query("phone") String phone,@Query("sms_type") String smsType,Callback<Result<SMSEntity>> callback);

    /**
     * Calls the same sms_send path as smsSend and adds an int type parameter.
     */
    @POST("/sms_send")
    void smsSend2(@Query("phone") String phone,@Query("sms_type") String smsType,@Query("type") int type,
                  Callback<Result<SMSEntity>> callback);

    @POST("/syscfg_oMyGreen")
    void syscfgOMyGreen(@Query("idfa") String idfa,
                        @Query("username") String phone,
                        @Query("type") String type,
                        Callback<Result<QuMiEntity>> callback);

    /**
     * Despite the check, the reply is parsed as SMSEntity, the same type smsSend returns.
     */
    @POST("/user_exists")
    void userExists(@Query("phone") String phone, Callback<Result<SMSEntity>> callback);

    @POST("/puser_insign")
    void signIn(Callback<Result<SignInEntity>> callback);

    /**
     * reward_merge and reward_mergePreview both take the reward_all_id string and both reply with
     * RewardInfoEntity.
     */
    @POST("/reward_merge")
    void rewardMerge(@Query("reward_all_id") String reward,
                     Callback<Result<RewardInfoEntity>> callback);

    /**
     * Unlike the merge calls, the detail lookup takes a single Integer reward_id.
     */
    @POST("/reward_mergeDetail")
    void rewardMergeDetail(@Query("reward_id") Integer rewardId,
                           Callback<Result<RewardMergeDetailEntity>> callback);

    @POST("/reward_mergePreview")
    void rewardMergePreview(@Query("reward_all_id") String rewards,
                            Callback<Result<RewardInfoEntity>> callback);
	
	@POST("/user_vipInfo")
    void userVipInfo(Callback<Result<VipEntity>> callback);

}
