/*
 * Holds the full detail of one goods item: text and images, type and refund rules, several prices,
 * counters, activity data, the store, coupon and promotion lists, the spec groups and the finished
 * spec combinations in specGoods. Several top-level fields share names with SpecGood fields
 * (goodsPlatPrice, goodsToshopPrice, originalPrice, isActivity, actRemainingTime, goodsPoints).
 * This lets a chosen combination's values be copied up, so later screens read one object. Some
 * fields are filled on the client rather than by the server. The class has no logic; all lookup
 * and copying happens in its callers.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;
import com.calrovel.wmb.bean.CartFamilyBean;

import java.util.List;

/**
 * Goods detail. The order screens get it as the "goodInfo" extra, with the chosen spec's
 * prices copied in by RuleDialog.
 */
public class GoodsInfoBean extends BaseBean
{
    private long goodsId;
    private String goodsName;
    private String goodsSubtitle;
    private String goodsImage;
    /**
     * One string of comma-separated image addresses. Splitting "a.jpg,b.jpg" on commas gives two
     * images, and a null value has to be checked before splitting.
     */
    private String goodsImageMore;//轮播图，逗号分隔
    private String goodsSpec;//无规格时的规格说明
    /**
     * goodsType, refundType and returnType are string codes, so compare them with string equality
     * such as "2".equals(goodsType).
     */
    private String goodsType;//1商品 2服务
    private String refundType;//1极速退款 2不可退
    private String returnType;//1七天无理由退换 2不可退
    /**
     * A boxed Double, so it can be null when absent, and unboxing it into a double then throws
     * NullPointerException. goodsStorePriceRemark next to it is a primitive and reads 0.0 instead.
     */
    private Double goodsStorePrice;//商品价格
    /**
     * Not sent by the server: the detail screen and RuleDialog set it to the price of the chosen
     * spec.
     */
    private double goodsStorePriceRemark;//选中规格的价格
    /**
     * Stored separately from goodsStorePrice; nothing here checks any sum between the deposit, the
     * pay-on-arrival part and the store price.
     */
    private double goodsPlatPrice;//预约金
    private double goodsToshopPrice;//到院再付
    private double originalPrice;//原价
    /**
     * storeId and cityId are primitive longs, so a missing value reads 0.
     */
    private long storeId;
    private long cityId;
    private int salenum;//销量
    private int evaluateNum;//评价数
    /**
     * Boxed: goodsPoints and specId may be absent and the detail screen checks them for null.
     */
    private Integer goodsPoints;//赠送积分
    /**
     * Boxed, so it may be null. Use Integer.valueOf(1).equals(isActivity) or check for null first,
     * because isActivity == 1 unboxes and throws on null.
     */
    private Integer isActivity;//1活动中
    /**
     * Compare it with equals, not ==. On two Long objects, == compares references, which differ
     * for values outside the cached range -128 to 127.
     */
    private Long specId;//默认规格id
    /**
     * A starting value for a countdown that this class never refreshes; for example, 90000 shows
     * as 1 minute 30 seconds.
     */
    private long actRemainingTime;//活动剩余毫秒
    private StoreBean store;
    /**
     * coupons, spec, pack and specGoods are held as given; each setter stores the reference, and
     * nothing here sorts them or guards them against null.
     */
    private List<CouponsBean> coupons;
    /**
     * The detail screen reads fullReductions and fullGiftGoods without a null check, so the server
     * must send arrays.
     */
    private List<FullReductionsBean> fullReductions;//满减
    private List<FullGiftGoodsBean> fullGiftGoods;//满送
    private List<SpecBean> spec;
    private List<PackBean> pack;//套餐
    private List<SpecGood> specGoods;//规格商品
    /**
     * Filled on the service order screen, not by the server.
     */
    private List<CartFamilyBean> cartFamilyBeanList;//预约人

    public long getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(long goodsId)
    {
        this.goodsId = goodsId;
    }

    public String getGoodsName()
    {
        return goodsName;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }

    public String getGoodsSubtitle()
    {
        return goodsSubtitle;
    }

    public void setGoodsSubtitle(String goodsSubtitle)
    {
        this.goodsSubtitle = goodsSubtitle;
    }

    public String getGoodsImage()
    {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage)
    {
        this.goodsImage = goodsImage;
    }

