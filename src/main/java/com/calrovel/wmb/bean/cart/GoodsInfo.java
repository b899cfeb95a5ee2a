/*
 * Holds only a count with a getter and setter; a new instance starts at 0.
 */
package com.calrovel.wmb.bean.cart;

import com.calrovel.wmb.bean.BaseBean;

//购物车商品（旧的 CartFragment 用）
public class GoodsInfo extends BaseBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
