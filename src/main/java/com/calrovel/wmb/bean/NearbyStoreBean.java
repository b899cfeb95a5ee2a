/*
 * Describes one nearby shop: its id, its name, its main business text, and a latitude and
 * longitude kept as strings, all through plain accessors.
 */
package com.calrovel.wmb.bean;

//附近店铺
public class NearbyStoreBean extends BaseBean {
    /**
     * A long here, unlike the int storeId of CartBean and CartInfoBean, so convert before
     * comparing across them.
     */
    private long storeId;
    private String storeName;
    private String mainBusiness;//主营
    /**
     * Coordinates are strings and may be null or empty; parse them before use.
     */
    private String storeAtitude;//纬度
    /**
     * Latitude and longitude are set independently, so one can be present while the other is null.
     */
    private String storeLongitude;//经度

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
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
