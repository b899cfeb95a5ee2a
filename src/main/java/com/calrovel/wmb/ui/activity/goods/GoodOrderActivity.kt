/*
 * Runs the order confirmation screen for one goods item passed in the intent extras: it loads the
 * user's addresses, the freight for the chosen city, the server-calculated order amount and the
 * usable coupons, then submits the order. initView and onRefresh read the extras and start
 * getAddress and calculateMoney side by side. getAddress leads on to getFreight, and
 * calculateMoney leads on to getCoupons_2. The fields total, freight, couponId and coupons are
 * shared by those replies, and showOrderMoney derives the shown payable amount from them. Choices
 * made elsewhere come back through onRefresh(obj), and addOrder submits the order and hands the
 * shown amount to PayMoneyActivity.
 */
package com.calrovel.wmb.ui.activity.goods

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.AppManager
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.JsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.utils.ValidatorUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AddressBean
import com.calrovel.wmb.bean.BaseBean
import com.calrovel.wmb.bean.CouponBean
import com.calrovel.wmb.bean.FreightBean
import com.calrovel.wmb.bean.OrderAmountBean
import com.calrovel.wmb.bean.OrderCouponBean
import com.calrovel.wmb.bean.good.GoodsInfoBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.setting.SettingAddressActivity
import com.calrovel.wmb.ui.dialog.CouponDialog

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.activity_good_order.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 确认订单
 */
class GoodOrderActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Filled from the "goodInfo" extra. Its goodsId, storeId, goodsType, store name, image and
     * fullReductions feed the views and every request.
     */
    var goodInfo: GoodsInfoBean? = null

    //商品规格
    var buySpecId:String=""
    //规格详情
    var buySpecInfo:String=""
    //套餐id
    var packId:String=""

    /**
     * Read from the "buyNum" extra and sent as goodsNum to the freight, amount and order requests.
     * Bundle.getInt gives 0 when the extra is absent.
     */
    var buyNum: Int = 1

    /**
     * Stays empty until an address is taken from getAddress or onRefresh(AddressBean). addOrder
     * refuses to submit while it is empty.
     */
    var cityId:String="" //城市ID

    /**
     * Sent as addressId by addOrder. It is set alongside cityId.
     */
    var addressId:String=""//配送地址ID

    /**
     * Empty means no coupon is applied. getCoupons_2 fills it with the first offered coupon, and
     * onRefresh(CouponBean) replaces it. showOrderMoney looks it up in coupons to find the amount
     * to deduct.
     */
    var couponId:String="" //优惠券ID

    var total = ""//金额

    //优惠券
    var coupons: List<OrderCouponBean>? = null

    /**
     * The parsed reply of getOrderAmount. Only its listAmount and orderList are used.
     */
    var orderAmountBean: OrderAmountBean? = null

    /**
     * Only the first entry is read, for goodsPrice, goodsAmount and discountAmount.
     */
    var list: List<OrderAmountBean.Lists>? = null

    /**
     * Only the first entry is read, by initJson, to build the coupon query. This is why
     * getCoupons_2 must run after it is set.
     */
    var orderList: List<OrderAmountBean.OrderList>? = null

    /**
     * Either the freight already folded into total, or a freight that arrived before total and
     * waits for calculateMoney to add it. It is 0.0 when no positive freight applies.
     */
    var freight: Double = 0.0

    /**
     * Created on the first coupon click only. Later clicks show the same dialog with the list it
     * was built from.
     */
    var couponDialog: CouponDialog?=null

    /**
     * Registers this screen with AppManager under "GoodOrderActivity", then fills the goods views
     * from the extras and starts the address and amount requests. Nothing is loaded when the
     * "goodInfo" extra is missing.
     */
    override fun initView() {
        super.initView()
        AppManager.addDestoryActivity(this, "GoodOrderActivity")
        layout_title.text = "确认订单"
        if (intent.extras.getSerializable("goodInfo") != null) {
            goodInfo = intent.extras.getSerializable("goodInfo") as GoodsInfoBean

            tv_store_name.text = goodInfo?.store?.storeName

            Glide.with(this).load(goodInfo?.goodsImage).into(riv_good_img)

            tv_order_goodName.text = goodInfo?.goodsName

            tv_goodPrice.text = "" + goodInfo?.goodsStorePriceRemark

            // The value is shown as "x" plus the number. For example, 3 is shown as "x3".
            buyNum = intent.extras.getInt("buyNum")

            LogUtils.logE("buyNum===" + buyNum)

            tv_goodNum.text = "x" + buyNum

            //规格id
            if (intent.extras.getString("buySpecId")!=null){
                // Each string extra overrides the empty default only when present. Empty fields
                // are left out of the amount and order requests.
                buySpecId=intent.extras.getString("buySpecId")
            }

            //规格
            if(intent.extras.getString("buySpecInfo")!=null){
                buySpecInfo=intent.extras.getString("buySpecInfo")
            }

            //套餐packId
            if (intent.extras.getString("packId")!=null){
                packId=intent.extras.getString("packId")
            }

            LogUtils.logE("套餐packId==" + packId)

            //获取配送地址
            getAddress()

            // Runs alongside getAddress, so the freight reply and the amount reply can arrive in
            // either order. getFreight and calculateMoney both adjust total through freight so
            // that the freight is counted once.
            calculateMoney()
        }
    }

    /**
     * Both the add icon and the existing address row open SettingAddressActivity the same way.
     */
    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
        iv_add_address.setOnClickListener(this)
        tv_order_confirm.setOnClickListener(this)

        ll_default_address.setOnClickListener(this)

        ll_coupon.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //返回
            R.id.layout_back -> {
                finish()
            }
            //设置配送地址
            R.id.iv_add_address -> {
                var bundle = Bundle()
                // The "choose" tag is passed to SettingAddressActivity and is the same for both
                // address entry points.
                bundle.putString("tag", "choose")
                openActivity(SettingAddressActivity::class.java, bundle)
            }
            //提交订单
            R.id.tv_order_confirm -> {
                addOrder()
            }
            //查看收货地址
            R.id.ll_default_address -> {
                var bundle = Bundle()
                bundle.putString("tag", "choose")
                openActivity(SettingAddressActivity::class.java, bundle)
            }
            //选择优惠券
            R.id.ll_coupon -> {
                // Does nothing until getCoupons_2 has stored a list that ValidatorUtil.checkList
                // accepts. Only the goods of the first OrderCouponBean are offered in the dialog.
                if (!ValidatorUtil.checkList(coupons)) {
                    return
                }

                if (ValidatorUtil.checkList(coupons!![0].goods as List<BaseBean>)) {
                    var allCoupon = coupons!![0].goods
                    setCouponDialog(allCoupon)
                }
            }
        }
    }

    /**
     * Takes a choice delivered as an object. An AddressBean updates the address views and
     * refetches freight for its city. A CouponBean switches the applied coupon and recomputes the
     * shown amount.
     */
    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)

        if (obj is AddressBean) {
            var addressBean = obj
            tv_default_user.text = addressBean.person //配送人

            tv_default_address.text = addressBean.address //默认地址

            tv_default_phone.text = addressBean.mobPhone //手机号码

            ll_default_address.visibility = View.VISIBLE

            //获取运费
            getFreight("" + addressBean.cityId)

            //保存城市Id、地址Id
            cityId=""+addressBean.cityId
            addressId=""+addressBean.addressId
        }else if (obj is CouponBean){
            var couponBean = obj
            couponId=couponBean.id.toString()  //使用的优惠券ID
            tv_coupon_state.text = "满" + couponBean.couponLimit + "减" + couponBean.couponPrice

            LogUtils.logE("total=" + total + ",obj.couponPrice=" + couponBean.couponPrice)
            // The result is floored at zero. For example, total "50.00" with couponPrice 60 gives
            // "-10.00", which is shown as "0.00". With couponPrice 10 it shows "40.00".
            var ds = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(total.toDouble() - couponBean.couponPrice)
            if (ds.toDouble() < 0) {
                tv_order_money.text = "0.00"
            } else {
                tv_order_money.text = DecimalFormat("0.00").format(total.toDouble() - couponBean.couponPrice)
            }
        }
    }

    /**
     * Repeats the extra-reading of initView and reloads address and amount. It does not reset
     * freight or couponId, so calculateMoney adds the kept freight and showOrderMoney deducts the
     * kept coupon when it is still found in coupons.
     */
    override fun onRefresh() {
        super.onRefresh()
        if (intent.extras.getSerializable("goodInfo") != null) {
            goodInfo = intent.extras.getSerializable("goodInfo") as GoodsInfoBean

            tv_store_name.text = goodInfo?.store?.storeName

            Glide.with(this).load(goodInfo?.goodsImage).into(riv_good_img)

            tv_order_goodName.text = goodInfo?.goodsName

            tv_goodPrice.text = "" + goodInfo?.goodsStorePriceRemark

            buyNum = intent.extras.getInt("buyNum")

            LogUtils.logE("buyNum===" + buyNum)

            tv_goodNum.text = "x" + buyNum

            //规格id
            if (intent.extras.getString("buySpecId")!=null){
                buySpecId=intent.extras.getString("buySpecId")
            }

            //规格
            if(intent.extras.getString("buySpecInfo")!=null){
                buySpecInfo=intent.extras.getString("buySpecInfo")
            }

            //套餐packId
            if (intent.extras.getString("packId")!=null){
                packId=intent.extras.getString("packId")
            }

            //获取配送地址
            getAddress()

            calculateMoney()
        }
    }

    /**
     * 设置优惠券
     */
    private fun setCouponDialog(allCoupon: List<CouponBean>) {
        allCoupon[0]
        // The dialog is built once. A later call only shows it again without passing the new list.
        if (couponDialog==null){
            couponDialog= CouponDialog(this,allCoupon,"GoodOrderActivity")
        }
        couponDialog?.show()
    }

    /**
     * 获取地址
     */
    fun getAddress(){
        var addressMap = HashMap<String, String>()
        ChenBangControllor.getInstance().getAddress(HashMapUtils.getHashMap(addressMap),
                getActivity(),object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("地址："+data)
                val addressList: List<AddressBean> =
                        GsonUtils.GsonToList(data, object : TypeToken<List<AddressBean>>() {})

                if (addressList.isNotEmpty()) {
                    for (i in addressList.indices) {
                        var beanData = addressList[i]
                        // Only the first matching entry is used, because the loop breaks right
                        // after it.
                        if (beanData.isDefault.equals("0")) {//存在默认地址
                            tv_default_address.text = beanData.address //默认地址

                            tv_default_user.text = beanData.person

                            cityId= "" + beanData.cityId

                            addressId=beanData.addressId

                            getFreight("" + beanData.cityId)

                            break
                        }

                        if (i == addressList.size - 1) {
                            break
                        }
                    }

                    //判断收货地址是否为空
                    val str = tv_default_address.text
                    // The row is hidden only when no default matched and the address text was
                    // still empty. Text left from an earlier pick keeps the row visible.
                    if (str.isNullOrEmpty()) {
                        ll_default_address.visibility=View.GONE
                    }
                }else{//不存在配送地址
                    ll_default_address.visibility=View.GONE
                }
            }

            // Same handling as the other requests. Type 1 shows the server message, type 3 opens
            // login, and anything else logs the error and shows a generic toast.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * 获取运费
     */
    fun getFreight(cityId:String){
        var freightMap = HashMap<String, String>()
        freightMap["goodsId"] = "" + goodInfo?.goodsId
        freightMap["goodsNum"] = "" + buyNum
        freightMap["cityId"] = "" + cityId
        ChenBangControllor.getInstance().getOrderFreight(HashMapUtils.getHashMap(freightMap),
                getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("运费："+data)
                var freightList: List<FreightBean> =
                        GsonUtils.GsonToList(data, object : TypeToken<List<FreightBean>>() {})

                if (freightList.isNotEmpty()) {
                    // The raw freight of the reply is displayed even when it is zero or negative.
                    tv_freight.text= freightList[0].freight.toString()
                    freightList[0].freight
                    // Traces: with total "100.00" and freight 0, a reply of 8 makes total
                    // "108.00". A later reply of 5 swaps 8 for 5 and gives "105.00". A reply of 0
                    // after that removes the 5, leaving "100.00" with freight 0.0.
                    if(freightList[0].freight>0){
                        // Positive freight is only applied to total once total is set by
                        // calculateMoney; if the freight reply arrives first, it is kept in freight
                        // and calculateMoney adds it.
                        if (total.isNotEmpty()) {
                            if (freight > 0) {
                                total = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(total.toDouble() - freight + freightList[0].freight)
                                showOrderMoney()
                                LogUtils.logE("total=====" + total)
                                freight = freightList[0].freight
                            } else {
                                total = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(total.toDouble() + freightList[0].freight)
                                showOrderMoney()
                                LogUtils.logE("total=====" + total)
                                freight = freightList[0].freight
                            }
                        } else {
                            // total is not known yet, so the value is only remembered. The total
                            // line of calculateMoney adds it.
                            freight = freightList[0].freight
                        }
                    }else{
                        if (total.isEmpty()) {
                            // A non-positive reply before total exists clears any waiting freight
                            // so calculateMoney adds nothing.
                            freight = 0.0
                        } else if (freight > 0) {
                            total = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(total.toDouble() - freight)
                            showOrderMoney()
                            freight = 0.0
                        }
                    }

                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Asks for the coupons usable on this order, using memberId from Share and the JSON built by
     * initJson. It must run only after orderList is set. The first offered coupon is applied
     * automatically and the shown amount is recomputed.
     */
    fun getCoupons_2(){
        var couponsMap = HashMap<String, String>()

        var data = Share.get()
        val userid = data.userId
        var json = initJson()

        couponsMap["memberId"] = userid
        couponsMap["json"] = ""+json.toString()
        ChenBangControllor.getInstance().getOrderCoupon(HashMapUtils.getHashMap(couponsMap),
                getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("优惠券："+data)
                coupons =
                        GsonUtils.GsonToList(
                                data,
                                object : TypeToken<List<OrderCouponBean>>() {}
                        )
                if (!coupons.isNullOrEmpty()) {
                    if (ValidatorUtil.checkList(coupons!![0].goods as List<BaseBean>)) {
                        // Same zero floor as onRefresh. For example, total "108.00" with
                        // couponPrice 10 shows "98.00".
                        var ds=DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(total.toDouble() - coupons!![0].goods[0].couponPrice)
                        if (ds.toDouble()<0){
                            tv_order_money.text = "0.00"
                        }else{
                            tv_order_money.text = DecimalFormat("0.00").format(total.toDouble() - coupons!![0].goods[0].couponPrice)
                        }


                        tv_coupon_state.text =
                                "满" + coupons!![0].goods[0]!!.couponLimit + "减" + coupons!![0].goods[0]!!.couponPrice
                        // The coupon text is shown in the R.color.cFF5257 color once a coupon is
                        // applied.
                        tv_coupon_state.setTextColor(resources.getColor(R.color.cFF5257))
                        couponId = coupons!![0].goods[0]!!.id.toString()
                    }
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // Unlike the other requests, type 1 errors are not shown here.
                if (errorType == 1) {
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Builds through JsonUtils.getJSON a one-element array of storeId, goodsId and goodsAmount,
     * all from the first orderList entry, with each value sent as a string.
     */
    @Throws(JSONException::class)
    fun initJson(): JSONArray {
        val list = ArrayList<JSONObject>()
        val us = JSONObject()
        us.put("storeId", "" + orderList!![0].storeId) //店铺id
        us.put("goodsId", "" + orderList!![0].goodsId) //商品id
        us.put("amount", "" + orderList!![0].goodsAmount) //商品金额

        list.add(us)
        return JsonUtils.getJSON(list)
    }

    /**
     * Collects memberName from Share, city, goods, quantity, optional spec, pack, remark and
     * coupon, and the address id. On success it reads orderSn from the reply JSON and opens
     * PayMoneyActivity.
     */
    fun addOrder(){
        var addMap=HashMap<String,String>()
        var data = Share.get()
        addMap["memberName"]=data.userName

        // Submission stops here with a toast when no address has supplied a city yet.
        if (cityId.isEmpty()){
            showToask("请选择配送地址")
            return
        }
        addMap["cityId"]=cityId
        addMap["goodsId"]= "" + goodInfo?.goodsId

        addMap["goodsNum"]=""+buyNum
        if (buySpecId.isNotEmpty()){
            addMap["goodsSpecId"] = buySpecId
        }
        if (buySpecInfo.isNotEmpty()){
            addMap["goodsSpecName"] = buySpecInfo
        }
        if (packId.isNotEmpty()){
            addMap["packId"] = packId
        }
        //订单备注
        var remark=et_remark.text.toString()
        if (remark.isNotEmpty()){
            addMap["remark"]=remark
        }

        addMap["addressId"]=addressId
        if (couponId.isNotEmpty()){
            // Sent only when a coupon is applied. It uses the store, goods type and couponId from
            // initCouponJson.
            addMap["couponJson"] = "" + initCouponJson().toString()
        }

        ChenBangControllor.getInstance().addOrder(HashMapUtils.getHashMap(addMap),
                getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("添加订单："+data)
                val jsonObject = JSONObject(data)
                var orderSn=jsonObject.getString("orderSn")
                var bundle=Bundle()
                bundle.putString("orderSn",orderSn) //订单号
                // Passes the displayed text, so the amount already includes the freight, the
                // coupon deduction and the zero floor.
                bundle.putString("money",tv_order_money.text.toString()) //订单金额
                openActivity(PayMoneyActivity::class.java,bundle)
                // Closing this screen means going back from payment does not return to the
                // confirmation screen.
                finish()
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }
    /**
     * 计算金额
     */
    fun calculateMoney() {
        var money = HashMap<String, String>()
        money["goodsId"] = "" + goodInfo?.goodsId

        //需要选择商品规格
        if (buySpecId.isNotEmpty()){
            money["goodsSpecId"] = buySpecId
        }
        //需要选择套餐
        if (packId.isNotEmpty()){
            money["packId"] = packId
        }

        money["goodsNum"] = "" + buyNum
        ChenBangControllor.getInstance().getOrderAmount(HashMapUtils.getHashMap(money),
                getActivity(),
                object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        LogUtils.logE("订单金额：" + data)
                        // Nothing is updated when the reply cannot be parsed into an
                        // OrderAmountBean.
                        orderAmountBean = GsonUtils.GsonToBean(data, OrderAmountBean::class.java)
                        if (orderAmountBean != null) {

                            if (!orderAmountBean?.listAmount.isNullOrEmpty()) {
                                list = orderAmountBean?.listAmount

                                tv_good_money.text = "" + list!![0].amount.goodsPrice

                                // total is replaced by the server's goodsAmount less the full
                                // reduction here, plus the freight already received.
                                total=DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(list!![0].amount.goodsAmount - list!![0].amount.discountAmount + freight)

                                // Example: goodsAmount 120, discountAmount 20 and freight 8 give
                                // total "108.00". A coupon already applied is then deducted for
                                // display.
                                showOrderMoney()

                                LogUtils.logE("订单金额："+total)

                                list!![0].amount.discountAmount
                                // The full-reduction row is hidden when the server reports no
                                // discount. Otherwise its limit comes from the first
                                // fullReductions entry of goodInfo, and the amount comes from the
                                // server.
                                if (list!![0].amount.discountAmount <= 0) {
                                    ll_active.visibility = View.GONE
                                } else {
                                    tv_active.text =
                                            "满"+goodInfo?.fullReductions!![0].fullPrice+"减" + list!![0].amount.discountAmount
                                }
                            }

                            // Coupons are requested only here, because initJson needs orderList
                            // from this reply.
                            if (!orderAmountBean?.orderList.isNullOrEmpty()) {
                                orderList = orderAmountBean?.orderList

                                //获取优惠券
                                getCoupons_2()
                            }

                        }
                    }

                    override fun onError(errorType: Int, error: String?) {
                        if (errorType == 1) {
                            ToastUtil.getInstance(getActivity()).shortToast(error)
                        } else if (errorType == 3) {
                            openActivity(AccountLoginActivity::class.java)
                        } else {
                            LogUtils.logE(error)
                            ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                        }
                    }
                })
    }

    /**
     * Builds a one-element array of storeId, goodsType and the applied couponId, all as strings,
     * for the couponJson order field.
     */
    @Throws(JSONException::class)
    fun initCouponJson(): JSONArray {
        val list = ArrayList<JSONObject>()
        val us = JSONObject()
        us.put("storeId", "" + goodInfo?.storeId) //店铺id
        us.put("type", "" + goodInfo?.goodsType) //商品类型
        us.put("myCouponId", "" + couponId) //所选优惠劵id
        list.add(us)
        return JsonUtils.getJSON(list)
    }

    /**
     * Finds the applied coupon in the goods of the first coupons entry and subtracts its
     * couponPrice from total. For example, "108.00" minus 10 shows "98.00", and minus 120 shows
     * "0.00". When couponId is empty or not found, nothing is deducted.
     */
    private fun showOrderMoney() {
        var couponPrice = 0.0
        if (couponId.isNotEmpty() && !coupons.isNullOrEmpty()) {
            for (coupon in coupons!![0].goods ?: emptyList<CouponBean>()) {
                if (coupon.id.toString() == couponId) {
                    couponPrice = coupon.couponPrice.toDouble()
                }
            }
        }
        val money = total.toDouble() - couponPrice
        tv_order_money.text = if (money < 0) "0.00" else DecimalFormat("0.00").format(money)
    }

    /**
     * Supplies the activity_good_order layout whose views are reached through the synthetic
     * imports.
     */
    override fun setLayoutId(): Int = R.layout.activity_good_order
}
