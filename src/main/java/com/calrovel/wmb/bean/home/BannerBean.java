/*
 * Carries one advertisement, an image address and a jump value, as two String fields with no logic
 * of their own.
 */
package com.calrovel.wmb.bean.home;

import com.calrovel.wmb.bean.BaseBean;

//广告
public class BannerBean extends BaseBean {
    private String advUrl;//图片地址
    /**
     * On the classify banner this holds a goodsId.
     */
    private String resUrl;//跳转参数

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
