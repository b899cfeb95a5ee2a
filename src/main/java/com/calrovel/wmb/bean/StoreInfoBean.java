/*
 * Holds a store's display and contact data as plain string fields with getters and setters and no
 * logic.
 */
package com.calrovel.wmb.bean;

//店铺信息
public class StoreInfoBean extends BaseBean {
    private String storeName;
    private String storeLogo;
    private String storeAddress;
    /**
     * Kept as a string, which preserves leading zeros and separators that a number type would
     * drop.
     */
    private String storeTel;
    private String storePresales;//客服QQ
    /**
     * Both coordinates are strings, so any map or distance use has to parse them first. A null or
     * non-numeric value fails at that parse, not here.
     */
    private String storeAtitude;//纬度
    private String storeLongitude;//经度

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public void setStoreTel(String storeTel) {
        this.storeTel = storeTel;
    }

    public String getStorePresales() {
        return storePresales;
    }

    public void setStorePresales(String storePresales) {
        this.storePresales = storePresales;
    }

    public String getStoreAtitude() {
        return storeAtitude;
    }

    public void setStoreAtitude(String storeAtitude) {
        this.storeAtitude = storeAtitude;
    }

    public String getStoreLongitude() {
        return storeLongitude;
    }

    public void setStoreLongitude(String storeLongitude) {
        this.storeLongitude = storeLongitude;
    }
}
