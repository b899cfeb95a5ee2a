/*
 * Changes and returns the map it is given. Only an isLogin of exactly "1" adds the two keys,
 * replacing any values already stored under token or memberId.
 */
package com.calrovel.utils;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.base.sharepreference.ShareData;

import java.util.HashMap;

/**
 * Adds the logged-in member's identity (token and memberId) to a request's parameters; a logged-out
 * request goes without them and the server answers that a login is needed.
 */
public class HashMapUtils {
    public static HashMap<String, String> getHashMap(HashMap<String, String> map) {
        ShareData data = Share.get();
        if ("1".equals(data.getIsLogin())) {
            map.put("token", data.getToken());
            map.put("memberId", data.getUserId());
        }
        return map;
    }
}
