/*
 * Describes one coupon held by the member: two ids, a discount amount, the minimum spend it needs
 * and a validity window given as two long times.
 */
package com.calrovel.wmb.bean;

//优惠券
public class CouponBean extends BaseBean {
    private long id;//会员优惠券id
    /**
     * id is the member's own coupon and is what an order sends; couponId is the coupon type.
     */
    private long couponId;//优惠券id
    private double couponPrice;//优惠金额
    /**
     * Nothing here checks the limit. For example, couponLimit 100.0 with couponPrice 10.0 means an
     * amount of 100.0 or more qualifies for 10.0 off, and the caller must make that test.
     */
    private double couponLimit;//满多少可用
    private long startTime;
    /**
     * Both times are stored unchecked, so an endTime earlier than startTime is accepted.
     */
    private long endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public double getCouponLimit() {
        return couponLimit;
    }

    public void setCouponLimit(double couponLimit) {
        this.couponLimit = couponLimit;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
