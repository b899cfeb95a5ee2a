/*
 * Groups a cart entry, a family entry and a reservation time into one serializable record, with
 * plain accessors and no checks or logic.
 */
package com.calrovel.wmb.bean;

public class CartFamilyBean extends BaseBean {
    private CartBean cartBean;
    private FamilyBean familyBean;
    private ReserveTimeBean.ReserveTime reserveTime;//预约时间
    /**
     * The single and batch reservation times are independent fields. Nothing stops both being set,
     * and either stays null until its setter runs.
     */
    private ReserveTimeBean.ReserveTimeList reserveTimeList;//批量预约时间

    public ReserveTimeBean.ReserveTime getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(ReserveTimeBean.ReserveTime reserveTime) {
        this.reserveTime = reserveTime;
    }

    public ReserveTimeBean.ReserveTimeList getReserveTimeList() {
        return reserveTimeList;
    }

    public void setReserveTimeList(ReserveTimeBean.ReserveTimeList reserveTimeList) {
        this.reserveTimeList = reserveTimeList;
    }

    /**
     * Getters return the stored references, so changing a returned object changes this bean.
     */
    public FamilyBean getFamilyBean() {
        return familyBean;
    }

    public void setFamilyBean(FamilyBean familyBean) {
        this.familyBean = familyBean;
    }

    public CartBean getCartBean() {
        return cartBean;
    }

    public void setCartBean(CartBean cartBean) {
        this.cartBean = cartBean;
    }
}
