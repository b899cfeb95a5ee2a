/*
 * Holds one goods line of an order as plain fields with getters and setters and no logic of its
 * own. The first fields describe the line itself: goods, spec, count, price, refund and return
 * state, and reservation data. The fields from orderId onward repeat values of the enclosing
 * order, so a row can be drawn and acted on without reaching its parent. Implementing
 * MultiItemEntity lets a multi-type list adapter ask each row for its layout type, and getItemType
 * answers with a fixed value.
 */
package com.calrovel.wmb.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One goods row of an order. In the order lists it is also the child row of OrderBean, and
 * the list screens copy the order's type, state, amount and id into it.
 */
public class OrderGoodBean extends BaseBean implements MultiItemEntity {
    private int goodsId;
    private String goodsName;
    private String goodsImage;
    private String specInfo;//规格
    private int goodsNum;
    /**
     * Stored as a double, so any display built from it or from sums of it needs formatting to a
     * fixed number of decimals; for example, 0.1 + 0.2 prints as 0.30000000000000004.
     */
    private double goodsPrice;
    /**
     * recId and refundId are primitive longs, so a line sent without them reads 0 rather than
     * null.
     */
    private long recId;//订单商品id
    private long refundId;//售后id
    private String refundState;//退款状态
    private String returnState;//退货状态
    private String reserveTime;//预约时间
    private String nameZh;//预约人
    private String mobile;//预约人电话
    private long orderId;//以下由列表页从订单复制
    private String orderState;
    private String goodType;//= OrderBean.orderType
    private double totel;//订单金额
    /**
     * Starts false on every new instance and changes only through setCheck. The accessors are
     * isCheck() and setCheck(), not isIsCheck or setIsCheck.
     */
    private boolean isCheck;//选择退款商品时是否选中
    /**
     * Read as isLast() from Java and as both isLast and last from Kotlin, so it has two getters.
     */
    private boolean last;//是否为订单的最后一个商品

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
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

    public String getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public long getRecId() {
        return recId;
    }

    public void setRecId(long recId) {
        this.recId = recId;
    }

    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public String getRefundState() {
        return refundState;
    }

    public void setRefundState(String refundState) {
        this.refundState = refundState;
    }

    public String getReturnState() {
        return returnState;
    }

    public void setReturnState(String returnState) {
        this.returnState = returnState;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getGoodType() {
        return goodType;
    }

    public void setGoodType(String goodType) {
        this.goodType = goodType;
    }

    public double getTotel() {
        return totel;
    }

    public void setTotel(double totel) {
        this.totel = totel;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * Reads the same field as isLast(), so the two getters can never disagree; setLast is the only
     * writer.
     */
    public boolean getLast() {
        return last;
    }

    @Override
    public int getItemType() {
        return 1;//OrderAdapter.TYPE_GOOD
    }
}
