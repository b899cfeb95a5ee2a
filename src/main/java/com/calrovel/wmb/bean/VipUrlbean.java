/*
 * Holds a single image address as a string, with one getter and setter.
 */
package com.calrovel.wmb.bean;

//会员卡图片
public class VipUrlbean extends BaseBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
