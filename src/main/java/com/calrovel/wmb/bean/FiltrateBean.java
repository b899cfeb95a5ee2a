/*
 * Holds filter criteria for a listing query: a city id plus welfare, server and a price range, all
 * set and read through plain accessors.
 */
package com.calrovel.wmb.bean;

//服务品项筛选
public class FiltrateBean extends BaseBean {
    /**
     * Reads 0 until set.
     */
    private long cityId;
    private String welfare;
    /**
     * The price bounds are strings, so this class never parses or compares them. An empty or
     * non-numeric bound is kept as given, and start may exceed end.
     */
    private String startPrice;
    private String endPrice;
    private String server;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }
}
