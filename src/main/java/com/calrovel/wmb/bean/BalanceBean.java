/*
 * Holds one balance-history entry as an amount, a time, a remark and a type string, with plain
 * accessors and no logic.
 */
package com.calrovel.wmb.bean;

//余额明细
public class BalanceBean extends BaseBean {
    private double amount;//金额
    private long createTime;
    private String remark;//说明
    /**
     * Compare with equals, not ==; a null type falls into the non-income case.
     */
    private String type;//1收入 其他支出

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
