/*
 * Holds one reservation offer for a single goods spec. It stores identifiers, name, image and
 * remark text, a set of double prices, several long timestamps including a stored current time, a
 * String id, a state code, a stock count and a payment type code. Every accessor reads or
 * overwrites exactly one field, and nothing derives one value from another or checks ranges. The
 * documented codes are therefore conventions that whoever fills the bean must keep.
 */
package com.calrovel.wmb.bean.good;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the runtime computes one from the class shape, so changing
 * fields breaks reading of older serialized copies.
 */
public class ReserveBean implements Serializable
{
    /**
     * 1：预定进行中,2：尾款支付中,3：已结束,4：未开始
     */
    private int actState;
    
    /**
     *商品spuID
     */
    private long goodsId;
    /**
     * 商品skuID
     */
    private long goodsSpecId;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品图片
     */
    private String goodsImage;
    /**
     * 备注
     */
    private String remark;
    /**
     * 原价
     */
    private double specPrice;
    /**
     * 预定优惠价
     */
    private double discountPrice;
    /**
     * 定金
     */
    private double onePayPrice;
    /**
     * 尾款
     */
    private double twoPayPrice;
    /**
     * 活动开始时间
     */
    private long actStartTime;
    /**
     * 活动结束时间
     */
    private long actEndTime;
    /**
     * 尾款开始时间
     */
    private long towStartTime;
    /**
     * 尾款结束时间
     */
    private long towEndTime;
    /**
     * 当前时间
     */
    private long nowTime;
    /**
     * 活动id，is used to build order.
     */
    private String reserveFlow;
    /**
     * 0代表该活动已经预约
     * 1 代表没有预约，点击即可预约
     * 	2 代表该活动没有开始不能预约
     */
    private int hasBeen;
    /**
     * 有效库存
     */
    private int activityRepertory;
    /**
     * 定金支付类型，1线上支付，0线下支付
     */
    private int reservePayType;
    /**
     * 预计发货时间
     */
    private long predictTime;
    
    
    /**
     * 活动价格
     */
    private double activityPrice;
    
    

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

    /**
     * Stock is stored as given; zero or negative values are not rejected.
     */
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

    /**
     * Deposit and balance are stored independently; nothing here ties their sum to discountPrice
     * or specPrice.
     */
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

    /**
     * Accepts any int unchecked. A bean that never had this called reads 0, the documented
     * already-reserved code, so it looks reserved by default.
     */
    public void setHasBeen(int hasBeen)
    {
        this.hasBeen = hasBeen;
    }

    public int getReservePayType()
    {
        return reservePayType;
    }

    /**
     * A fresh bean reads 0, the documented offline code, until a value is stored here.
     */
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
     * nowTime is a stored snapshot, not the live clock. Any comparison against actStartTime,
     * actEndTime, towStartTime or towEndTime uses whatever value was last set, and all these longs
     * share no unit conversion.
     */
    public void setNowTime(long nowTime)
    {
        this.nowTime = nowTime;
    }

    public long getTowStartTime()
    {
        return towStartTime;
    }

    /**
     * Not checked against towEndTime or actEndTime, so the order of the phases is left to whoever
     * fills the bean.
     */
    public void setTowStartTime(long towStartTime)
    {
        this.towStartTime = towStartTime;
    }

    public long getTowEndTime()
    {
        return towEndTime;
    }

    public void setTowEndTime(long towEndTime)
    {
        this.towEndTime = towEndTime;
    }

    public int getActState()
    {
        return actState;
    }

    /**
     * Stores any int; a bean never given a state reads 0, which matches none of the documented
     * states 1 to 4.
     */
    public void setActState(int actState)
    {
        this.actState = actState;
    }

    public String getReserveFlow()
    {
        return reserveFlow;
    }

    public void setReserveFlow(String reserveFlow)
    {
        this.reserveFlow = reserveFlow;
    }

    public long getPredictTime()
    {
        return predictTime;
    }

    public void setPredictTime(long predictTime)
    {
        this.predictTime = predictTime;
    }
}
