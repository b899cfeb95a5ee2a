/*
 * Pairs the display data of one reviewed goods item with the review input gathered for it. The
 * local image paths and the uploaded image string are held in separate fields, so storing the
 * upload result does not replace the picked paths.
 */
package com.calrovel.wmb.bean;

import java.util.ArrayList;

/**
 * One goods row of the review screen, built from the order on the client; never parsed.
 */
public class GradeBean extends BaseBean {
    /**
     * goodId is an int while goods ids in CartBean and the other beans here are longs, so a long
     * id copied in must fit the int range, at most 2147483647.
     */
    private int goodId;
    private String goodName;
    private String goodImg;
    private double price;
    private String specInfo;
    private ArrayList<String> imgs;//本地图片路径
    private String appraise;//评价内容
    /**
     * A String, so a numeric score must be turned into text before it is set.
     */
    private String grade;//评分
    private String gevalImage;//上传后的图片地址

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public void setGoodImg(String goodImg) {
        this.goodImg = goodImg;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    /**
     * Returns the stored list itself, so adding paths through it changes this bean; it is null
     * until set.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public String getAppraise() {
        return appraise;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGevalImage() {
        return gevalImage;
    }

    public void setGevalImage(String gevalImage) {
        this.gevalImage = gevalImage;
    }
}
