/*
 * Holds one store's goods list with a count beside it. total and goodsList are set independently,
 * so nothing here keeps total equal to goodsList.size().
 */
package com.calrovel.wmb.bean;

import com.calrovel.wmb.bean.good.GoodListBean;

import java.util.List;

//店铺商品
public class StoreGoodBean extends BaseBean {
    private int total;
    private List<GoodListBean> goodsList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GoodListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodListBean> goodsList) {
        this.goodsList = goodsList;
    }
}
