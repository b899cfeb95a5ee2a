/*
 * Wraps one SharedPreferences file named share, opened private to the app, with a getter and a
 * saver for each login field. Every value is a string, and a key that was never saved reads as its
 * default, so a fresh install counts as logged out.
 */
package com.calrovel.base.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved login: isLogin "1" is logged in; isCommiss "1" is not a commission member and isSetPPwd
 * "1" has no pay password, as the server sends them.
 */
public class ShareData {
    private final SharedPreferences sp;

    public ShareData(Context context) {
        sp = context.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    private String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // getter called right after a save already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getIsLogin() { return get("isLogin", "0"); }
    public void saveIsLogin(String value) { put("isLogin", value); }

    public String getToken() { return get("TOKEN", ""); }
    /**
     * The stored key is TOKEN in upper case, and getToken reads that same key.
     */
    public void saveTOKEN(String value) { put("TOKEN", value); }

    public String getUserId() { return get("userId", ""); }
    public void saveUserId(String value) { put("userId", value); }

    public String getUserName() { return get("userName", ""); }
    public void saveUserName(String value) { put("userName", value); }

    public String getUserImg() { return get("userImg", ""); }
    public void saveUserImg(String value) { put("userImg", value); }

    public String getUserSex() { return get("userSex", ""); }
    public void saveUserSex(String value) { put("userSex", value); }

    public String getUserQQ() { return get("userQQ", ""); }
    public void saveUserQQ(String value) { put("userQQ", value); }

    public String getUserEmail() { return get("userEmail", ""); }
    public void saveUserEmail(String value) { put("userEmail", value); }

    public String getPhone() { return get("phone", ""); }
    public void savePhone(String value) { put("phone", value); }

    public String getPwd() { return get("pwd", ""); }
    public void savePwd(String value) { put("pwd", value); }

    /**
     * Defaults to "1" when never saved, which the class comment reads as not a commission member.
     * isSetPPwd likewise defaults to "1".
     */
    public String getIsCommiss() { return get("isCommiss", "1"); }
    public void saveIsCommiss(String value) { put("isCommiss", value); }

    public String getIsSetPPwd() { return get("isSetPPwd", "1"); }
    public void saveIsSetPPwd(String value) { put("isSetPPwd", value); }
}
