/*
 * Describes one spec option: a long id, a name, an int stock count, and two boolean flags for
 * availability and selection, each read or replaced through its own accessor without checks.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

public class SpecItemBean extends BaseBean
{
    private long specId;
    private String specName;
    private int specGoodsStorage;
    
    // 是否可用
    private boolean isEnable = true;
    // 是否需要选中
    private boolean isCkecked = false;

    public long getSpecId()
    {
        return specId;
    }

    public void setSpecId(long specId)
    {
        this.specId = specId;
    }

    public int getSpecGoodsStorage()
    {
        return specGoodsStorage;
    }

    public void setSpecGoodsStorage(int specGoodsStorage)
    {
        this.specGoodsStorage = specGoodsStorage;
    }

    public String getSpecName()
    {
        return specName;
    }

    public void setSpecName(String specName)
    {
        this.specName = specName;
    }

    public boolean isEnable()
    {
        return isEnable;
    }

    /**
     * Items start enabled and unchecked through the field initializers, so a new item needs no
     * setter calls for that state. The isX/setX naming gives JavaBeans properties named enable and
     * ckecked.
     */
    public void setEnable(boolean isEnable)
    {
        this.isEnable = isEnable;
    }

    public boolean isCkecked()
    {
        return isCkecked;
    }

    public void setCkecked(boolean isCkecked)
    {
        this.isCkecked = isCkecked;
    }
}
