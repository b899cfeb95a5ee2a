/*
 * Carries one home-page category, its name, its id and the goods listed under it, as plain fields
 * with no logic.
 */
package com.calrovel.wmb.bean.home;

import com.calrovel.wmb.bean.BaseBean;
import com.calrovel.wmb.bean.good.GoodListBean;

import java.util.List;

//首页推荐分类
public class HomeRecommend extends BaseBean {
    private String className;//分类名称，空为推荐
    /**
     * A primitive int, so it reads 0 when it was not set, and 0 cannot be told apart from a real
     * id of 0.
     */
    private int classId;
    /**
     * Null until it is set, so an empty category and a missing one must both be handled.
     */
    private List<GoodListBean> goodsListVo;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public List<GoodListBean> getGoodsListVo() {
        return goodsListVo;
    }

    public void setGoodsListVo(List<GoodListBean> goodsListVo) {
        this.goodsListVo = goodsListVo;
    }
}
