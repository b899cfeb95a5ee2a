/*
 * Pairs a freight amount, held as a double, with a store id, linking a shipping charge to one
 * store.
 */
package com.calrovel.wmb.bean;

//运费
public class FreightBean extends BaseBean {
    private double freight;
    private int storeId;//店铺id

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
