/*
 * Groups the cart lines of one store for the order screen, together with that store's subtotals,
 * freight and coupon choice. The cart lines and the coupon offer are held as references to other
 * beans. The amounts are stored, not computed. Code that changes cartBeans or the chosen coupon
 * has to recompute price, serverPrice and couponPrice itself, since no setter touches another
 * field.
 */
package com.calrovel.wmb.bean.cart;

import com.calrovel.wmb.bean.BaseBean;
import com.calrovel.wmb.bean.CartBean;
import com.calrovel.wmb.bean.OrderCouponBean;

import java.util.List;

/**
 * One store group on the order screen, built on the client from the cart; the server never sends
 * it.
 */
public class StoreInfo extends BaseBean {
    private int id;//店铺id
    private String name;//店铺名称
    private String type;//1商品 2服务
    private List<CartBean> cartBeans;
    /**
     * couponId, couponPrice and couponStr describe one chosen coupon but are set by separate
     * calls, so nothing here keeps them in step when the choice changes.
     */
    private long couponId;//选中的优惠券
    private double couponPrice;
    private String couponStr;//优惠券说明
    /**
     * The goods subtotal and serverPrice are separate sums, so a group mixing both kinds keeps
     * each in its own field. Neither sum, nor freight, is recalculated by any setter.
     */
    private double price;//商品小计
    private double serverPrice;//服务预约金小计
    private double freight;//运费
    /**
     * Holds the coupons on offer for this store. couponId refers to a choice among them, but
     * nothing here links the two.
     */
    private OrderCouponBean orderCouponBean;//可用优惠券

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CartBean> getCartBeans() {
        return cartBeans;
    }

    public void setCartBeans(List<CartBean> cartBeans) {
        this.cartBeans = cartBeans;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponStr() {
        return couponStr;
    }

    public void setCouponStr(String couponStr) {
        this.couponStr = couponStr;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getServerPrice() {
        return serverPrice;
    }

    public void setServerPrice(double serverPrice) {
        this.serverPrice = serverPrice;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public OrderCouponBean getOrderCouponBean() {
        return orderCouponBean;
    }

    public void setOrderCouponBean(OrderCouponBean orderCouponBean) {
        this.orderCouponBean = orderCouponBean;
    }
}
