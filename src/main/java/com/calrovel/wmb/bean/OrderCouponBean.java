/*
 * Holds two coupon lists and a store id, so coupons can be grouped per store.
 */
package com.calrovel.wmb.bean;

import java.util.List;

public class OrderCouponBean extends BaseBean {
    /**
     * The lists are stored and returned by reference without copying, so adding to a returned list
     * changes this bean; each list is null until set.
     */
    private List<CouponBean> goods;//平台
    private List<CouponBean> service;//服务
    private int storeId;//店铺id

    public List<CouponBean> getService() {
        return service;
    }

    public void setService(List<CouponBean> service) {
        this.service = service;
    }

    public List<CouponBean> getGoods() {
        return goods;
    }

    public void setGoods(List<CouponBean> goods) {
        this.goods = goods;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
