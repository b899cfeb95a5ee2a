/*
 * Holds one category with its id, name, picture, parent id and a selection flag, as plain fields
 * with getters and setters.
 */
package com.calrovel.wmb.bean.classify;

import com.calrovel.wmb.bean.BaseBean;

//分类
public class ClassifyBean extends BaseBean {
    private int gcId;//分类id
    private String gcName;
    private String gcPic;
    /**
     * ClassifyFragment reuses this as a selection flag (1 selected, 0 not).
     */
    private int gcParentId;//父id
    /**
     * Starts false and changes only through setChecked. Nothing here clears it on other
     * categories, so a single-choice list has to reset the rest itself.
     */
    private boolean isChecked;//是否选中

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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
