/*
 * Holds one discount entry together with an optional add-on item. It stores several long ids
 * (actDiscountsId, gcId, gcBigId, goodsId), a title and description, start and end times, a status
 * string, and the add-on's ids, spec name, name, count and a flag. All state sits in plain fields
 * behind getters and setters that neither validate nor cross-check values, so endTime may be set
 * earlier than startTime. Every field is a primitive or a String, so Java serialization can write
 * an instance whole.
 */
package com.calrovel.wmb.bean.good;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure. Adding, removing or retyping fields changes it, and previously serialized copies can
 * then no longer be read.
 */
public class DisComplBean implements Serializable
{
    private long actDiscountsId;
    private long gcId;
    private long gcBigId;
    private long goodsId;
    private String discountsTitle;
    private String discountsDescribe;
    private long startTime;
    private long endTime;
    private String discountsStatus;
    private long complId;
    private long complGoodsId;
    private long complSpecId;
    /**
     * The explicit false equals Java's default. The isCompl getter and setCompl setter follow the
     * JavaBeans boolean pattern, so bean introspection names the property compl while the field
     * itself stays isCompl.
     */
    private boolean isCompl = false;
    private String complSpecName;
    
    //加购商品
    private String complName;
    /**
     * An int count with no bound check; zero or negative values are stored as given.
     */
    private int complNumber;
    

    public long getGcId()
    {
        return gcId;
    }

    public void setGcId(long gcId)
    {
        this.gcId = gcId;
    }

    public long getGcBigId()
    {
        return gcBigId;
    }

    public void setGcBigId(long gcBigId)
    {
        this.gcBigId = gcBigId;
    }

    public long getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(long goodsId)
    {
        this.goodsId = goodsId;
    }

    public String getDiscountsTitle()
    {
        return discountsTitle;
    }

    public void setDiscountsTitle(String discountsTitle)
    {
        this.discountsTitle = discountsTitle;
    }

    public String getDiscountsDescribe()
    {
        return discountsDescribe;
    }

    public void setDiscountsDescribe(String discountsDescribe)
    {
        this.discountsDescribe = discountsDescribe;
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

    public String getDiscountsStatus()
    {
        return discountsStatus;
    }

    public void setDiscountsStatus(String discountsStatus)
    {
        this.discountsStatus = discountsStatus;
    }

    public long getActDiscountsId()
    {
        return actDiscountsId;
    }

    public void setActDiscountsId(long actDiscountsId)
    {
        this.actDiscountsId = actDiscountsId;
    }

    public long getComplId()
    {
        return complId;
    }

    public void setComplId(long complId)
    {
        this.complId = complId;
    }

    public long getComplGoodsId()
    {
        return complGoodsId;
    }

    public void setComplGoodsId(long complGoodsId)
    {
        this.complGoodsId = complGoodsId;
    }

    public long getComplSpecId()
    {
        return complSpecId;
    }

    public void setComplSpecId(long complSpecId)
    {
        this.complSpecId = complSpecId;
    }

    public String getComplSpecName()
    {
        return complSpecName;
    }

    public void setComplSpecName(String complSpecName)
    {
        this.complSpecName = complSpecName;
    }

    public boolean isCompl()
    {
        return isCompl;
    }

    public void setCompl(boolean isCompl)
    {
        this.isCompl = isCompl;
    }

    public String getComplName()
    {
        return complName;
    }

    public void setComplName(String complName)
    {
        this.complName = complName;
    }

    public int getComplNumber()
    {
        return complNumber;
    }

    public void setComplNumber(int complNumber)
    {
        this.complNumber = complNumber;
    }
}
