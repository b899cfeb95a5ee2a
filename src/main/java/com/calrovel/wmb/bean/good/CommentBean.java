/*
 * Carries one comment record: a numeric id and score, text content, an int anonymity flag, a
 * creation time as a long, the posting member's name and image strings, a remark and an image
 * string. Each getter returns its field and each setter overwrites it without checks, so unset
 * numbers read 0 and unset strings read null.
 */
package com.calrovel.wmb.bean.good;

public class CommentBean {
    private int gevalId;
    private double gevalScores;
    private String gevalContent;
    /**
     * Kept as an int rather than a boolean, so any int is accepted; nothing in this class gives
     * particular values a meaning.
     */
    private int gevalIsAnonymous;
    /**
     * A raw long; no unit or clock conversion is applied here.
     */
    private long createTime;
    private String gevalFrommembername;
    private String gevalFrommemberimg;
    private String gevalRemark;
    private String gevalImage;

    public int getGevalId() {
        return gevalId;
    }

    public void setGevalId(int gevalId) {
        this.gevalId = gevalId;
    }

    public double getGevalScores() {
        return gevalScores;
    }

    public void setGevalScores(double gevalScores) {
        this.gevalScores = gevalScores;
    }

    public String getGevalContent() {
        return gevalContent;
    }

    public void setGevalContent(String gevalContent) {
        this.gevalContent = gevalContent;
    }

    public int getGevalIsAnonymous() {
        return gevalIsAnonymous;
    }

    public void setGevalIsAnonymous(int gevalIsAnonymous) {
        this.gevalIsAnonymous = gevalIsAnonymous;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGevalFrommembername() {
        return gevalFrommembername;
    }

    public void setGevalFrommembername(String gevalFrommembername) {
        this.gevalFrommembername = gevalFrommembername;
    }

    public String getGevalFrommemberimg() {
        return gevalFrommemberimg;
    }

    public void setGevalFrommemberimg(String gevalFrommemberimg) {
        this.gevalFrommemberimg = gevalFrommemberimg;
    }

    public String getGevalRemark() {
        return gevalRemark;
    }

    public void setGevalRemark(String gevalRemark) {
        this.gevalRemark = gevalRemark;
    }

    public String getGevalImage() {
        return gevalImage;
    }

    public void setGevalImage(String gevalImage) {
        this.gevalImage = gevalImage;
    }
}