    public String getGoodsImageMore()
    {
        return goodsImageMore;
    }

    public void setGoodsImageMore(String goodsImageMore)
    {
        this.goodsImageMore = goodsImageMore;
    }

    public String getGoodsSpec()
    {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec)
    {
        this.goodsSpec = goodsSpec;
    }

    public String getGoodsType()
    {
        return goodsType;
    }

    public void setGoodsType(String goodsType)
    {
        this.goodsType = goodsType;
    }

    public String getRefundType()
    {
        return refundType;
    }

    public void setRefundType(String refundType)
    {
        this.refundType = refundType;
    }

    public String getReturnType()
    {
        return returnType;
    }

    public void setReturnType(String returnType)
    {
        this.returnType = returnType;
    }

    public Double getGoodsStorePrice()
    {
        return goodsStorePrice;
    }

    /**
     * Accepts null, which leaves the price unset rather than 0.
     */
    public void setGoodsStorePrice(Double goodsStorePrice)
    {
        this.goodsStorePrice = goodsStorePrice;
    }

    /**
     * Returns 0.0 until setGoodsStorePriceRemark is called, so reading it before a spec is chosen
     * gives a zero price.
     */
    public double getGoodsStorePriceRemark()
    {
        return goodsStorePriceRemark;
    }

    public void setGoodsStorePriceRemark(double goodsStorePriceRemark)
    {
        this.goodsStorePriceRemark = goodsStorePriceRemark;
    }

    public double getGoodsPlatPrice()
    {
        return goodsPlatPrice;
    }

    public void setGoodsPlatPrice(double goodsPlatPrice)
    {
        this.goodsPlatPrice = goodsPlatPrice;
    }

    public double getGoodsToshopPrice()
    {
        return goodsToshopPrice;
    }

    public void setGoodsToshopPrice(double goodsToshopPrice)
    {
        this.goodsToshopPrice = goodsToshopPrice;
    }

    public double getOriginalPrice()
    {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice)
    {
        this.originalPrice = originalPrice;
    }

    public long getStoreId()
    {
        return storeId;
    }

    public void setStoreId(long storeId)
    {
        this.storeId = storeId;
    }

    public long getCityId()
    {
        return cityId;
    }

    public void setCityId(long cityId)
    {
        this.cityId = cityId;
    }

    public int getSalenum()
    {
        return salenum;
    }

    public void setSalenum(int salenum)
    {
        this.salenum = salenum;
    }

    public int getEvaluateNum()
    {
        return evaluateNum;
    }

    public void setEvaluateNum(int evaluateNum)
    {
        this.evaluateNum = evaluateNum;
    }

    public Integer getGoodsPoints()
    {
        return goodsPoints;
    }

    public void setGoodsPoints(Integer goodsPoints)
    {
        this.goodsPoints = goodsPoints;
    }

    public Integer getIsActivity()
    {
        return isActivity;
    }

    public void setIsActivity(Integer isActivity)
    {
        this.isActivity = isActivity;
    }

    /**
     * Returns the boxed value as stored, so the result can be null; assigning it to a long unboxes
     * and throws in that case.
     */
    public Long getSpecId()
    {
        return specId;
    }

    public void setSpecId(Long specId)
    {
        this.specId = specId;
    }

    public long getActRemainingTime()
    {
        return actRemainingTime;
    }

    public void setActRemainingTime(long actRemainingTime)
    {
        this.actRemainingTime = actRemainingTime;
    }

    public StoreBean getStore()
    {
        return store;
    }

    public void setStore(StoreBean store)
    {
        this.store = store;
    }

    public List<CouponsBean> getCoupons()
    {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons)
    {
        this.coupons = coupons;
    }

    public List<FullReductionsBean> getFullReductions()
    {
        return fullReductions;
    }

    public void setFullReductions(List<FullReductionsBean> fullReductions)
    {
        this.fullReductions = fullReductions;
    }

    public List<FullGiftGoodsBean> getFullGiftGoods()
    {
        return fullGiftGoods;
    }

    public void setFullGiftGoods(List<FullGiftGoodsBean> fullGiftGoods)
    {
        this.fullGiftGoods = fullGiftGoods;
    }

    public List<SpecBean> getSpec()
    {
        return spec;
    }

