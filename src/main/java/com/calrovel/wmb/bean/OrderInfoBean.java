/*
 * Carries one order as plain data: identifiers and times, payment method, store and address, a set
 * of money amounts, state codes, the goods list and write-off details. Every field has a direct
 * getter and setter with no validation. The bean never derives one amount from another and never
 * checks that a state code is known. Amounts are doubles and every state or type code is a string,
 * which shapes how callers must compare and total them.
 */
package com.calrovel.wmb.bean;

import java.util.List;

//订单信息
public class OrderInfoBean extends BaseBean {
    /**
     * The order id is an int while the creation and close times are longs; all three read 0 until
     * set.
     */
    private int orderId;//订单id
    private long createTime;//创建时间
    private String orderSn;//订单编号
    private String tradeSn;//支付单号
    /**
     * The payment method is a string code, so compare it with "1".equals(orderType) and so on. A
     * null or unlisted value passes through unchanged.
     */
    private String orderType;//支付方式 1微信2支付宝3线下4到店支付
    private int storeId;//店铺id
    private AddressBean orderAddress;//地址
    private String storeName;//店铺名称
    /**
     * None of these amounts is computed here. The goods, order, to-shop, shipping, discount, promo
     * and coupon values are each stored as given, with no check that they add up. Because they are
     * doubles, sums can drift; for example 0.1 + 0.2 is 0.30000000000000004, so a computed total
     * can differ in the last digits from the expected figure.
     */
    private double goodsAmount;//商品金额
    private double orderAmount;//订单金额
    private double orderToshopPrice;//到店支付现金
    private double shippingAmount;//物流费
    private double discountAmount;//优惠劵
    private double promoPrice;//促销优惠
    private double couponPrice;//券优惠
    /**
     * Order, refund and evaluation states are separate string codes that are not tied together
     * here. A combination such as refund state "3" with order state "10" is stored without
     * complaint.
     */
    private String orderState;//订单状态10待付款20待发货30已发货40已收货
    private String refundState;//退款状态0无退款1申请退款2同意退款3退款完成
    private String evaluationStatus;//评级状态 0未评价1已评价
    /**
     * The after-sales flag is a string, "1" or "0"; null means it was never set.
     */
    private String isApply;//是否有售后 1有售后 0无
    /**
     * The goods list is kept and returned by reference, so edits made through the getter change
     * this order; it is null until set.
     */
    private List<OrderGoodBean> goodsVoList;//商品
    private long orderCloseTime;//关闭时长
    private String storeAftersales;//退换货政策
    private String storeTel;//商家电话
    /**
     * The write-off code and its validity time are both strings, so the time is not parsed or
     * compared here.
     */
    private String orderWriteoffCode;//核销码
    private String finalTime;//核销码有效期
    /**
     * Write-off state is another string code, independent of orderState; its values are listed in
     * the comment and are not checked.
     */
    private String writeoffState;//核销状态0待核1已使用2过期3退款4已评价5已售后

    public String getWriteoffState() {
        return writeoffState;
    }

    public void setWriteoffState(String writeoffState) {
        this.writeoffState = writeoffState;
    }

    public String getRefundState() {
        return refundState;
    }

    public void setRefundState(String refundState) {
        this.refundState = refundState;
    }

    public String getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(String finalTime) {
        this.finalTime = finalTime;
    }

    public String getOrderWriteoffCode() {
        return orderWriteoffCode;
    }

    public void setOrderWriteoffCode(String orderWriteoffCode) {
        this.orderWriteoffCode = orderWriteoffCode;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public void setStoreTel(String storeTel) {
        this.storeTel = storeTel;
    }

    public String getStoreAftersales() {
        return storeAftersales;
    }

    public void setStoreAftersales(String storeAftersales) {
        this.storeAftersales = storeAftersales;
    }

    public long getOrderCloseTime() {
        return orderCloseTime;
    }

    public void setOrderCloseTime(long orderCloseTime) {
        this.orderCloseTime = orderCloseTime;
    }

    public AddressBean getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(AddressBean orderAddress) {
        this.orderAddress = orderAddress;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getTradeSn() {
        return tradeSn;
    }

    public void setTradeSn(String tradeSn) {
        this.tradeSn = tradeSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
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

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getOrderToshopPrice() {
        return orderToshopPrice;
    }

    public void setOrderToshopPrice(double orderToshopPrice) {
        this.orderToshopPrice = orderToshopPrice;
    }

    public double getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(double shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getEvaluationStatus() {
        return evaluationStatus;
    }

    public void setEvaluationStatus(String evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public List<OrderGoodBean> getGoodsVoList() {
        return goodsVoList;
    }

    public void setGoodsVoList(List<OrderGoodBean> goodsVoList) {
        this.goodsVoList = goodsVoList;
    }

}
