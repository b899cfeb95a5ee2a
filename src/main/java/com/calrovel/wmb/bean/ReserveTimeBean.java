/*
 * Holds the reservation calendar as a two-level tree: a list of days, each with its own list of
 * time slots. Each day and each slot carries its own selection flag, so a screen can mark a day
 * and a slot without a separate selection structure. Nothing here keeps sibling flags exclusive,
 * so code that checks one entry has to clear the others itself.
 */
package com.calrovel.wmb.bean;

import java.util.List;

//预约时间
public class ReserveTimeBean extends BaseBean {
    /**
     * Stays null until a list is set, so a missing calendar and an empty one look different to
     * callers.
     */
    private List<ReserveTime> reserveTime;

    public List<ReserveTime> getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(List<ReserveTime> reserveTime) {
        this.reserveTime = reserveTime;
    }

    public static class ReserveTime extends BaseBean {
        private String dateTime;//日期
        /**
         * A UI flag; the server does not send it.
         */
        private boolean isCheck;//是否选中
        private List<ReserveTimeList> reserveTimeList;//当天的时间段

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public List<ReserveTimeList> getReserveTimeList() {
            return reserveTimeList;
        }

        public void setReserveTimeList(List<ReserveTimeList> reserveTimeList) {
            this.reserveTimeList = reserveTimeList;
        }
    }

    public static class ReserveTimeList extends BaseBean {
        /**
         * Primitive long, so a slot sent without an id reads 0.
         */
        private long reserveId;
        private String startTime;//如 09:00
        private String endTime;
        /**
         * A UI flag; the server does not send it.
         */
        private boolean isCheck;//是否选中

        public long getReserveId() {
            return reserveId;
        }

        public void setReserveId(long reserveId) {
            this.reserveId = reserveId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}
