package com.ralbenex.biz.user;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.api.param.LoginParam;
import com.ralbenex.base.QtydAndroidCache;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.utils.SharedPreferencesUtil;
import com.alnofen.youdai.util.DesUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 用户门面: the logged-in session. It holds the UserEntity of the last successful user_login
 * (access id, access key and DES key for the requests, user fields for the screens). The phone
 * and, when asked to remember, the DES-encrypted password go to the default preferences, from
 * which SplashActivity logs in again; the phone also goes to "fillnumber" (SharedPreferencesUtil),
 * where the pay-password form sends its SMS code.
 */
public class UserFacade {

    /** key registration and login encrypt the password with (see RegisterSecontActivity) */
    private static final String LOGIN_DES_KEY = "!@#$%6&*";
    /** key SplashActivity decrypts the remembered password with */
    private static final String LOCAL_DES_KEY = "<DES_KEY>";

    private static final UserFacade instance = new UserFacade();

    private UserEntity user;
    /** the session a request sent in the background goes out with, though a logout came meanwhile */
    private final ThreadLocal<UserEntity> sendingAs = new ThreadLocal<UserEntity>();

    private UserFacade() {
    }

    public static UserFacade getInstance() {
        return instance;
    }

    /**
     * 登录 (user_login). smsCode is the device-lock code, null when not needed.
     */
    public void login2(final boolean remember, final String phone, final String password, String smsCode,
                       final Callback<Result<UserEntity>> cb) {
        LoginParam param = new LoginParam();
        param.phone = phone;
        param.password = DesUtils.encrypt(password, LOGIN_DES_KEY);
        param.valicode = smsCode;
        param.device_id = QtydAndroidCache.deviceId;
        param.device_name = QtydAndroidCache.deviceName;
        Api.user().login(param, new Callback<Result<UserEntity>>() {
            @Override
            public void success(Result<UserEntity> result, Response response) {
                if (!result.error()) {
                    user = result.data();
                    QtydSharedPreferences.putString("phone", phone);
                    QtydSharedPreferences.putString(SharedPreferencesUtil.NAME, "fillnumber", phone);
                    if (remember) {
                        QtydSharedPreferences.putString("password", DesUtils.encrypt(password, LOCAL_DES_KEY));
                    } else if (!DesUtils.encrypt(password, LOCAL_DES_KEY).equals(QtydSharedPreferences.getDefault().getString("password", ""))) {
                        QtydSharedPreferences.putString("password", "");
                    }
                }
                cb.success(result, response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    /** 退出登录: forgets the session and the remembered password */
    public void logout() {
        clearUser();
        QtydSharedPreferences.putString("password", "");
    }

    /** 清空登录缓存 (before the automatic login at start) */
    public void clearLoginCache() {
        user = null;
    }

    /** 切换账户: forgets the session, keeps the remembered phone */
    public void clearUser() {
        user = null;
    }

    /** The session requests sent on this thread go out with (PostApi: the one of the caller); null: the current one. */
    public void sendAs(UserEntity session) {
        if (session == null) {
            sendingAs.remove();
        } else {
            sendingAs.set(session);
        }
    }

    private UserEntity session() {
        UserEntity sending = sendingAs.get();
        return sending != null ? sending : user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public UserEntity getUserEntity() {
        return user;
    }

    private String field(String value) {
        return value == null ? "" : value;
    }

    public String getAccessId() {
        return session() == null ? "" : field(session().access_id);
    }

    public String getAccessKey() {
        return session() == null ? "" : field(session().access_key);
    }

    public String getDesKey() {
        return session() == null ? "" : field(session().des_key);
    }

    public String getRedisKey() {
        return user == null ? "" : field(user.redis_key);
    }

    public String getUserId() {
        return user == null ? "" : field(user.user_id);
    }

    public String getUsername() {
        return user == null ? "" : field(user.username);
    }

    /** 138****5678 */
    public String getMaskedUsername() {
        String name = getUsername();
        return name.length() < 11 ? name : name.substring(0, 3) + "****" + name.substring(name.length() - 4);
    }

    public String getRealname() {
        return user == null ? "" : field(user.realname);
    }

    public String getCardId() {
        return user == null ? "" : field(user.card_id);
    }

    public String getCardType() {
        return user == null ? "" : field(user.card_type);
    }

    public String getNickName() {
        return user == null ? "" : field(user.nick_name);
    }

    public boolean hasNickName() {
        return getNickName().length() > 0;
    }

    public String getAppLitpic() {
        return user == null ? "" : field(user.app_litpic);
    }

    public boolean hasAppLitpic() {
        return getAppLitpic().length() > 0;
    }

    /** local file names of the avatar under /sdcard/hsd/image/ */
    public String getFaceImageFileName() {
        return "face_" + getUserId() + ".jpg";
    }

    public String getFaceImageSmallFileName() {
        return "face_small_" + getUserId() + ".jpg";
    }

    public String getLitPicFileName() {
        return "litpic_" + getUserId() + ".jpg";
    }

    public String getLastLoginTime() {
        return user == null ? "" : field(user.last_login_time);
    }

    public String getLastLoginDevice() {
        return user == null ? "" : field(user.last_login_device);
    }

    private boolean flag(String value) {
        return "1".equals(value);
    }

    public boolean isRealNameVerified() {
        return user != null && flag(user.real_status);
    }

    public boolean isRealNameAuthenticated() {
        return isRealNameVerified();
    }

    public boolean isEmailBound() {
        return user != null && flag(user.email_status);
    }

    public boolean isPayPwdSet() {
        return user != null && (flag(user.paypwd_status) || Integer.valueOf(1).equals(user.is_payment_password));
    }

    public boolean isFirstTender() {
        return user != null && field(user.first_tender_time).length() == 0;
    }

    public boolean isInsigned() {
        return user != null && flag(user.insign_flg);
    }

    public boolean isBirthdayRemind() {
        return user != null && flag(user.is_birthday_remind);
    }

    public boolean hasShippingAddress() {
        return user != null && flag(user.address_exists);
    }

    public boolean needsDeviceVerification() {
        return user != null && flag(user.device_status);
    }
}
