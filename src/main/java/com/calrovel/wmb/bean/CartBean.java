/*
 * Represents one cart line: the shop, goods and spec it belongs to, a quantity, three prices, two
 * string flags and the persons booked for it. All methods are plain accessors. The class computes
 * no totals and enforces no rule between fields, so selection and validity are only what the flags
 * were set to.
 */
package com.calrovel.wmb.bean;

import java.util.List;

//购物车商品
public class CartBean extends BaseBean {
    private long cartId;//购物车id
    /**
     * storeId is an int while cartId, goodsId and goodsSpecId are longs; it has the same int type
     * as CartInfoBean.storeId, so the two compare directly.
     */
    private int storeId;//店铺id
    private String storeName;
    private long goodsId;
    private long goodsSpecId;//规格id
    private String goodsName;
    private String goodsImages;
    private String specInfo;//规格
    /**
     * A String code compared with equals; CollectBean and the footmark rows use a field of the
     * same name.
     */
    private String goodsType;//1商品 2服务
    /**
     * An int quantity with no bound enforced; setGoodsNum(0) or a negative value is stored as
     * given.
     */
    private int goodsNum;
    /**
     * The three prices have no derived link here. For example, a line with goodsNum 2 and
     * goodsStorePrice 50.0 still returns 50.0, so any line total is goodsNum times whichever price
     * is chosen.
     */
    private double goodsStorePrice;//商品价格
    private double goodsPlatPrice;//预约金
    private double goodsToshopPrice;//到院再付
    /**
     * String flags where "0" means yes: isSelected "0" is selected, isGoods "1" is an invalid item.
     */
    private String isSelected;//0选中 1未选中
    private String isGoods;//1失效 0有效
    /**
     * Filled on the order screen, not by the server, so it stays null until a person is added.
     */
    private List<CartFamilyBean> cartFamilyBeanList;//预约人

    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getGoodsSpecId() {
        return goodsSpecId;
    }

    public void setGoodsSpecId(long goodsSpecId) {
        this.goodsSpecId = goodsSpecId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImages() {
        return goodsImages;
    }

    public void setGoodsImages(String goodsImages) {
        this.goodsImages = goodsImages;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public double getGoodsStorePrice() {
        return goodsStorePrice;
    }

    public void setGoodsStorePrice(double goodsStorePrice) {
        this.goodsStorePrice = goodsStorePrice;
    }

    public double getGoodsPlatPrice() {
        return goodsPlatPrice;
    }

    public void setGoodsPlatPrice(double goodsPlatPrice) {
        this.goodsPlatPrice = goodsPlatPrice;
    }

    public double getGoodsToshopPrice() {
        return goodsToshopPrice;
    }

    public void setGoodsToshopPrice(double goodsToshopPrice) {
        this.goodsToshopPrice = goodsToshopPrice;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public String getIsGoods() {
        return isGoods;
    }

    public void setIsGoods(String isGoods) {
        this.isGoods = isGoods;
    }

    /**
     * Returns the stored list or null; a caller adding a person must create and set a list first.
     */
    public List<CartFamilyBean> getCartFamilyBeanList() {
        return cartFamilyBeanList;
    }

    public void setCartFamilyBeanList(List<CartFamilyBean> cartFamilyBeanList) {
        this.cartFamilyBeanList = cartFamilyBeanList;
    }
}
