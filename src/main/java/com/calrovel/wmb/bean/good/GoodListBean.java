/*
 * Holds one goods entry for list screens as plain fields with getters and setters and no logic.
 * The entry carries an id, name, image, store price, sales count, store name, insurance flag and
 * category id.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

/**
 * One goods item in a list.
 */
public class GoodListBean extends BaseBean
{
    /**
     * Declared long. OrderGoodBean keeps goodsId as an int, so moving an id from here to there
     * needs an explicit narrowing cast.
     */
    private long goodsId;
    private String goodsName;
    private String goodsImage;
    private double goodsStorePrice;
    private int salenum;//销量
    private String storeName;
    /**
     * A string flag, not a boolean, so test it with string equality such as
     * "1".equals(isInsurance).
     */
    private String isInsurance;//1有保险
    private int gcId;//分类id

    public long getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(long goodsId)
    {
        this.goodsId = goodsId;
    }

    public String getGoodsName()
    {
        return goodsName;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }

    public String getGoodsImage()
    {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage)
    {
        this.goodsImage = goodsImage;
    }

    public double getGoodsStorePrice()
    {
        return goodsStorePrice;
    }

    public void setGoodsStorePrice(double goodsStorePrice)
    {
        this.goodsStorePrice = goodsStorePrice;
    }

    public int getSalenum()
    {
        return salenum;
    }

    public void setSalenum(int salenum)
    {
        this.salenum = salenum;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public void setStoreName(String storeName)
    {
        this.storeName = storeName;
    }

    public String getIsInsurance()
    {
        return isInsurance;
    }

    public void setIsInsurance(String isInsurance)
    {
        this.isInsurance = isInsurance;
    }

    public int getGcId()
    {
        return gcId;
    }

    public void setGcId(int gcId)
    {
        this.gcId = gcId;
    }
}
