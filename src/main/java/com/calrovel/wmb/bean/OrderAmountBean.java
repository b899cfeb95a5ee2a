/*
 * Holds the amounts for an order being placed. listAmount gives one entry per shop, each with a
 * type and an Amount breakdown. orderList gives per-shop goods amounts for the coupon query. The
 * nested classes are static and compute nothing.
 */
package com.calrovel.wmb.bean;

import java.util.List;

//订单金额
public class OrderAmountBean extends BaseBean {
    /**
     * Each entry carries its own storeId, so a shop's amounts can be found by id; nothing here
     * keeps this list's order in step with orderList.
     */
    private List<Lists> listAmount;//每个店铺的金额
    private List<OrderList> orderList;//查询优惠券用

    public List<Lists> getListAmount() {
        return listAmount;
    }

    public void setListAmount(List<Lists> listAmount) {
        this.listAmount = listAmount;
    }

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

    public static class Lists extends BaseBean {
        private String type;//1商品 2服务
        private long storeId;
        /**
         * A nested object that stays null when the entry was built without one, so check it before
         * reading its fields.
         */
        private Amount amount;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getStoreId() {
            return storeId;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public Amount getAmount() {
            return amount;
        }

        public void setAmount(Amount amount) {
            this.amount = amount;
        }
    }

    public static class Amount extends BaseBean {
        /**
         * No total is derived here; for example, goodsAmount 200.0 and discountAmount 20.0 give
         * 180.0 only if the caller subtracts them.
         */
        private double goodsAmount;//商品金额
        private double goodsPrice;//商品单价
        private double discountAmount;//满减优惠
        /**
         * Kept apart from goodsAmount; nothing here ties the deposit to the goods total.
         */
        private double onePayAmount;//预约金

        public double getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(double goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getOnePayAmount() {
            return onePayAmount;
        }

        public void setOnePayAmount(double onePayAmount) {
            this.onePayAmount = onePayAmount;
        }
    }

    /**
     * storeId and goodsId are longs here, while CartBean.storeId is an int, so convert before
     * matching the two.
     */
    public static class OrderList extends BaseBean {
        private long storeId;
        private long goodsId;
        private double goodsAmount;

        public long getStoreId() {
            return storeId;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public double getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(double goodsAmount) {
            this.goodsAmount = goodsAmount;
        }
    }
}
