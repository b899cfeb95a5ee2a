/*
 * Carries a caption with either a local image id or a network address. The constructor that is
 * called decides which one is filled, and the setters can change either one later.
 */
package com.calrovel.wmb.bean.home;

import com.calrovel.wmb.bean.BaseBean;

/**
 * A demo item of the home pager lists, built locally. It has either a local image (imageId) or a
 * network image (imageUrl); imageUrl is null for a local one.
 */
public class Data extends BaseBean {
    private String text;
    private int imageId;
    private String imageUrl;

    /**
     * The local form. It leaves imageUrl null, which is how a reader can tell the two forms apart.
     */
    public Data(String text, int imageId) {
        this.text = text;
        this.imageId = imageId;
    }

    /**
     * The network form. imageId keeps the int default of 0 here.
     */
    public Data(String text, String imageUrl) {
        this.text = text;
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
