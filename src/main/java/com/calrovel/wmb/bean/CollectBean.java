/*
 * Holds one favorited goods entry: its ids, display texts, type code and the price recorded when
 * it was favorited, plus a boolean used while the list is edited.
 */
package com.calrovel.wmb.bean;

//我的收藏
public class CollectBean extends BaseBean {
    /**
     * collectId names the favorite record and goodsId names the goods; the two are distinct ids.
     */
    private long collectId;//收藏id
    private long goodsId;
    private String goodsName;
    private String storeName;
    private String goodsImage;
    private String goodsType;//1商品 2服务
    /**
     * A snapshot price that nothing here updates, so it can differ from the goods' current price.
     */
    private double collectPrice;//收藏时价格
    /**
     * A UI flag for the edit mode; the server does not send it.
     */
    private boolean isCheck;//编辑时是否选中

    public long getCollectId() {
        return collectId;
    }

    public void setCollectId(long collectId) {
        this.collectId = collectId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public double getCollectPrice() {
        return collectPrice;
    }

    public void setCollectPrice(double collectPrice) {
        this.collectPrice = collectPrice;
    }

    /**
     * The accessors are named isCheck and setCheck, so bean-style tools see a property called
     * check, not isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
