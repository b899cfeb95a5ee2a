/*
 * Holds one message as a title, a text and a creation time kept as a long, with plain accessors.
 */
package com.calrovel.wmb.bean;

//消息
public class MessageBean extends BaseBean {
    private String title;
    private String context;//内容
    /**
     * A primitive long, so a message whose time was never set reads 0.
     */
    private long createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
