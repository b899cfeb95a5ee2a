/*
 * Holds the wallet balances as four doubles with plain accessors and no logic.
 */
package com.calrovel.wmb.bean;

//我的钱包
public class WalletBean extends BaseBean {
    /**
     * The four amounts are stored independently, and the total is not computed from the others.
     * Nothing checks that the withdrawal or spendable amounts stay within the available balance.
     */
    private double availableAmount;//可用余额
    private double consumptionAmount;//可抵消费金额
    private double totalAmount;//总金额
    private double withdrawAmount;//提现额度

    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public double getConsumptionAmount() {
        return consumptionAmount;
    }

    public void setConsumptionAmount(double consumptionAmount) {
        this.consumptionAmount = consumptionAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
