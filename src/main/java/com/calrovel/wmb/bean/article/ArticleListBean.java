/*
 * Holds one article's list entry, with its id, title, author, icon and creation time, as plain
 * fields with getters and setters.
 */
package com.calrovel.wmb.bean.article;

import com.calrovel.wmb.bean.BaseBean;

//文章
public class ArticleListBean extends BaseBean {
    private long articleId;
    private String articleTitle;
    private String articleAuthor;
    private String articleIcon;
    /**
     * A raw long rather than a formatted date, so screens format it themselves. Nothing here
     * states whether it counts seconds or milliseconds.
     */
    private long createTime;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleAuthor() {
        return articleAuthor;
    }

    public void setArticleAuthor(String articleAuthor) {
        this.articleAuthor = articleAuthor;
    }

    public String getArticleIcon() {
        return articleIcon;
    }

    public void setArticleIcon(String articleIcon) {
        this.articleIcon = articleIcon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
