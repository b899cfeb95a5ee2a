/*
 * Holds one health-record entry: an id, a description, a comma-separated image string and a
 * creation time that is stored as milliseconds but returned as a Date.
 */
package com.calrovel.wmb.bean;

import java.util.Date;

//健康档案
public class FamilyFileBean extends BaseBean {
    private long filesId;//档案id
    private String description;
    /**
     * Split on commas before use; for example, "a,b" gives two entries.
     */
    private String images;//图片，逗号分隔
    /**
     * The server sends milliseconds, but the getter returns a Date because ArchivesActivity passes
     * item?.createTime to DateFormat.format, which has no overload for a nullable Long.
     */
    private long createTime;//毫秒

    public long getFilesId() {
        return filesId;
    }

    public void setFilesId(long filesId) {
        this.filesId = filesId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Builds a new Date on each call, so changing the returned Date never alters the stored time;
     * an unset time gives the epoch instant.
     */
    public Date getCreateTime() {
        return new Date(createTime);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
