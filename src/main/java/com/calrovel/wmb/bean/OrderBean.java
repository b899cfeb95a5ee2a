/*
 * Holds one order as a group row of an expandable list. It extends AbstractExpandableItem with
 * OrderGoodBean children and reports item type 0 and level 0 to the adapter. It implements
 * Serializable, so it can be put in an Intent or Bundle. Its fields are plain accessors with no
 * derived values.
 */
package com.calrovel.wmb.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the order lists, the group row of OrderAdapter; its goods are added as sub
 * items. It cannot extend BaseBean because it extends AbstractExpandableItem.
 */
public class OrderBean extends AbstractExpandableItem<OrderGoodBean> implements MultiItemEntity, Serializable {
    private long orderId;
    private String storeName;
    private String orderType;
    /**
     * All three state fields are Strings, so compare with equals and expect null when unset.
     */
    private String orderState;//0已关闭1待付款2待发货3已发货4待消费5已完成
    private String evaluationStatus;//0未评价1已评价
    private String writeoffState;//核销状态 2过期
    private double orderAmount;//订单金额
    /**
     * A plain field kept apart from the inherited sub item list; filling one does not fill the
     * other.
     */
    private List<OrderGoodBean> goodsVoList;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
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

    public String getWriteoffState() {
        return writeoffState;
    }

    public void setWriteoffState(String writeoffState) {
        this.writeoffState = writeoffState;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public List<OrderGoodBean> getGoodsVoList() {
        return goodsVoList;
    }

    public void setGoodsVoList(List<OrderGoodBean> goodsVoList) {
        this.goodsVoList = goodsVoList;
    }

    /**
     * Returns 0 for every order, so all orders share one view type in the adapter.
     */
    @Override
    public int getItemType() {
        return 0;//OrderAdapter.TYPE_STORE
    }

    /**
     * Level 0 places each order at the top of the expand tree, with its goods as children below
     * it.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
