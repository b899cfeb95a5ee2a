/*
 * Carries one set meal of a goods item as plain fields with getters and setters and no logic. The
 * three prices are stored exactly as they are set, and none of them is worked out from another.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

/**
 * A set meal (套餐) of a goods item. RuleDialog adds a local "官方套餐" entry with goodsId -1.
 */
public class PackBean extends BaseBean
{
    /**
     * The meal's own id, kept apart from goodsId and goodsSpecId, which point to the item and its
     * spec.
     */
    private long id;
    private String gcName;//套餐名称
    private long goodsId;
    private long goodsSpecId;
    /**
     * The prices are doubles, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004,
     * not 0.3.
     */
    private double gcPrice;
    private double gcPlatPrice;
    private double gcToshopPrice;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getGcName()
    {
        return gcName;
    }

    public void setGcName(String gcName)
    {
        this.gcName = gcName;
    }

    public long getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(long goodsId)
    {
        this.goodsId = goodsId;
    }

    public long getGoodsSpecId()
    {
        return goodsSpecId;
    }

    public void setGoodsSpecId(long goodsSpecId)
    {
        this.goodsSpecId = goodsSpecId;
    }

    public double getGcPrice()
    {
        return gcPrice;
    }

    public void setGcPrice(double gcPrice)
    {
        this.gcPrice = gcPrice;
    }

    public double getGcPlatPrice()
    {
        return gcPlatPrice;
    }

    public void setGcPlatPrice(double gcPlatPrice)
    {
        this.gcPlatPrice = gcPlatPrice;
    }

    public double getGcToshopPrice()
    {
        return gcToshopPrice;
    }

    public void setGcToshopPrice(double gcToshopPrice)
    {
        this.gcToshopPrice = gcToshopPrice;
    }
}
