/*
 * Stores a member code, a link, an invite code, share text and a total count as plain string and
 * int fields with direct accessors.
 */
package com.calrovel.wmb.bean;

//推广参数
public class CommCordBean extends BaseBean {
    /**
     * Defaults to 0 and is never derived from the other fields.
     */
    private int total;
    private String code;//会员编码
    private String commLink;//二维码链接
    private String inviteCode;//邀请码
    /**
     * Each of these strings stays null until its setter runs, so callers must handle null before
     * display; string concatenation would produce the text "null".
     */
    private String shareCart;//分享使用

    public String getShareCart() {
        return shareCart;
    }

    public void setShareCart(String shareCart) {
        this.shareCart = shareCart;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommLink() {
        return commLink;
    }

    public void setCommLink(String commLink) {
        this.commLink = commLink;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
