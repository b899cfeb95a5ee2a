/*
 * Holds four pending-order counters for the order summary, each an int set and read directly.
 */
package com.calrovel.wmb.bean;

//我的订单数量
public class MyOrderCountBean {
    private int noEvaluation;//待评价数量
    private int noPay;//待付款数量
    private int noReceipt;//待收货
    private int noUse;//待使用

    public int getNoEvaluation() {
        return noEvaluation;
    }

    public void setNoEvaluation(int noEvaluation) {
        this.noEvaluation = noEvaluation;
    }

    public int getNoReceipt() {
        return noReceipt;
    }

    public void setNoReceipt(int noReceipt) {
        this.noReceipt = noReceipt;
    }

    public int getNoPay() {
        return noPay;
    }

    public void setNoPay(int noPay) {
        this.noPay = noPay;
    }

    public int getNoUse() {
        return noUse;
    }

    public void setNoUse(int noUse) {
        this.noUse = noUse;
    }
}
