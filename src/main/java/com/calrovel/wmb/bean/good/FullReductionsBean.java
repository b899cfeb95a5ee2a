/*
 * Holds one promotion's display text and its spend threshold.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

/**
 * 满减 promotion.
 */
public class FullReductionsBean extends BaseBean
{
    private String fullName;
    /**
     * Only the threshold is kept; nothing here holds or computes the amount taken off.
     */
    private double fullPrice;//满多少

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public double getFullPrice()
    {
        return fullPrice;
    }

    public void setFullPrice(double fullPrice)
    {
        this.fullPrice = fullPrice;
    }
}
