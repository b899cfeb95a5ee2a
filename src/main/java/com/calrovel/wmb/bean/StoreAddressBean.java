/*
 * Holds province and city region lists for choosing a store location. Each list entry is a MapBean
 * carrying an id, a name and a checked flag for selection.
 */
package com.calrovel.wmb.bean;

import java.util.List;

public class StoreAddressBean extends BaseBean {
    private List<MapBean> cityMap;
    private List<MapBean> provinceMap;

    public List<MapBean> getCityMap() {
        return cityMap;
    }

    public void setCityMap(List<MapBean> cityMap) {
        this.cityMap = cityMap;
    }

    public List<MapBean> getProvinceMap() {
        return provinceMap;
    }

    public void setProvinceMap(List<MapBean> provinceMap) {
        this.provinceMap = provinceMap;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing StoreAddressBean and is built
     * as outer.new MapBean(). It does not extend BaseBean.
     */
    public class MapBean {
        private long id;//区域id
        private String areaname;//区域名字
        /**
         * The selection flag defaults to false and changes only through setChecked.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
