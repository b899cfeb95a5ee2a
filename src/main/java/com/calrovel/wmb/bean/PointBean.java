/*
 * Holds one points-history record through plain accessors: id, creation time, type code, amount
 * and remark.
 */
package com.calrovel.wmb.bean;

//积分明细
public class PointBean extends BaseBean {
    private long pointsId;
    private long createTime;
    /**
     * The type is a string code, so callers compare it as text; a value outside the listed codes
     * is kept as given.
     */
    private String pointsType;//type：积分获得记录  1消费2首次购买3签到4抽奖5好评6 分享
    /**
     * Points is an int with no sign check, so any value, including a negative one, is stored
     * unchanged.
     */
    private int points;
    private String remark;

    public long getPointsId() {
        return pointsId;
    }

    public void setPointsId(long pointsId) {
        this.pointsId = pointsId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPointsType() {
        return pointsType;
    }

    public void setPointsType(String pointsType) {
        this.pointsType = pointsType;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
