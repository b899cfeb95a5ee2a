/*
 * Carries a store's id, name, logo, address, phone and presales contact as plain fields with
 * getters and setters and no logic.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

/**
 * A store in search results and the store of a goods detail.
 */
public class StoreBean extends BaseBean
{
    /**
     * A primitive long, so it reads 0 rather than null when it was never set.
     */
    private long storeId;
    /**
     * Every String field here stays null until it is set, so callers must handle null before they
     * display it.
     */
    private String storeName;
    private String storeLogo;
    private String storeAddress;
    private String storeTel;
    private String storePresales;//客服QQ

    public long getStoreId()
    {
        return storeId;
    }

    public void setStoreId(long storeId)
    {
        this.storeId = storeId;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public void setStoreName(String storeName)
    {
        this.storeName = storeName;
    }

    public String getStoreLogo()
    {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo)
    {
        this.storeLogo = storeLogo;
    }

    public String getStoreAddress()
    {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress)
    {
        this.storeAddress = storeAddress;
    }

    public String getStoreTel()
    {
        return storeTel;
    }

    public void setStoreTel(String storeTel)
    {
        this.storeTel = storeTel;
    }

    public String getStorePresales()
    {
        return storePresales;
    }

    public void setStorePresales(String storePresales)
    {
        this.storePresales = storePresales;
    }
}
