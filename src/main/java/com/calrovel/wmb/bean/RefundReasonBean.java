/*
 * Holds one refund reason as an id and its display text, with plain getters and setters and no
 * other logic.
 */
package com.calrovel.wmb.bean;

//退款原因
public class RefundReasonBean extends BaseBean {
    private long reasonId;
    private String reasonInfo;

    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonInfo() {
        return reasonInfo;
    }

    public void setReasonInfo(String reasonInfo) {
        this.reasonInfo = reasonInfo;
    }
}
