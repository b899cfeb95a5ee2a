/*
 * Holds the signed-in member's account data, including the token, as plain fields with getters and
 * setters and no logic.
 */
package com.calrovel.wmb.bean;

//登录/注册返回的用户
public class UserBean extends BaseBean {
    /**
     * Stored exactly as set; nothing here checks or expires it.
     */
    private String token;
    /**
     * Primitive long, so a response without a member id reads 0 rather than null.
     */
    private long memberId;
    private String memberName;
    private String memberAvatar;
    /**
     * memberSex, isCommiss and isSetPPwd are strings, not booleans or ints, so tests on them need
     * string equality, e.g. "1".equals(memberSex), not ==.
     */
    private String memberSex;//1男
    private String qqCode;
    private String isCommiss;//是否为分销商
    private String isSetPPwd;//是否设置了支付密码
    private String gradeName;//会员等级

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getMemberSex() {
        return memberSex;
    }

    public void setMemberSex(String memberSex) {
        this.memberSex = memberSex;
    }

    public String getQqCode() {
        return qqCode;
    }

    public void setQqCode(String qqCode) {
        this.qqCode = qqCode;
    }

    public String getIsCommiss() {
        return isCommiss;
    }

    public void setIsCommiss(String isCommiss) {
        this.isCommiss = isCommiss;
    }

    public String getIsSetPPwd() {
        return isSetPPwd;
    }

    public void setIsSetPPwd(String isSetPPwd) {
        this.isSetPPwd = isSetPPwd;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
