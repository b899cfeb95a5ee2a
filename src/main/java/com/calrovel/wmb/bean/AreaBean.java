/*
 * Pairs a numeric region id with its display name through plain accessors, with no check on either
 * value.
 */
package com.calrovel.wmb.bean;

//省市区
public class AreaBean extends BaseBean {
    private long areaId;
    private String areaName;

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
