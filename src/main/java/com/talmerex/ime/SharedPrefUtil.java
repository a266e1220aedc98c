package com.talmerex.ime;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.talmerex.ime.netdata.model.UserInfoEntity;

/**
 * Keeps the login, the user and the app's small settings in SharedPreferences.
 */
public class SharedPrefUtil {
    private static final String PREFS_NAME = "ime";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_IS_AGREE = "isAgree";
    private static final String KEY_IGNORE = "ignore";
    private static final String KEY_DOWNLOAD = "download";

    /**
     * The login type once logged in.
     */
    private static final String LOGIN_TYPE_LOGGED_IN = "dlld";

    private static SharedPreferences mPrefs;

    /**
     * Must run (ImeApplication.onCreate) before any other call.
     */
    public static void init(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        mPrefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken() {
        return mPrefs.getString(KEY_TOKEN, "");
    }

    public static void saveUid(String uid) {
        mPrefs.edit().putString(KEY_UID, uid).apply();
    }

    public static String getUid() {
        return mPrefs.getString(KEY_UID, "");
    }

    public static void saveUserInfo(UserInfoEntity userInfo) {
        mPrefs.edit().putString(KEY_USER_INFO, JSON.toJSONString(userInfo)).apply();
    }

    /**
     * Returns the stored user, or an empty entity when none is stored.
     */
    public static UserInfoEntity getUserInfo() {
        String json = mPrefs.getString(KEY_USER_INFO, "");
        UserInfoEntity userInfo = json.isEmpty() ? null : JSON.parseObject(json, UserInfoEntity.class);
        return userInfo == null ? new UserInfoEntity() : userInfo;
    }

    public static void loginSuccess() {
        mPrefs.edit().putString(KEY_LOGIN_TYPE, LOGIN_TYPE_LOGGED_IN).apply();
    }

    /**
     * "dlld" once logged in, "" otherwise.
     */
    public static String getLoginType() {
        return mPrefs.getString(KEY_LOGIN_TYPE, "");
    }

    public static void loginout() {
        mPrefs.edit().putString(KEY_LOGIN_TYPE, "").apply();
    }

    public static void clearUser() {
        mPrefs.edit().remove(KEY_TOKEN).remove(KEY_UID).remove(KEY_USER_INFO).apply();
    }

    /**
     * True until the user confirms the agreement dialog.
     */
    public static boolean getIsAgree() {
        return mPrefs.getBoolean(KEY_IS_AGREE, true);
    }

    public static void saveIsAgree(boolean isAgree) {
        mPrefs.edit().putBoolean(KEY_IS_AGREE, isAgree).apply();
    }

    /**
     * Records a version the user chose to skip.
     */
    public static void saveIgnore(int versionId) {
        mPrefs.edit().putInt(KEY_IGNORE, versionId).apply();
    }

    /**
     * The download id of the update APK, 0 when none.
     */
    public static long getDownload() {
        return mPrefs.getLong(KEY_DOWNLOAD, 0);
    }

    public static void saveDownload(long downloadId) {
        mPrefs.edit().putLong(KEY_DOWNLOAD, downloadId).apply();
    }
}
