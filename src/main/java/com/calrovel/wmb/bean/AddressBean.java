/*
 * Carries one delivery address as strings plus three numeric region ids, with plain accessors and
 * no checks. The region ids and the areaInfo text are independent fields, so setting one leaves
 * the other as it was, and callers must update both together.
 */
package com.calrovel.wmb.bean;

//收货地址
public class AddressBean extends BaseBean {
    /**
     * The address id is a String while the region ids are longs; a new instance holds null here
     * until it is set.
     */
    private String addressId;//地址id
    private String person;//收货人
    private String mobPhone;//手机号
    private String address;//详细地址
    private String areaInfo;//省市区
    private String zipCode;//邮编
    /**
     * A string flag where "0" marks the default address, not "1".
     */
    private String isDefault;//0为默认地址
    /**
     * Region ids are primitive longs, so an address with no region chosen reads 0 rather than
     * null; compare with 0 to test whether one is unset.
     */
    private long provinceId;
    private long cityId;
    private long areaId;
    /**
     * Set only by the address list screen; the server does not send it.
     */
    private String state;//列表选择状态 1普通 2选中 3未选中

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getMobPhone() {
        return mobPhone;
    }

    public void setMobPhone(String mobPhone) {
        this.mobPhone = mobPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
