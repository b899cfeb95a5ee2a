/*
 * Carries one category record as six plain fields, each with a getter and setter and no logic;
 * gcParentId links the record to another record by id.
 */
package com.calrovel.wmb.bean.home;

public class HomeGvBean {
    private int gcId;
    private String gcName;
    private String gcDescription;
    /**
     * gcType is kept as a String, not a number, so comparisons against it must use equals.
     */
    private String gcType;
    private String gcPic;
    /**
     * This is a primitive int, so an unset parent id reads as 0 rather than null; the same holds
     * for gcId.
     */
    private int gcParentId;

    public int getGcId() {
        return gcId;
    }

    public void setGcId(int gcId) {
        this.gcId = gcId;
    }

    public String getGcName() {
        return gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName;
    }

    public String getGcDescription() {
        return gcDescription;
    }

    public void setGcDescription(String gcDescription) {
        this.gcDescription = gcDescription;
    }

    public String getGcType() {
        return gcType;
    }

    public void setGcType(String gcType) {
        this.gcType = gcType;
    }

    public String getGcPic() {
        return gcPic;
    }

    public void setGcPic(String gcPic) {
        this.gcPic = gcPic;
    }

    public int getGcParentId() {
        return gcParentId;
    }

    public void setGcParentId(int gcParentId) {
        this.gcParentId = gcParentId;
    }
}
