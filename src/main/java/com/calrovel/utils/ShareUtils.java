/*
 * Builds one OnekeyShare request per call, aimed at a single platform, and shows it; the same url
 * serves as both title link and page link.
 */
package com.calrovel.utils;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Shares a link to one platform (Wechat.NAME, WechatMoments.NAME, QQ.NAME) through ShareSDK's OnekeyShare. */
public class ShareUtils {
    public static void showShare(Context ctx, String platformName, String title, String url, String text, String imageUrl) {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setPlatform(platformName);
        share.setTitle(title);
        share.setTitleUrl(url);
        share.setText(text);
        // A null or empty imageUrl leaves the share without an image.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            share.setImageUrl(imageUrl);
        }
        share.setUrl(url);
        share.show(ctx);
    }
}
