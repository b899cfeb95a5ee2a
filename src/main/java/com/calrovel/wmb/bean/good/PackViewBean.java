/*
 * Pairs a display name with a list of set meals. The list is stored by reference, so later changes
 * to it show through getPackBeanList, and it is null until it is set.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

import java.util.List;

/**
 * A group of set meals shown by PackSelectView; built on the client.
 */
public class PackViewBean extends BaseBean
{
    private String packName;
    private List<PackBean> packBeanList;

    public String getPackName()
    {
        return packName;
    }

    public void setPackName(String packName)
    {
        this.packName = packName;
    }

    public List<PackBean> getPackBeanList()
    {
        return packBeanList;
    }

    public void setPackBeanList(List<PackBean> packBeanList)
    {
        this.packBeanList = packBeanList;
    }
}
