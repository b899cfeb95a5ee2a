/*
 * Groups a name and an int leven with a list of SpecItemBean options; the accessors only read or
 * replace these fields.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

import java.util.List;

public class SpecBean extends BaseBean
{

    private String name;
    private int leven;
    
    private List<SpecItemBean> specList;

    public int getLeven()
    {
        return leven;
    }

    public void setLeven(int leven)
    {
        this.leven = leven;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<SpecItemBean> getSpecList()
    {
        return specList;
    }

    /**
     * Keeps the caller's list reference, so edits to that list show through getSpecList.
     */
    public void setSpecList(List<SpecItemBean> specList)
    {
        this.specList = specList;
    }
}
