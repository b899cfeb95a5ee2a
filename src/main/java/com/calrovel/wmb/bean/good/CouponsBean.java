/*
 * Holds one coupon's amount, spend threshold, validity window and claim state as plain fields.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

/**
 * A coupon offered on the goods detail screen.
 */
public class CouponsBean extends BaseBean
{
    private long couponId;
    private double couponPrice;//优惠金额
    /**
     * Only stored: nothing here checks a spend against couponLimit or the current time against
     * startTime and endTime, so callers make those checks.
     */
    private double couponLimit;//满多少可用
    /**
     * startTime and endTime are longs whose unit is not fixed here.
     */
    private long startTime;
    private long endTime;
    /**
     * A string, so compare it with string equality, e.g. "0".equals(state).
     */
    private String state;//-1未领取 0已领取

    public long getCouponId()
    {
        return couponId;
    }

    public void setCouponId(long couponId)
    {
        this.couponId = couponId;
    }

    public double getCouponPrice()
    {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice)
    {
        this.couponPrice = couponPrice;
    }

    public double getCouponLimit()
    {
        return couponLimit;
    }

    public void setCouponLimit(double couponLimit)
    {
        this.couponLimit = couponLimit;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }
}
