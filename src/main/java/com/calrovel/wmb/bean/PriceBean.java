/*
 * Holds three related prices for one item as doubles, with plain accessors.
 */
package com.calrovel.wmb.bean;

//价格
public class PriceBean extends BaseBean {
    /**
     * The three prices are independent. Nothing here keeps the to-shop or platform price at or
     * below the goods price, and each is 0.0 until set.
     */
    private double goodsToShopPrice;//到店价格
    private double goodsPlatPrice;//平台价格
    private double goodsPrice;//商品价格

    public double getGoodsToShopPrice() {
        return goodsToShopPrice;
    }

    public void setGoodsToShopPrice(double goodsToShopPrice) {
        this.goodsToShopPrice = goodsToShopPrice;
    }

    public double getGoodsPlatPrice() {
        return goodsPlatPrice;
    }

    public void setGoodsPlatPrice(double goodsPlatPrice) {
        this.goodsPlatPrice = goodsPlatPrice;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
