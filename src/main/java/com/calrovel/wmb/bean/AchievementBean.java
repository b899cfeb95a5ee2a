/*
 * Holds one subordinate member's achievement record as plain fields with no logic: each getter
 * returns the field as set, and each setter stores its argument unchanged.
 */
package com.calrovel.wmb.bean;

//下级业绩
public class AchievementBean extends BaseBean {
    private String memberAvatar;//头像
    private String memberName;//昵称
    private String commGradeName;//等级
    /**
     * A primitive long, so a record whose time was never set reads 0 rather than null.
     */
    private long createTime;//时间
    /**
     * The two point counts are stored separately, and nothing here keeps points at or below
     * totalPoints; each setter accepts any int, negatives included.
     */
    private int points;//可用积分
    private int totalPoints;//累计积分

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCommGradeName() {
        return commGradeName;
    }

    public void setCommGradeName(String commGradeName) {
        this.commGradeName = commGradeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
