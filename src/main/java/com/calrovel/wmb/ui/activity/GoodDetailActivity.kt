/*
 * Shows one goods item and lets the user pick a spec, buy it, add it to the cart, collect it,
 * share it or contact its store. initView reads goodsId (and, from extras, an optional spec id and
 * activity price) from the launching intent, then starts three loads: goodDetail fetches the item,
 * comment fetches the first two reviews, and loadWeb shows the description page. The goodDetail
 * callback stores goodsBean and fills the price, coupon, promotion, spec, store and activity
 * views. Most click handlers read goodsBean and return early while it is still null. Dialogs and
 * other screens push changes back through onRefresh tags, which update goodsSpecId, coupons and
 * the shown prices.
 */
package com.calrovel.wmb.ui.activity

import com.calrovel.wmb.net.ChenBangHttp
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.ClickedUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.PrefUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.utils.ValidatorUtil
import com.calrovel.widget.imageview.GlideImageLoader
import com.calrovel.widget.popu.PopupWindowBase
import com.calrovel.wmb.MainApplication
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.PriceBean
import com.calrovel.wmb.bean.good.CommentBean
import com.calrovel.wmb.bean.good.CouponsBean
import com.calrovel.wmb.bean.good.FullGiftGoodsBean
import com.calrovel.wmb.bean.good.FullReductionsBean
import com.calrovel.wmb.bean.good.GoodsInfoBean
import com.calrovel.wmb.bean.good.ServiceBean
import com.calrovel.wmb.bean.good.SpecBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.goods.GoodCommentActivity
import com.calrovel.wmb.ui.activity.goods.GoodOrderActivity
import com.calrovel.wmb.ui.activity.goods.ServeOrderActivty
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.store.StoreDetailsActivity
import com.calrovel.wmb.ui.dialog.CouponDialog
import com.calrovel.wmb.ui.dialog.DisCompDialog
import com.calrovel.wmb.ui.dialog.RuleDialog
import com.calrovel.wmb.ui.dialog.ServiceDialog

import kotlinx.android.synthetic.main.activity_good_detail.*

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements View.OnClickListener itself, so bindEvent can register every clickable view with the
 * single onClick dispatcher, which branches on the view id.
 */
class GoodDetailActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Holds the activity countdown created by initTimer so that onDestroy can cancel it; each
     * initTimer call assigns a new timer here.
     */
    private var countDownTimer: CountDownTimer? = null


    /**
     * Set to an empty list in initData.
     */
    private var allRules: List<SpecBean>? = null
    /**
     * Unlike the coupon, promotion and service dialogs, this one is rebuilt and replaced on every
     * spec-related tap by the private setRuleDialog(flag) overloads.
     */
    private var ruleDialog:RuleDialog? = null

    /**
     * Stays null until goodDetail's callback parses the response; onClick, onRefresh and addCart
     * all read it, and several click branches bail out while it is null.
     */
    var goodsBean: GoodsInfoBean? = null
    /**
     * Zero means no spec chosen. It is filled from the "goodsSpecId" extra, from the "specId"
     * refresh tag, or after the detail loads from goodsBean.specId (0 when that is null).
     */
    private var goodsSpecId: Long = 0
    /**
     * Activity price passed in extras; any non-zero value replaces goodsStorePrice in tv_price
     * once the detail loads.
     */
    private var actPrice: Double = 0.0

    /**
     * The base activity inflates this layout, and the synthetic view fields used throughout come
     * from activity_good_detail.
     */
    override fun setLayoutId(): Int {

        return R.layout.activity_good_detail
    }

    /**
     * Public accessor pairs for the dialog fields. The private setRuleDialog overloads further
     * down that take an Int flag build and show a dialog instead of just storing one.
     */
    fun getRuleDialog(): RuleDialog? {
        return ruleDialog;
    }

    fun setRuleDialog(ruleDialog: RuleDialog?) {
        this.ruleDialog = ruleDialog
    }

    fun getDisCompDialog(): DisCompDialog? {
        return disCompDialog;
    }

    fun setDisCompDialog(disCompDialog: DisCompDialog?) {
        this.disCompDialog = disCompDialog
    }

    fun getCouponDialog(): CouponDialog? {
        return couponDialog;
    }

    fun setCouponDialog(couponDialog: CouponDialog?) {
        this.couponDialog = couponDialog
    }
    fun getServiceDialog(): ServiceDialog? {
        return serviceDialog;
    }

    fun setServiceDialog(serviceDialog: ServiceDialog?) {
        this.serviceDialog = serviceDialog
    }

    /**
     * service_detail is chosen in goodDetail from refundType/returnType, and its text decides
     * which mode setServiceDialog opens in.
     */
    fun  getService_detail():String{
        return service_detail
    }
    fun setService_detail(service_detail:String){
        this.service_detail = service_detail
    }
    /**
     * goodsId is the key sent with every request and built into every description URL.
     */
    fun  getGoodsId():String{
        return goodsId
    }
    fun setGoodsId(goodsId:String){
        this.goodsId = goodsId
    }


    fun  getGoodsName():String{
        return goodsName
    }
    fun setGoodsName(goodsName:String){
        this.goodsName = goodsName
    }


    /**
     * Created on the first open and then reused, so later opens show the same dialog instance.
     */
    private var couponDialog: CouponDialog? = null
    private var disCompDialog: DisCompDialog? = null
    private var serviceDialog: ServiceDialog? = null
    /**
     * Empty until goodDetail maps refundType/returnType to a label. While empty, tv_service_detail
     * shows a placeholder.
     */
    private var service_detail:String = ""
    /**
     * Empty until initView reads it from extras or from the deep-link query.
     */
    internal var goodsId:String = ""
    private var goodsName:String = ""

    internal var adapter: BaseRecyclerAdapter<CommentBean>? = null;

    fun getAdapter(): BaseRecyclerAdapter<CommentBean>? {
        return adapter;
    }

    fun setAdapter(adapter: BaseRecyclerAdapter<CommentBean>?) {
        this.adapter = adapter
    }

    /**
     * Quantity sent with both order screens and with addCart. It starts at 1 and, inside this
     * class, changes only through setBuyNum.
     */
    private var buyNum = 1;

    fun getBuyNum(): Int {
        return buyNum;
    }
    fun setBuyNum(buyNum: Int) {
        this.buyNum = buyNum
    }

    fun getGoodsSpecId(): Long {
        return goodsSpecId;
    }
    fun setGoodsSpecId(goodsSpecId: Long) {
        this.goodsSpecId = goodsSpecId
    }

    fun getActPrice(): Double {
        return actPrice;
    }
    fun setActPrice(actPrice: Double) {
        this.actPrice = actPrice
    }

    /**
     * Two entry paths share the same loading sequence. Example: extras holding goodsId "123"
     * trigger goodDetail and comment, then load HOST2 +
     * "cowboy-api/goodsInfo.html?type=1&goodsId=123". If neither path applies, nothing is fetched
     * and goodsBean stays null.
     */
    override fun initView() {
        super.initView()
        AppManager.addDestoryActivity(this, "GoodDetailActivity")
        // Explicit launch. Bundle.getLong and getDouble return 0 when a key is missing, so a
        // caller that passes only goodsId leaves goodsSpecId at 0 and actPrice at 0.0, which later
        // code treats as none.
        if (intent.extras?.getString("goodsId") != null) {
            goodsId = intent.extras.getString("goodsId")
            goodsSpecId =intent.extras.getLong("goodsSpecId")
            actPrice =intent.extras.getDouble("actPrice")
            goodDetail()
            comment()
            LogUtils.logE("商品web:" + ChenBangHttp.HOST2 + "cowboy-api/goodsInfo.html?type=1&goodsId=" + goodsId)
            // Uri.encode escapes the id inside the query string, while the log line above prints
            // it raw.
            loadWeb(ChenBangHttp.HOST2 + "cowboy-api/goodsInfo.html?type=1&goodsId=" + Uri.encode(goodsId))

        } else {
            // Deep-link launch with an ACTION_VIEW intent. Only goodsId comes from the URI query,
            // so the spec id and activity price keep their defaults.
            val intent = intent
            val action = intent?.action
            if (intent != null && Intent.ACTION_VIEW == action) {
                val data = intent.data
                goodsId = data!!.getQueryParameter("goodsId")
                goodDetail()
                comment()
                LogUtils.logE("商品web:" + ChenBangHttp.HOST2 + "cowboy-api/goodsInfo.html?type=1&goodsId=" + goodsId)
                loadWeb(ChenBangHttp.HOST2 + "cowboy-api/goodsInfo.html?type=1&goodsId=" + Uri.encode(goodsId))
            }
        }
    }

    /**
     * Runs as part of the base activity's setup and only resets allRules.
     */
    override fun initData() {
        super.initData()
        allRules = ArrayList();

    }

    /**
     * Every clickable view routes to this activity's onClick, so adding a view here needs a
     * matching id branch there.
     */
    override fun bindEvent() {
        super.bindEvent()
        iv_goodDetail_back.setOnClickListener(this)
        ll_rule.setOnClickListener(this)
        rl_discomp.setOnClickListener(this)
        rl_coupon.setOnClickListener(this)
        ll_service.setOnClickListener(this)
        tv_store_phone.setOnClickListener(this)
        tv_store_online.setOnClickListener(this)
        rtv_buy.setOnClickListener(this)
        rtv_to_shopping.setOnClickListener(this)
        ll_store.setOnClickListener(this)
        iv_good_dialog.setOnClickListener(this)
        tv_good_info.setOnClickListener(this)
        tv_good_notice.setOnClickListener(this)
        ll_comment_more.setOnClickListener(this)
        iv_server.setOnClickListener (this)
        iv_store.setOnClickListener (this)
        tv_integral.setOnClickListener (this)
    }

    /**
     * 点击事件监听处理
     */
    override fun onClick(v: View?) {
        // A null view matches no branch, so the tap does nothing.
        when (v?.id) {
            //返回
            R.id.iv_goodDetail_back -> {
                // Dropping the dialog references before finish releases them along with the
                // activity.
                if(ruleDialog!=null){
                    ruleDialog=null;
                }
                if(disCompDialog!=null){
                    disCompDialog=null;
                }
                if(couponDialog!=null){
                    couponDialog=null;
                }
                if(serviceDialog!=null){
                    serviceDialog=null;
                }
                finish()
            }
            //规则
            R.id.ll_rule -> {
                // Nothing to show or order until the goods detail has arrived.
                if (goodsBean == null) return
                // When ClickedUtils.isRepeatedlyClick reports a repeat within the 1000 ms window,
                // the empty branch swallows the tap. The same guard appears on the promotion,
                // coupon, service and buy branches, but not on add-to-cart.
                if (ClickedUtils.isRepeatedlyClick(v, 1000)) {
                }
                else {

                    // Spec id priority is the id already chosen (goodsSpecId), then the item's own
                    // specId, then none. Example: goodsSpecId 0 and specId 42 open RuleDialog(flag
                    // 0, 42). Flag 0 is used here, 1 for add-to-cart and 2 for buy.
                    if(goodsBean?.spec!=null){
                        if (goodsSpecId!=0L){
                            setRuleDialog(0,goodsSpecId)
                        }
                        else{
                            if(goodsBean?.specId!=null){
                                setRuleDialog(0,goodsBean?.specId!!)
                            }else{
                                setRuleDialog(0)
                            }

                        }


                    }else{
                        setRuleDialog(0)
                    }
                }


            }
            //优惠
            R.id.rl_discomp -> {
                // The promotion dialog receives the full-reduction and gift lists from goodsBean
                // and is built only on the first tap.
                if (ClickedUtils.isRepeatedlyClick(v, 1000)) {

                }
                else {
                    if (goodsBean != null) {
                        setDisCompDialog(goodsBean?.fullReductions!!,goodsBean?.fullGiftGoods!!)
                    }
                }


            }

            //优惠券

            R.id.rl_coupon -> {
                if (goodsBean == null) return
                if (ClickedUtils.isRepeatedlyClick(v, 1000)) {
                }
                else {
                    // The coupon dialog is shown only when the stored login flag equals "1";
                    // otherwise the user is sent to the login screen.
                    val data = Share.get()
                    if (data.isLogin.equals("1")) {
                        setCouponDialog(goodsBean?.coupons!!)
                    }
                    else{
                        openActivity(AccountLoginActivity::class.java)
                    }

                }
            }

            //服务

            R.id.ll_service -> {
                if (ClickedUtils.isRepeatedlyClick(v, 1000)) {
                }
                else{
                    // Opens the service dialog with an empty list; service_detail decides its mode
                    // inside setServiceDialog.
                    setServiceDialog(ArrayList<ServiceBean>())
                }
            }

            //电话

            R.id.tv_store_phone -> {
                // ACTION_DIAL opens the dialer with storeTel filled in without placing the call,
                // so no call permission is involved. The log line prints storePresales, not the
                // phone number.
                if (goodsBean?.store!=null) {
                    LogUtils.logE("电话：" + goodsBean?.store!!.storePresales)
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:" + goodsBean?.store!!.storeTel)
                    intent.data = data
                    startActivity(intent)
                }
            }

            //客服

            R.id.tv_store_online -> {
                // Opens a chat with storePresales through a custom URI scheme, but only if the
                // checked package is installed; otherwise a toast is shown. The outer store null
                // check is what keeps the !! below from throwing.
                if (goodsBean?.store!=null) {
                    LogUtils.logE("在线：" + goodsBean?.store!!.storePresales)

                if (ValidatorUtil.checkApkExist(this, "com.tencent.mobileqq")) {
                    val uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + goodsBean?.store!!.storePresales + "&version=1")
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } else {
                    showToask("本机未安装QQ应用")
                }
                }
            }

            //立即购买


            R.id.rtv_buy -> {
                if (goodsBean == null) return
                if (ClickedUtils.isRepeatedlyClick(v, 1000)) {
                }
                else {
                    // Items with a spec go through RuleDialog with flag 2 to choose one first.
                    // Otherwise goodsType "1" opens GoodOrderActivity and any other type opens
                    // ServeOrderActivty, each with the serialized goodsBean and buyNum.
                    if(goodsBean?.spec!=null){
                        if (goodsSpecId!=0L){
                            setRuleDialog(2,goodsSpecId)
                        }
                        else{
                            if(goodsBean?.specId!=null){
                                setRuleDialog(2,goodsBean?.specId!!)
                            }else{
                                setRuleDialog(2)
                            }

                        }


                    }else{
                        if("1" == goodsBean?.goodsType){
                            var bundle = Bundle()
                            bundle.putSerializable("goodInfo", goodsBean)
                            bundle.putInt("buyNum", buyNum)
                            openActivity(GoodOrderActivity::class.java, bundle)
                        }
                        else{
                            var bundle = Bundle()
                            bundle.putSerializable("goodInfo", goodsBean)
                            bundle.putInt("buyNum", buyNum)
                            openActivity(ServeOrderActivty::class.java, bundle)
                        }


                    }
                }

            }
            //加入购物车
            R.id.rtv_to_shopping -> {
                if (goodsBean == null) return
                // With a spec, the dialog (flag 1) handles the choice. Without one, addCart posts
                // straight away using goods-level prices.
                if(goodsBean?.spec!=null){
                    if (goodsSpecId!=0L){
                        setRuleDialog(1,goodsSpecId)
                    }
                    else{
                        if(goodsBean?.specId!=null){
                            setRuleDialog(1,goodsBean?.specId!!)
                        }else{
                            setRuleDialog(1)
                        }

                    }


                }else{
                    addCart()
                }
            }
            //店铺
            R.id.ll_store -> {
                // String concatenation turns a missing goodsBean or storeId into the text "null",
                // which is then passed as storeId.
                val bundle = Bundle()
                bundle.putString("storeId", "" + goodsBean?.storeId)
                openActivity(StoreDetailsActivity::class.java, bundle)
            }

            //更多
            R.id.iv_good_dialog -> {
                // Reuses the popup_serch layout by relabelling its two text entries as collect and
                // back-to-home, and reveals its share row. Each entry dismisses the popup after
                // acting.
                var view =
                    LayoutInflater.from(mContext).inflate(R.layout.popup_serch, null);
                var pop = PopupWindowBase(view);

                view.findViewById<TextView>(R.id.tv_isGood).text = "收藏"
                //收藏
                view.findViewById<TextView>(R.id.tv_isGood).setOnClickListener {
                    addGoodsCollect()
                    pop.dismiss();
                }
                //回到首页
                view.findViewById<TextView>(R.id.tv_isStore).text = "回到首页"
                view.findViewById<TextView>(R.id.tv_isStore).setOnClickListener {
                    pop.dismiss();
                    finish()
                }
                //分享
                view.findViewById<LinearLayout>(R.id.ll_share).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_share).setOnClickListener(ShareOnClickListener(this))

                // Anchored under the more-options icon, shifted 10 px left and 30 px down.
                pop.showAsDropDown(iv_good_dialog, -10, 30);
            }
            //详情
            R.id.tv_good_info -> {
                // The two tabs swap highlight colours and reload the WebView. type=1 is the detail
                // page and type=2 is the purchase-notice page, both keyed by the encoded goodsId.
                tv_good_info.setTextColor(resources.getColor(R.color.cFF5257))

                tv_good_notice.setTextColor(resources.getColor(R.color.c999999))

                loadWeb(ChenBangHttp.HOST2 + "cowboy-api/goodsInfo.html?type=1&goodsId=" + Uri.encode(goodsId))
            }
            //购买须知
            R.id.tv_good_notice -> {
               tv_good_notice.setTextColor(resources.getColor(R.color.cFF5257))

                tv_good_info.setTextColor(resources.getColor(R.color.c999999))

                loadWeb(ChenBangHttp.HOST2 + "cowboy-api/goodsInfo.html?type=2&goodsId=" + Uri.encode(goodsId))


            }

            //查看更多
            R.id.ll_comment_more -> {
                // The full review list opens in a separate screen. This screen requests only two
                // reviews in comment().
                val bundle = Bundle()
                bundle.putString("goodsId", goodsId)
                openActivity(GoodCommentActivity::class.java, bundle)

            }
            //客服
            R.id.iv_server -> {
                if (goodsBean?.store!=null) {
                    LogUtils.logE("在线：" + goodsBean?.store!!.storePresales)

                    if (ValidatorUtil.checkApkExist(this, "com.tencent.mobileqq")) {
                        val uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + goodsBean?.store!!.storePresales + "&version=1")
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } else {
                        showToask("本机未安装QQ应用")
                    }
                }
            }
            //店铺详情
            R.id.iv_store -> {
                val bundle = Bundle()
                bundle.putString("storeId", "" + goodsBean?.storeId)
                openActivity(StoreDetailsActivity::class.java, bundle)
            }
            //积分规则
            R.id.tv_integral -> {
                // Opens the generic web screen with a fixed title and the points-rule page URL.
                val bundle = Bundle()
                bundle.putString("title", "积分规则")
                bundle.putString("url", ChenBangHttp.HOST2 + "cowboy-api/commission.html?type=0")
                openActivity(H5WebActivity::class.java, bundle)

            }
        }
    }

    /**
     * Receives updates pushed by other components, identified by tag. The obj type is cast per
     * tag, so a sender must pass a List of CouponsBean for "coupon", a Long for "specId" and a
     * PriceBean for "price".
     */
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        when (tag) {
            //刷新优惠券
            "coupon" -> {
                // Replaces the coupon list on goodsBean. An already built couponDialog keeps the
                // list it was created with.
                goodsBean?.coupons = obj as List<CouponsBean>

            }
               //刷新规格
            "specId" -> {
                goodsSpecId = obj as Long
            }
            //活动刷新价格

            "misActivity" -> {
                // Appending "" turns a null obj into "null", which falls into the non-activity
                // branch. Only an obj whose text is exactly "1" shows the activity layout.
                if (obj.toString() + "" == "1") {
                    tv_icActive.visibility = View.VISIBLE
                    ll_price.visibility = View.GONE
                    ll_act.visibility = View.VISIBLE

                } else {

                    ll_price.visibility = View.VISIBLE
                    tv_icActive.visibility = View.GONE
                    ll_act.visibility = View.GONE
                }
            }
               //普通刷新价格 （直接直接刷新界面）
            "price" -> {
                var priceBean= obj as PriceBean
                LogUtils.logE("刷新价格"+priceBean.goodsPlatPrice+",priceBean.goodsPrice="+priceBean.goodsPrice)

                // ""+"1" is simply "1". For any goodsType other than "1" (including null),
                // tv_money shows goodsPlatPrice with the pay-at-shop line. For "1" it shows
                // goodsPrice. Example: PriceBean(goodsPrice 200, goodsPlatPrice 50,
                // goodsToShopPrice 150) on a service item shows 50 and "到院再付：¥150".
                if(""+"1"!=goodsBean?.goodsType) {
                    tv_spare_money.text = "到院再付："+"¥"+ priceBean.goodsToShopPrice
                    tv_money.text = priceBean.goodsPlatPrice.toString() + ""

                }
                else{
                    tv_money.text = priceBean.goodsPrice.toString() + ""
                }
                tv_price.text = priceBean.goodsPrice.toString() + ""
                tv_spare_money.text = "到院再付："+ "¥"+priceBean.goodsToShopPrice
                // Writing the new prices back into goodsBean means the order screens, addCart and
                // addGoodsCollect all send the spec's prices rather than the ones originally
                // loaded.
                goodsBean?.goodsPlatPrice=priceBean.goodsPlatPrice
                goodsBean?.goodsToshopPrice=priceBean.goodsToShopPrice
                goodsBean?.goodsStorePrice=priceBean.goodsPrice

            }
            "point" -> {
                tv_integral.text = "" + obj
            }
            "ruleText" ->{
                tv_specInfo.text=""+obj
            }
        }


    }
    /**
     * Each call builds a fresh RuleDialog from the current goodsBean. The flag tells it which
     * action (0, 1 or 2, as passed by onClick) it was opened for.
     */
    private fun setRuleDialog(flag:Int) {
        ruleDialog = RuleDialog(this as Context,goodsBean,flag)
        ruleDialog?.show()
    }
    /**
     * Same as above, but preselects the given spec id.
     */
    private fun setRuleDialog(flag:Int,specid:Long) {
        ruleDialog = RuleDialog(this as Context,goodsBean,flag,specid)
        ruleDialog?.show()
    }

    /**
     * Built only once, so the lists given on later calls are ignored.
     */
    private fun setDisCompDialog(fullReductionsBeans: List<FullReductionsBean>,fullGiftGoodsBeans:List<FullGiftGoodsBean>) {
        if (disCompDialog == null) {
            disCompDialog = DisCompDialog(this as Context,fullReductionsBeans,fullGiftGoodsBeans)
        }
        disCompDialog?.show()
    }

    private fun setCouponDialog(allCoupon: List<CouponsBean>) {
        if (couponDialog == null) {
            couponDialog = CouponDialog(this as Context, allCoupon)
        }
        couponDialog?.show()
    }

    /**
     * The dialog receives "" as its third argument when service_detail is exactly the seven-day
     * return label, and "server" for every other value, including the empty one. The first
     * instance built is reused afterwards.
     */
    private fun setServiceDialog(allService: List<ServiceBean>) {
        if(service_detail.equals("7天无理由退换")){
             if (serviceDialog == null) {
                 serviceDialog = ServiceDialog(this as Context, allService,"")
            }
             serviceDialog?.show()
        }else{
             if (serviceDialog == null) {
                 serviceDialog = ServiceDialog(this as Context, allService,"server")
             }
             serviceDialog?.show()
        }
    }


    /**
     * Requests the goods detail. memberId is added only when the login flag is "1". The second
     * Share.get() shadows the first, and both read the same stored data.
     */
    fun goodDetail() {
        var map: HashMap<String, String> = HashMap<String, String>()
        map.put("goodsId", goodsId)
        val data = Share.get()
        if (data.isLogin.equals("1")) {
            val data = Share.get()
            map.put("memberId", data.userId)
        }
        ChenBangControllor.getInstance().goodDetail(map, activity,
            object : OnBaseDataListener<String> {
                override fun onNewData(data: String?) {
                    LogUtils.logE("数据集合" + data)
                    // A failed parse leaves goodsBean null, which sends the callback to the
                    // finish() branch at the end.
                    goodsBean = GsonUtils.GsonToBean<GoodsInfoBean>(
                        data,
                        GoodsInfoBean::class.java
                    )

                    LogUtils.logD("goodebean"+goodsBean.toString())

                    if (goodsBean != null) {
                            review_nm.text = resources.getString(R.string.review_nm, goodsBean!!.evaluateNum)
                            // Copies the loaded store price before any "price" refresh can
                            // overwrite goodsStorePrice, so the remark keeps the value from this
                            // load.
                            goodsBean?.goodsStorePriceRemark = goodsBean!!.goodsStorePrice!!
                            numer_buy.text=""+goodsBean!!.salenum+"人已购买"
                            //产品
                            if("1" == goodsBean?.goodsType){
                                tv_subscription.visibility =View.GONE
                                tv_spare_money.visibility=View.GONE
                                tv_money.text = "" + goodsBean?.goodsStorePrice
                            }
                            //服务
                            else if("2" == goodsBean?.goodsType){
                                tv_subscription.visibility =View.VISIBLE
                                tv_spare_money.visibility=View.VISIBLE
                                tv_spare_money.text = "到院再付："+ "¥"+goodsBean?.goodsToshopPrice
                                tv_money.text = "" + goodsBean?.goodsPlatPrice
                            }

                        // Example: "a.jpg,b.jpg," splits to ["a.jpg","b.jpg",""], and
                        // dropLastWhile removes only the trailing empty entries. An empty entry
                        // between commas stays in the list.
                        if (!goodsBean?.goodsImageMore.isNullOrEmpty()) {
                            var images:MutableList<String> = ArrayList<String>()
                            var imageMore = goodsBean!!.goodsImageMore?:""
                            imageMore.split(",".toRegex()).dropLastWhile { it.isEmpty() }.let {
                                it.forEach {
                                    LogUtils.logE("商品详情图片=="+it)
                                    images.add(it)
                                }


                            }
                            // The banner is configured before start(), and auto-play is turned off
                            // right after it starts. With no images the banner is hidden.
                            banner_good_detail.setBannerStyle(6)
                            banner_good_detail.setImageLoader(GlideImageLoader())
                            banner_good_detail.setImages(images)
                            banner_good_detail.start()
                            banner_good_detail.isAutoPlay(false)
                            banner_good_detail.visibility = View.VISIBLE
                        }
                        else {
                            banner_good_detail.visibility = View.GONE
                        }
                        tv_good_name.text = goodsBean?.goodsName
                        tv_good_detail.text = goodsBean?.goodsSubtitle
                        // A launch-time activity price takes precedence over the loaded store
                        // price in tv_price.
                        if (actPrice != 0.0) {
                            tv_price.text = "" + actPrice
                        } else {
                            tv_price.text = "" + goodsBean?.goodsStorePrice
                        }
                        // returnType is checked after refundType, so when both are set, returnType
                        // decides. Example: refundType "1" and returnType "2" end as "不可退". Values
                        // other than "1"/"2" leave service_detail unchanged.
                        if(!goodsBean?.refundType.isNullOrEmpty()){
                            if("1" == goodsBean?.refundType){
                                setService_detail("极速退款")
                            }
                            else if("2" == goodsBean?.refundType){
                                setService_detail("不可退")
                            }

                        }
                        if(!goodsBean?.returnType.isNullOrEmpty()){
                            if("1" == goodsBean?.returnType){
                                setService_detail("7天无理由退换")
                            }
                            else if("2" == goodsBean?.returnType){
                                setService_detail("不可退")
                            }

                        }

                        if(getService_detail().isNullOrEmpty()) {
                            tv_service_detail.text = "暂无"
                        }
                        else{
                            tv_service_detail.text =getService_detail()
                        }

                        // The points row appears only for a non-null, positive goodsPoints.
                        if(goodsBean?.goodsPoints!=null){
                            if(goodsBean?.goodsPoints!!>0){
                                ll_integral.visibility=View.VISIBLE
                                tv_integral.text = "" + goodsBean?.goodsPoints+""
                            }else{
                               ll_integral.visibility=View.GONE
                            }
                        }else{
                            ll_integral.visibility=View.GONE
                        }

                        // Shows at most two coupon chips. count is the last index: one coupon
                        // gives 0..0 (one chip), two give 0..1, and five are capped to 0..1.
                        // removeAllViews first keeps chips from piling up if this runs again.
                        if (!ValidatorUtil.checkList(goodsBean?.coupons)) {
                            rl_coupon.visibility = View.GONE
                        }
                        //优惠券
                        else {
                            rl_coupon.visibility = View.VISIBLE
                            var coupons = goodsBean!!.coupons
                            afl_coupon.removeAllViews()
                            // 最多显示两张优惠券
                            var count = coupons!!.size - 1;
                            if (coupons!!.size > 2) {
                                count = 1
                            }
                            for (i in 0..count) {
                               val s = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null)as AppCompatTextView

                                // Limit and amount go through toInt, so the chip shows whole
                                // numbers.
                                s.text = "满" + coupons!!.get (i).couponLimit.toInt()+"减" + coupons!!.get (i).couponPrice.toInt()

                                afl_coupon.addView(s);
                            }
                        }
                        //满减优惠

                        if (goodsBean!!.fullReductions!!.isEmpty()) {
                            ll_fullReduction1.visibility = View.GONE
                        } else {
                            ll_fullReduction1.visibility = View.VISIBLE
                            tv_fullReduction1.text = goodsBean!!.fullReductions!![0].fullName
                            LogUtils.logE("full1" + goodsBean!!.fullReductions!![0].fullName)
                        }
                          //满赠商品
                        if (goodsBean!!.fullGiftGoods!!.isEmpty()) {
                            ll_fullGiftGood.visibility = View.GONE
                        } else {
                            ll_fullGiftGood.visibility = View.VISIBLE
                            tv_fullGiftGood.text = goodsBean!!.fullGiftGoods!![0].goodsName
                            LogUtils.logE("full2" + goodsBean!!.fullGiftGoods!![0].goodsName)
                        }


                        // The spec label comes from the first specGoods entry when checkList
                        // accepts the list, and from goodsSpec otherwise. The "ruleText" refresh
                        // overwrites it later.
                        if (ValidatorUtil.checkList(goodsBean?.specGoods)) {
                            tv_specInfo.text = goodsBean!!.specGoods!![0].specInfo

                        }
                        else{
                            tv_specInfo.text = goodsBean?.goodsSpec
                        }
                        LogUtils.logE("地址4" + goodsBean?.store?.storeAddress )
                        LogUtils.logE("地址5" + goodsBean?.store?.storeName )
                        LogUtils.logE("goodsBean" + goodsBean?.store)

                        // Glide loads the store logo tied to this activity's lifecycle.
                        Glide.with(this@GoodDetailActivity).load(goodsBean?.store?.storeLogo).into(riv_store_img)
                        tv_store_name.text  = goodsBean?.store?.storeName
                        tv_store_address.text  = "地址:"+goodsBean?.store?.storeAddress

                        LogUtils.logE("地址" + goodsBean!!.store!!.storeAddress+"地址" )
                        LogUtils.logE("地址2" + goodsBean!!.store!!.storeAddress)
                        LogUtils.logE("地址2" + goodsBean!!.store!!.storeName+"地址" )

                        //处理规格中的活动
                        if(!goodsBean?.specGoods.isNullOrEmpty() &&getGoodsSpecId()!=0L) {
                            for (i in goodsBean!!.specGoods!!) {
                                LogUtils.logE("i.goodsSpecId=" + i.goodsSpecId+",goodsSpecId="+getGoodsSpecId() )
                                if (getGoodsSpecId() == i.goodsSpecId) {
                                    LogUtils.logE("haha" + getGoodsSpecId() )
                                    //活动题时
                                    if (i.isActivity == 1) {
                                        LogUtils.logE("活动" + i.isActivity)
                                        LogUtils.logE("haha" + i.isActivity)
                                        t_num_poe2.text = i.specSalenum.toString() + "人已购买"
                                        tv_activiePrice.text = "" + i.specGoodsPrice
                                        tv_oldPrice.text = "¥" + i.originalPrice
                                        if(""+"1"!=goodsBean?.goodsType) {
                                            tv_spare_money.text = "到院再付："+"¥"+i.goodsToshopPrice
                                            tv_money.text = i.goodsPlatPrice.toString() + ""

                                        }
                                        else{
                                            tv_money.text = i.specGoodsPrice.toString() + ""
                                        }
                                        tv_oldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                                        tv_oldPrice.paint.isAntiAlias = true
                                        tv_icActive.visibility = View.VISIBLE
                                        ll_price.visibility = View.GONE
                                        // actRemainingTime is the countdown length in milliseconds
                                        // handed to CountDownTimer.
                                        initTimer(i.actRemainingTime)
                                        ll_act.visibility = View.VISIBLE
                                    } else {
                                        LogUtils.logE("haha" + i.isActivity)
                                        ll_price.visibility = View.VISIBLE
                                        tv_icActive.visibility = View.GONE
                                        ll_act.visibility = View.GONE
                                        LogUtils.logE("活动1" + i.isActivity)
                                        LogUtils.logE("haha1" + i.isActivity)
                                    }
                                    break
                                }
                            }
                        }
                        //商品的活动状态处理
                        if (getGoodsSpecId() == 0L) {
                            goodsSpecId = goodsBean?.specId ?: 0L
                            //活动题时
                            if (goodsBean?.isActivity!! == 1) {
                                tv_activiePrice.text = "" + goodsBean?.goodsStorePrice
                                tv_oldPrice.text = "¥" + goodsBean?.originalPrice

                                if(""+"1"!=goodsBean?.goodsType) {
                                    tv_spare_money.text = "到院再付："+"¥"+goodsBean!!.goodsToshopPrice
                                    tv_money.text = goodsBean!!.goodsPlatPrice.toString() + ""
                                }
                                else{
                                    tv_money.text = goodsBean!!.goodsStorePrice.toString() + ""
                                }
                                tv_oldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                                tv_oldPrice.paint.isAntiAlias = true
                                tv_icActive.visibility = View.VISIBLE
                                ll_price.visibility = View.GONE
                                initTimer(goodsBean!!.actRemainingTime)
                                ll_act.visibility = View.VISIBLE
                            } else {
                                ll_price.visibility = View.VISIBLE
                                tv_icActive.visibility = View.GONE
                                ll_act.visibility = View.GONE

                            }

                        }


                    } else {
                        finish()
                    }
                }

                // Error type 1 is shown to the user; any other type is only logged.
                override fun onError(errorType: Int, error: String?) {
                    if (errorType == 1) {
                        ToastUtil.getInstance(getActivity()).shortToast(error);
                    }
                    else {
                        LogUtils.logE(error);
                    }
                }

            })
    }

    /**
     * Fetches page 1 with 2 rows, the preview shown on this screen.
     * GoodDetailActivityCommentListener receives the result with a reference to this activity.
     */
    fun comment() {
        var map: HashMap<String, String> = HashMap<String, String>()
        map.put("goodsId", goodsId)
        map.put("page", "1")
        map.put("rows", "2")
        ChenBangControllor.getInstance().comment(map, activity,
            GoodDetailActivityCommentListener(this)
        )
    }

    /**
     * The collected price, store and type come from goodsBean, so any missing value is sent as the
     * text "null". Error type 3 sends the user to the login screen.
     */
    fun addGoodsCollect() {
        var map: HashMap<String, String> = HashMap<String, String>()
        map.put("goodsId", goodsId)
        map.put("collectPrice", "" + goodsBean?.goodsStorePrice)
        map.put("storeId", "" + goodsBean?.storeId)
        map.put("storeName", "" + goodsBean?.store?.storeName)
        map.put("goodsType", "" + goodsBean?.goodsType)
        ChenBangControllor.getInstance().addGoodsCollect(HashMapUtils.getHashMap(map), activity,
            object : OnBaseDataListener<String> {
                override fun onNewData(data: String?) {
                    showToask("收藏成功")
                }

                override fun onError(errorType: Int, error: String?) {
                    if (errorType == 1) {
                        ToastUtil.getInstance(getActivity()).shortToast(error);
                    } else if (errorType == 3) {
                        openActivity(AccountLoginActivity::class.java)

                    } else {
                        LogUtils.logE(error);
                    }
                }

            })

    }

    /**
     * Called for the first load and for each tab switch. Every call reapplies the settings and the
     * client before loadUrl.
     */
    fun loadWeb(url: String) {
        val settings = wv_good_presentation.settings
        if (Build.VERSION.SDK_INT >= 21) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        settings.javaScriptEnabled = true
        val instance: MainApplication = MainApplication.getInstance()!!
        if (PrefUtils.getNetState(instance.getApplicationContext(), 0) == 0) {
            settings.cacheMode =
                WebSettings.LOAD_CACHE_ELSE_NETWORK
        } else {
            settings.cacheMode =
                WebSettings.LOAD_DEFAULT
        }
        settings.useWideViewPort = true //将图片调整到适合WebView的大小
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        settings.builtInZoomControls = false
        settings.lightTouchEnabled = true
        settings.setSupportZoom(true) //支持缩放，默认为true
        settings.domStorageEnabled = true //打开本地缓存提供JS调用,至关重要
        settings.setAppCacheEnabled(false) //关闭webview中缓存
        val dir: File? =
            Environment.getExternalStorageDirectory()
        settings.setAppCachePath(
            dir!!.absolutePath.toString() + "/wawa") //设置缓存路径
        settings.cacheMode =
            WebSettings.LOAD_NO_CACHE //设置缓存模式,一共有四种模式
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        // LOAD_NO_CACHE:不使用缓存，只从网络获取数据.
        settings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        settings.loadsImagesAutomatically = true
        wv_good_presentation.webViewClient = this.webClient;
        wv_good_presentation.loadUrl(url)
    }

   /**
    * Assigned to the WebView on each loadWeb call.
    */
   private val webClient : WebViewClient = object  : WebViewClient(){
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            if (Build.VERSION.SDK_INT >= 21) {
                wv_good_presentation.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            }
        }

    }



    /**
     * Requires the login flag "1", otherwise it opens login. Without specs it sends goods-level
     * prices. With specs it sends the id, label and prices of the first specGoods entry. Type "2"
     * items also send the platform and pay-at-shop prices.
     */
    fun addCart(){
        val data = Share.get()
        if (data.isLogin.equals("1")) {
            var map = HashMap<String, String>()
            map["goodsId"] = "" + goodsBean?.goodsId
            map["goodsType"] = "" + goodsBean?.goodsType

            if (goodsBean?.specGoods.isNullOrEmpty() ) {
                LogUtils.logE("goodsBean?.getGoodsStorePrice()==" + goodsBean?.goodsStorePrice)
                map["goodsStorePrice"] = "" + goodsBean?.goodsStorePrice
                if("2" == goodsBean?.goodsType){
                    map["goodsPlatPrice"] = "" + goodsBean?.goodsPlatPrice
                    map["goodsToshopPrice"] = "" + goodsBean?.goodsToshopPrice
                }

            } else {
                LogUtils.logE("规格详情：" + goodsBean!!.specGoods!![0].specInfo)
                LogUtils.logE("goodsSpecId==" + goodsBean!!.specGoods!![0].goodsSpecId)
                map["goodsSpecId"] = "" + goodsBean!!.specGoods!![0].goodsSpecId
                map["specInfo"] = goodsBean!!.specGoods!![0].specInfo.toString()
                map["goodsStorePrice"] = "" + goodsBean!!.specGoods!![0].specGoodsPrice
                if("2" == goodsBean?.goodsType){
                    map["goodsPlatPrice"] = "" + goodsBean!!.specGoods!![0].goodsPlatPrice
                    map["goodsToshopPrice"] = "" + goodsBean!!.specGoods!![0].goodsToshopPrice
                }

            }

            map.put("goodsNum", "" + buyNum)



            // HashMapUtils.getHashMap receives the map before the request. On success the cart
            // screen is told to refresh through the "CartFragment_" tag.
            ChenBangControllor.getInstance().addCart(HashMapUtils.getHashMap(map), this,
                object : OnBaseDataListener<String> {
                    override fun onNewData(data: String) {
                        LogUtils.logE("addCart--data=" + data)
                        ToastUtil.getInstance(mContext).shortToast("加入购物车成功")
                        RefreshListener.onNotity("CartFragment_")

                    }

                    // Error type 1 is toasted and type 3 opens login. Any other error type is
                    // ignored here.
                    override fun onError(errorType: Int, error: String) {
                        if (errorType == 1) {
                            ToastUtil.getInstance(mContext).shortToast(error)
                        } else if (errorType == 3) {
                            openActivity(AccountLoginActivity::class.java)

                        }
                    }


                })

        } else {
            openActivity(AccountLoginActivity::class.java)
        }
    }

    fun getCountDownTimer(): CountDownTimer? {
        return countDownTimer;
    }
    fun setCountDownTimer(countDownTimer: CountDownTimer?) {
        this.countDownTimer = countDownTimer
    }


    /**
     * Starts a countdown of closeTime milliseconds that ticks once per second. Each tick splits
     * the remaining time into day, hour, minute and second fields.
     */
    fun initTimer(closeTime:Long) {
        //开启活动倒计时
        countDownTimer = object : CountDownTimer(closeTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // The unit sizes are Ints. The largest, 86,400,000 ms per day, fits in Int, and
                // the arithmetic below is done as Long because millisUntilFinished is Long.
                var ss = 1000;
                var mi = ss * 60;
                var hh = mi * 60;
                var dd = hh * 24;

                // Example: 90,061,000 ms gives 1 day, leaving 3,661,000, which gives 1 hour, then
                // 61,000 gives 1 minute, and 1,000 gives 1 second.
                var day = millisUntilFinished / dd;
                var hour = (millisUntilFinished - day * dd) / hh;
                var minute = (millisUntilFinished - day * dd - hour * hh) / mi;
                var second = (millisUntilFinished - day * dd - hour * hh - minute * mi) / ss;
                tv_act_dd.text=""+day
                tv_act_hh.text=""+hour
                tv_act_mm.text=""+minute
                tv_act_ss.text=""+second

            }

            override fun onFinish() {

            }
        }.start()
}


    /**
     * Cancels the timer and drops the reference to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any further onTick calls from writing to views of the destroyed
        // activity.
        if(countDownTimer!=null){
            countDownTimer?.cancel()
            countDownTimer=null
        }
    }

}
