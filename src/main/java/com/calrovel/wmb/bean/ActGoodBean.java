/*
 * Carries one activity-goods record as plain data: identifiers, the activity name and time window,
 * goods display fields, stock counters and a nested price block. Every field is private with a
 * plain getter and setter, and none of them validate or derive anything, so values come back
 * exactly as last set. The nested ActGoodsSpecs holds the per-spec prices and is reached only
 * through getActivityGoodsSpecs. That getter returns the stored object itself, so edits to it show
 * up in this bean.
 */
package com.calrovel.wmb.bean;

public class ActGoodBean extends BaseBean {
    private long actGoodsId;//活动商品id
    private long actId;//活动id
    /**
     * Start and end are raw longs, and nothing checks that end follows start; both are 0 until
     * set.
     */
    private long startTime;
    private long endTime;
    private String actName;
    private long goodsId;//商品id
    private String goodsName;
    private String goodsImage;
    /**
     * The stock, sold and limit counters are plain ints and are not checked against each other, so
     * a sold count above stock is stored as given.
     */
    private int actRepertory;//活动库存
    private int hasBeen;//已售
    private int limitNum;//限购
    private int virtual;//虚库
    /**
     * Null until setActivityGoodsSpecs is called, so callers must check it before reading prices.
     */
    private ActGoodsSpecs activityGoodsSpecs;

    public long getActGoodsId() {
        return actGoodsId;
    }

    public void setActGoodsId(long actGoodsId) {
        this.actGoodsId = actGoodsId;
    }

    public long getActId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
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

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public int getActRepertory() {
        return actRepertory;
    }

    public void setActRepertory(int actRepertory) {
        this.actRepertory = actRepertory;
    }

    public int getHasBeen() {
        return hasBeen;
    }

    public void setHasBeen(int hasBeen) {
        this.hasBeen = hasBeen;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getVirtual() {
        return virtual;
    }

    public void setVirtual(int virtual) {
        this.virtual = virtual;
    }

    public ActGoodsSpecs getActivityGoodsSpecs() {
        return activityGoodsSpecs;
    }

    public void setActivityGoodsSpecs(ActGoodsSpecs activityGoodsSpecs) {
        this.activityGoodsSpecs = activityGoodsSpecs;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ActGoodBean and must be
     * created as outer.new ActGoodsSpecs(). Java serialization of a spec therefore also writes its
     * enclosing bean.
     */
    public class ActGoodsSpecs extends BaseBean {
        private long goodsSpecId;
        /**
         * Prices are doubles, so sums of them can carry binary rounding error; for example 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double specPrice;
        private double actPrice;
        private double actPlatPrice;//活动平台价格
        private double actToshopPrice;//活动到店价格
        private double discountPrice;//优惠

        public long getGoodsSpecId() {
            return goodsSpecId;
        }

        public void setGoodsSpecId(long goodsSpecId) {
            this.goodsSpecId = goodsSpecId;
        }

        public double getSpecPrice() {
            return specPrice;
        }

        public void setSpecPrice(double specPrice) {
            this.specPrice = specPrice;
        }

        public double getActPrice() {
            return actPrice;
        }

        public void setActPrice(double actPrice) {
            this.actPrice = actPrice;
        }

        public double getActPlatPrice() {
            return actPlatPrice;
        }

        public void setActPlatPrice(double actPlatPrice) {
            this.actPlatPrice = actPlatPrice;
        }

        public double getActToshopPrice() {
            return actToshopPrice;
        }

        public void setActToshopPrice(double actToshopPrice) {
            this.actToshopPrice = actToshopPrice;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }
    }
}
