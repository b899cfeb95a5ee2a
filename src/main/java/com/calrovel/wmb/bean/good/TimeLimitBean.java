/*
 * Holds one time-limited offer for a goods spec: goods and spec ids, name, image and remark text,
 * several double prices, a stock count, two int codes, and start, end and current times. It
 * repeats many ReserveBean field names but shares no type with it, so changing one class leaves
 * the other untouched. Every accessor reads or overwrites one field with no checks, and because
 * the fields are primitives and Strings, Java serialization can write an instance whole.
 */
package com.calrovel.wmb.bean.good;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or changing fields alters the computed one and old
 * serialized copies stop loading.
 */
public class TimeLimitBean implements Serializable
{

    private long goodsId;
    private double activityPrice;
    private int activityRepertory;
    private double discountPrice;
    /**
     * sku id
     */
    private long goodsSpecId;
    private double specPrice;
    private String remark;
    private String goodsImage;
    private String goodsName;

    /**
     * The two payment parts are kept independently; neither is derived from activityPrice,
     * discountPrice or specPrice here.
     */
    private double onePayPrice;
    private double twoPayPrice;
    /**
     * hasBeen and reservePayType are raw ints; any value is stored, and an unset bean reads 0 for
     * both.
     */
    private int hasBeen;
    private int reservePayType;
    /**
     * 活动开始时间
     */
    private long actStartTime;
    /**
     * 活动结束时间
     */
    private long actEndTime;
    /**
     * 当前时间
     */
    private long nowTime;

    public long getGoodsSpecId()
    {
        return goodsSpecId;
    }

    public void setGoodsSpecId(long goodsSpecId)
    {
        this.goodsSpecId = goodsSpecId;
    }

    public long getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(long goodsId)
    {
        this.goodsId = goodsId;
    }

    public double getActivityPrice()
    {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice)
    {
        this.activityPrice = activityPrice;
    }

    public int getActivityRepertory()
    {
        return activityRepertory;
    }

    public void setActivityRepertory(int activityRepertory)
    {
        this.activityRepertory = activityRepertory;
    }

    public double getDiscountPrice()
    {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice)
    {
        this.discountPrice = discountPrice;
    }

    public double getSpecPrice()
    {
        return specPrice;
    }

    public void setSpecPrice(double specPrice)
    {
        this.specPrice = specPrice;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getGoodsImage()
    {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage)
    {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName()
    {
        return goodsName;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }

    public double getOnePayPrice()
    {
        return onePayPrice;
    }

    public void setOnePayPrice(double onePayPrice)
    {
        this.onePayPrice = onePayPrice;
    }

    public double getTwoPayPrice()
    {
        return twoPayPrice;
    }

    public void setTwoPayPrice(double twoPayPrice)
    {
        this.twoPayPrice = twoPayPrice;
    }

    public int getHasBeen()
    {
        return hasBeen;
    }

    public void setHasBeen(int hasBeen)
    {
        this.hasBeen = hasBeen;
    }

    public int getReservePayType()
    {
        return reservePayType;
    }

    public void setReservePayType(int reservePayType)
    {
        this.reservePayType = reservePayType;
    }

    public long getActStartTime()
    {
        return actStartTime;
    }

    public void setActStartTime(long actStartTime)
    {
        this.actStartTime = actStartTime;
    }

    public long getActEndTime()
    {
        return actEndTime;
    }

    public void setActEndTime(long actEndTime)
    {
        this.actEndTime = actEndTime;
    }

    public long getNowTime()
    {
        return nowTime;
    }

    /**
     * Any comparison of nowTime with actStartTime or actEndTime uses the last stored value, not
     * the live clock.
     */
    public void setNowTime(long nowTime)
    {
        this.nowTime = nowTime;
    }
}
