/*
 * Describes one after-sale refund request: its id and state, the buyer's reason and the shop's
 * reply, two timestamps, the refund amount and the trade number. Goods data is held both as single
 * fields and as a list of OrderGoodBean. All members are plain accessors with no validation and no
 * derived values.
 */
package com.calrovel.wmb.bean;

import java.util.List;

//售后信息
public class AfterSaleInfoBean extends BaseBean {
    private long refundId;//售后id
    /**
     * An int code, unlike the string states of the order beans.
     */
    private int refundState;//0已取消 1、2处理中 3已完成
    /**
     * These single-goods fields sit beside orderGoodsVoList, and nothing here keeps them in step
     * with the list's entries.
     */
    private String goodsImage;
    private String goodsName;
    private int goodsNum;
    private String storeName;
    private long createTime;//申请时间
    /**
     * A primitive long, so when it was never set it reads 0 rather than null.
     */
    private long replyTime;//商家处理时间
    private String reasonInfo;//退款原因
    private String sellerMessage;//商家回复
    /**
     * Held as a double with no currency scale attached; the getter returns it exactly as stored.
     */
    private double refundAmount;//退款金额
    private String tradeSn;//订单编号
    /**
     * Null until set; the getter hands back the stored list itself and makes no copy, so changes
     * made through it show in this bean.
     */
    private List<OrderGoodBean> orderGoodsVoList;

    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public String getReasonInfo() {
        return reasonInfo;
    }

    public void setReasonInfo(String reasonInfo) {
        this.reasonInfo = reasonInfo;
    }

    public String getSellerMessage() {
        return sellerMessage;
    }

    public void setSellerMessage(String sellerMessage) {
        this.sellerMessage = sellerMessage;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getTradeSn() {
        return tradeSn;
    }

    public void setTradeSn(String tradeSn) {
        this.tradeSn = tradeSn;
    }

    public List<OrderGoodBean> getOrderGoodsVoList() {
        return orderGoodsVoList;
    }

    public void setOrderGoodsVoList(List<OrderGoodBean> orderGoodsVoList) {
        this.orderGoodsVoList = orderGoodsVoList;
    }
}
