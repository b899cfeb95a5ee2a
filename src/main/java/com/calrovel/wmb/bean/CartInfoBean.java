/*
 * Groups cart lines under one shop, holding the shop id and name, a shop-wide selection flag and
 * the list of CartBean lines.
 */
package com.calrovel.wmb.bean;

import java.util.List;

//购物车店铺
public class CartInfoBean extends BaseBean {
    private int storeId;
    private String storeName;
    /**
     * Stored on its own; nothing here recomputes it when a line's isSelected changes, so both must
     * be updated together.
     */
    private String isStoreSel;//0店铺全选 1未全选
    private List<CartBean> carts;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getIsStoreSel() {
        return isStoreSel;
    }

    public void setIsStoreSel(String isStoreSel) {
        this.isStoreSel = isStoreSel;
    }

    public List<CartBean> getCarts() {
        return carts;
    }

    public void setCarts(List<CartBean> carts) {
        this.carts = carts;
    }
}
