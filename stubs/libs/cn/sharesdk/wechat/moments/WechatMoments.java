// Stand-in for ShareSDK (MobSDK, not served by Maven Central): the WeChat moments platform's name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
