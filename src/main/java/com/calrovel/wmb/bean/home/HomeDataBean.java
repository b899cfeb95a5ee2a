/*
 * Holds the home screen payload as plain fields: recommendation entries, three banner lists,
 * article categories and an article list. Each field has a getter and setter pair and inherits
 * whatever BaseBean carries. No method transforms data; whatever fills the object does so through
 * the setters, so every list stays null until it is set.
 */
package com.calrovel.wmb.bean.home;

import com.calrovel.wmb.bean.BaseBean;
import com.calrovel.wmb.bean.article.ArticleListBean;

import java.util.List;

/**
 * 首页数据
 */

public class HomeDataBean extends BaseBean {
    private List<HomeRecommend> homeRecommend;
    /**
     * The three banner lists share the BannerBean type and differ only by field. Getter and setter
     * names keep the underscores, so head_one_adv maps to getHead_one_adv and setHead_one_adv.
     */
    private List<BannerBean> head_one_adv;
    private List<BannerBean> head_two_adv;
    private List<BannerBean> head_three_adv;
    private List<ArticleClasses> articleClasses;
    private List<ArticleListBean> articles;

    public List<HomeRecommend> getHomeRecommend() {
        return homeRecommend;
    }

    public void setHomeRecommend(List<HomeRecommend> homeRecommend) {
        this.homeRecommend = homeRecommend;
    }

    public List<BannerBean> getHead_one_adv() {
        return head_one_adv;
    }

    public void setHead_one_adv(List<BannerBean> head_one_adv) {
        this.head_one_adv = head_one_adv;
    }

    public List<BannerBean> getHead_two_adv() {
        return head_two_adv;
    }

    public void setHead_two_adv(List<BannerBean> head_two_adv) {
        this.head_two_adv = head_two_adv;
    }

    public List<BannerBean> getHead_three_adv() {
        return head_three_adv;
    }

    public void setHead_three_adv(List<BannerBean> head_three_adv) {
        this.head_three_adv = head_three_adv;
    }

    public List<ArticleClasses> getArticleClasses() {
        return articleClasses;
    }

    public void setArticleClasses(List<ArticleClasses> articleClasses) {
        this.articleClasses = articleClasses;
    }

    public List<ArticleListBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleListBean> articles) {
        this.articles = articles;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing HomeDataBean; it pairs a
     * numeric category id with its display name.
     */
    public class ArticleClasses {
        private int acId;
        private String acName;

        public int getAcId() {
            return acId;
        }

        public void setAcId(int acId) {
            this.acId = acId;
        }

        public String getAcName() {
            return acName;
        }

        public void setAcName(String acName) {
            this.acName = acName;
        }
    }
}
