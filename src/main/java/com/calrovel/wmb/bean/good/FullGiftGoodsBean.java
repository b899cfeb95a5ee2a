/*
 * Holds only a gift item's name, with one getter and setter and no id or count.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

/**
 * 满送 gift goods.
 */
public class FullGiftGoodsBean extends BaseBean
{
    private String goodsName;

    public String getGoodsName()
    {
        return goodsName;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }
}
