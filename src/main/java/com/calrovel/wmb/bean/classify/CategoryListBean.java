/*
 * Holds one category record as plain mutable state: an id, name, description, picture string and
 * parent id, plus a nested list of ClassifyBean entries. Every accessor reads or replaces exactly
 * one field, with no validation.
 */
package com.calrovel.wmb.bean.classify;

import com.calrovel.wmb.bean.BaseBean;

import java.util.List;

public class CategoryListBean extends BaseBean{
    /**
     * The modifier and the type are split across lines but still form one private int field, which
     * reads 0 until set.
     */
    private 

    int gcId;
    private String gcName;
    private String gcDescription;
    private String gcPic;
    private int  gcParentId;
    private List<ClassifyBean> classList;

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

    public List<ClassifyBean> getClassList() {
        return classList;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show through
     * getClassList; it is null until set.
     */
    public void setClassList(List<ClassifyBean> classList) {
        this.classList = classList;
    }
}
