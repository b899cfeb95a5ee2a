/*
 * Holds one step of a shipment's tracking history, a time string and its description, with no
 * parsing of the time.
 */
package com.calrovel.wmb.bean;

//物流轨迹中的一条
public class Trace extends BaseBean {
    private String time;//时间
    private String context;//物流描述

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