    public void setSpec(List<SpecBean> spec)
    {
        this.spec = spec;
    }

    public List<PackBean> getPack()
    {
        return pack;
    }

    public void setPack(List<PackBean> pack)
    {
        this.pack = pack;
    }

    public List<SpecGood> getSpecGoods()
    {
        return specGoods;
    }

    public void setSpecGoods(List<SpecGood> specGoods)
    {
        this.specGoods = specGoods;
    }

    public List<CartFamilyBean> getCartFamilyBeanList()
    {
        return cartFamilyBeanList;
    }

    public void setCartFamilyBeanList(List<CartFamilyBean> cartFamilyBeanList)
    {
        this.cartFamilyBeanList = cartFamilyBeanList;
    }

    /**
     * One spec combination of the goods.
     */
    public static class SpecGood extends BaseBean
    {
        private long goodsSpecId;
        /**
         * Holds the ids of the specs that make up this combination, joined by commas, e.g. "3,7".
         * A selection compared with it as a string must list its ids in the same order.
         */
        private String gsId;//组成的规格id，逗号分隔
        private String specInfo;
        /**
         * Unlike the outer class, the price, activity and points fields here are primitives, so a
         * combination sent without one of them reads 0 instead of null. Copying them onto the
         * outer boxed fields therefore never yields null.
         */
        private double specGoodsPrice;
        private double goodsPlatPrice;
        private double goodsToshopPrice;
        private double originalPrice;
        /**
         * Nothing here stops a quantity above this stock, so a quantity picker has to cap at it;
         * for example, storage 3 allows at most 3.
         */
        private int specGoodsStorage;//库存
        /**
         * An int here but an Integer on the outer class. Copying it to setIsActivity autoboxes,
         * and copying back needs a null check first.
         */
        private int isActivity;//1活动中
        /**
         * Remaining activity time for this combination alone, kept apart from the outer
         * actRemainingTime.
         */
        private long actRemainingTime;
        private int specSalenum;
        private int goodsPoints;

        public long getGoodsSpecId()
        {
            return goodsSpecId;
        }

        public void setGoodsSpecId(long goodsSpecId)
        {
            this.goodsSpecId = goodsSpecId;
        }

        public String getGsId()
        {
            return gsId;
        }

        public void setGsId(String gsId)
        {
            this.gsId = gsId;
        }

        public String getSpecInfo()
        {
            return specInfo;
        }

        public void setSpecInfo(String specInfo)
        {
            this.specInfo = specInfo;
        }

        public double getSpecGoodsPrice()
        {
            return specGoodsPrice;
        }

        public void setSpecGoodsPrice(double specGoodsPrice)
        {
            this.specGoodsPrice = specGoodsPrice;
        }

        public double getGoodsPlatPrice()
        {
            return goodsPlatPrice;
        }

        public void setGoodsPlatPrice(double goodsPlatPrice)
        {
            this.goodsPlatPrice = goodsPlatPrice;
        }

        public double getGoodsToshopPrice()
        {
            return goodsToshopPrice;
        }

        public void setGoodsToshopPrice(double goodsToshopPrice)
        {
            this.goodsToshopPrice = goodsToshopPrice;
        }

        public double getOriginalPrice()
        {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice)
        {
            this.originalPrice = originalPrice;
        }

        public int getSpecGoodsStorage()
        {
            return specGoodsStorage;
        }

        public void setSpecGoodsStorage(int specGoodsStorage)
        {
            this.specGoodsStorage = specGoodsStorage;
        }

        public int getIsActivity()
        {
            return isActivity;
        }

        public void setIsActivity(int isActivity)
        {
            this.isActivity = isActivity;
        }

        public long getActRemainingTime()
        {
            return actRemainingTime;
        }

        public void setActRemainingTime(long actRemainingTime)
        {
            this.actRemainingTime = actRemainingTime;
        }

        public int getSpecSalenum()
        {
            return specSalenum;
        }

        public void setSpecSalenum(int specSalenum)
        {
            this.specSalenum = specSalenum;
        }

        public int getGoodsPoints()
        {
            return goodsPoints;
        }

        public void setGoodsPoints(int goodsPoints)
        {
            this.goodsPoints = goodsPoints;
        }
    }
}
