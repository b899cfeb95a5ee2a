/*
 * Holds a member's summary through plain accessors: grade name, points, balance, coupon count and
 * distributor flag.
 */
package com.calrovel.wmb.bean;

//会员详情
public class MemberDetailBean {
    private String commGradeName;//用户等级
    private int points;//积分
    private double availableAmount;//可用余额
    private int couponTotal;//优惠券
    /**
     * The flag is a string, so checks must compare with "1".equals(...) rather than treat it as a
     * number or boolean; null means the flag was never set.
     */
    private String isCommission;//是否为分销商 0 不是 1为分销商

    public String getCommGradeName() {
        return commGradeName;
    }

    public void setCommGradeName(String commGradeName) {
        this.commGradeName = commGradeName;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public int getCouponTotal() {
        return couponTotal;
    }

    public void setCouponTotal(int couponTotal) {
        this.couponTotal = couponTotal;
    }

    public String getIsCommission() {
        return isCommission;
    }

    public void setIsCommission(String isCommission) {
        this.isCommission = isCommission;
    }
}
