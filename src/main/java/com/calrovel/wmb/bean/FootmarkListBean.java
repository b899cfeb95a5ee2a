/*
 * Holds browsing history grouped by day. Each instance carries a date string and the list of goods
 * viewed on that date. The nested FootmarkBean holds one viewed entry with its own id, its goods
 * data and an edit-mode check flag.
 */
package com.calrovel.wmb.bean;

import java.util.List;

//我的足迹（按日期分组）
public class FootmarkListBean extends BaseBean {
    /**
     * Kept as a display string, so days are not parsed or ordered here; the list keeps whatever
     * order it was set with.
     */
    private String date;//浏览日期
    /**
     * The getter returns the stored list itself, so removing entries through it changes this
     * group.
     */
    private List<FootmarkBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<FootmarkBean> getList() {
        return list;
    }

    public void setList(List<FootmarkBean> list) {
        this.list = list;
    }

    /**
     * Static, so a FootmarkBean can be built or parsed without an enclosing FootmarkListBean
     * instance.
     */
    public static class FootmarkBean extends BaseBean {
        /**
         * id identifies the history record and goodsId identifies the goods; they are distinct
         * values.
         */
        private long id;//足迹id
        private long goodsId;
        private String goodsName;
        private String storeName;
        private double goodsPrice;
        private String goodsImage;
        private String goodsType;//1商品 2服务
        /**
         * A UI flag for the edit mode; the server does not send it.
         */
        private boolean isChecked;//编辑时是否选中

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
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

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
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

        /**
         * Named isChecked and setChecked, so bean-style tools see a property called checked.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
