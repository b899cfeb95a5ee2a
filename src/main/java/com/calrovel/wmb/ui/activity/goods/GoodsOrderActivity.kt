/*
 * Shows an order confirmation screen for the cart items passed in the intent extra "carts", groups
 * them into one entry per store and goods type, and submits the order. initView builds cartIds and
 * storeList, then starts requests for coupons, the order amount and the default address. Their
 * callbacks fill fields of the shared StoreInfo entries and call notifyDataSetChanged so the rows
 * redraw. An address, whether from getAddress or delivered to onRefresh, sets cityId and addressId
 * and triggers getFreight, which rebuilds totalPrice. A StoreInfo delivered to onRefresh records a
 * coupon choice, and addOrder needs cityId before it sends anything.
 */
package com.calrovel.wmb.ui.activity.goods

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerAdapter2
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.JsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.utils.ValidatorUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AddressBean
import com.calrovel.wmb.bean.CartBean
import com.calrovel.wmb.bean.CouponBean
import com.calrovel.wmb.bean.FreightBean
import com.calrovel.wmb.bean.OrderAmountBean
import com.calrovel.wmb.bean.OrderCouponBean
import com.calrovel.wmb.bean.ReserveTimeBean
import com.calrovel.wmb.bean.cart.StoreInfo
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.setting.SettingAddressActivity
import com.calrovel.wmb.ui.dialog.CouponDialog

import java.text.DecimalFormat

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener so that bindEvent can register the activity itself for the four
 * clickable views that onClick handles.
 */
class GoodsOrderActivity : BaseSwipeBackActivity(), View.OnClickListener {
    /**
     * Outer list adapter, with one row per StoreInfo in storeList.
     */
    var adapter: BaseRecyclerAdapter<StoreInfo>? = null
    /**
     * Reassigned on every outer convert call, so it holds only the inner adapter of the row bound
     * most recently; each row gets its own instance through setRecycleAdapter2.
     */
    var cartAdapter: BaseRecyclerAdapter2<CartBean>? = null
    var couponDialog: CouponDialog? = null
    //预约时间
    var timeList:List<ReserveTimeBean>?=null
    /**
     * Last parsed reply of getCoupons_2; stays null until that reply arrives.
     */
    var coupons: List<OrderCouponBean>? = null
    /**
     * Last parsed reply of getFreight.
     */
    var freightList: List<FreightBean>? = null
    /**
     * Empty until an address is applied; addOrder refuses to submit while it is empty.
     */
    var cityId:String=""
    var addressId:String=""
    //优惠券Id
    var couponId:String=""
    /**
     * Cart items taken from the intent; stays empty when the extra is absent.
     */
    var list: List<CartBean> = ArrayList<CartBean>()
    /**
     * Entries are keyed by the pair (storeId, goodsType), so a store that sells both goods of type
     * "1" and another type gets two entries. The adapter, coupon, freight and order code all read
     * and change these same objects.
     */
    var storeList = ArrayList<StoreInfo>()
    /**
     * Comma-separated cart ids; for example, items with ids 5 and 9 give "5,9". It is sent with
     * the freight, amount and order requests.
     */
    var cartIds = StringBuffer()
    /**
     * Always formatted as "0.00". Only getFreight sets it, to the sum of the returned freights.
     */
    var totalPrice = "0.00"
    override fun setLayoutId(): Int {
        return R.layout.activity_goods_order
    }
    /**
     * When the "carts" extra is missing, only the title is set; no list is built and no request is
     * sent.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.layout_title).setText("确认订单")
        val intent = intent
        if (intent.extras.getSerializable("carts") != null) {
            val serializable = intent.extras.getSerializable("carts")
            list = serializable as List<CartBean>
            // getCoupons_2 reads list, which is already set here. Its callback matches the reply
            // against storeList, which is filled further down in this method.
            getCoupons_2()
            cartIds = StringBuffer()
            for (bean in list) {
                cartIds.append(bean.cartId).append(",")
            }
            // Removes the trailing comma. This is skipped when list is empty, so calculateMoney is
            // never started without ids.
            if (cartIds.length > 0) {
                cartIds.deleteCharAt(cartIds.length - 1)
                //计算订单金额
                calculateMoney()
                LogUtils.logE("计算")
            }

            // isGoodGet limits getAddress to one request, made on the first item whose goodsType
            // is "1". Afterwards it decides whether the address block is shown.
            var isGoodGet = false
            for (index in list.indices) {
                val bean = list.get(index)
                if ("1" == bean.goodsType && !isGoodGet) {
                    //获取地址
                    getAddress()
                    isGoodGet = true
                }
                // Linear scan for an entry with the same store id and goods type; if none matches,
                // a new entry is appended, so storeList keeps first-seen order. Example: items
                // (A,1), (A,2), (A,1) give two entries, A/1 holding two items and A/2 holding one.
                var isHadStore = false
                for (store in storeList) {
                    if (store.id == bean.storeId && store.type == bean.goodsType) {
                        isHadStore = true
                        store.cartBeans.add(bean)
                        break
                    }
                }
                if (!isHadStore) {
                    val storeInfo = StoreInfo()
                    storeInfo.id = bean.storeId
                    storeInfo.name = bean.storeName
                    storeInfo.cartBeans=ArrayList()
                    storeInfo.cartBeans.add(bean)
                    storeInfo.type = bean.goodsType
                    storeList.add(storeInfo)
                }

            }
            if (isGoodGet){
                findViewById<FrameLayout>(R.id.fl_address).visibility=View.VISIBLE
            }else{
                findViewById<FrameLayout>(R.id.fl_address).visibility=View.GONE
            }
            // Each row shows the store name and its freight, followed by either the goods price
            // block or the service price block. Type "1" selects goods; any other value is treated
            // as service.
            adapter = object : BaseRecyclerAdapter<StoreInfo>(getActivity(), storeList, R.layout.adapter_goods_order) {
                override fun convert(holder: BaseRecyclerHolder, item: StoreInfo, position: Int, isScrolling: Boolean) {
                    holder.setText(R.id.tv_store_name_order, item.name)
                    val freight=item.freight
                    //运费
                    holder.setText(R.id.tv_freight, "" + freight)
                    if ("1" == item.type) {
                        holder.setText(R.id.tv_goodType_price, "" + item.price)
                        holder.setViewGone(R.id.ll_server_good)
                        holder.setViewVisible(R.id.ll_good)
                        //显示优惠券信息
                        item.orderCouponBean?.let {
                            val goods = it.goods
                            if (goods.isNullOrEmpty()){
                            }else{
                                //商品的优惠券
                                if (item.couponStr.isNullOrEmpty()) {
                                    holder.setText(R.id.tv_coupon_good, "" + it.goods.size+"个红包可用")
                                } else {
                                    holder.setText(R.id.tv_coupon_good, "" + item.couponStr)
                                    holder.setText(R.id.tv_goodType_price, DecimalFormat("0.00").format(item.price - item.couponPrice))
                                    // The order total is recomputed from totalPrice minus the
                                    // coupons chosen for all stores. totalPrice itself is never
                                    // reduced.
                                    findViewById<TextView>(R.id.tv_orders_money).text = DecimalFormat("0.00").format(totalPrice.toDouble() - couponTotal())
                                }
                                (holder.getView(R.id.tv_coupon_good) as TextView).setTextColor(resources.getColor(R.color.cFF5257))
                                (holder.getView(R.id.ll_coupon) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(p0: View?) {
                                        val goods = item.orderCouponBean.goods
                                        setCouponDialog(goods, item)
                                    }

                                })
                            }
                        }
                    } else {
                        //显示优惠券信息
                        item.orderCouponBean?.let {
                            val service = it.service
                            if (service.isNullOrEmpty()){
                            }else{
                                //服务的优惠券
                                if (item.couponStr.isNullOrEmpty()) {
                                    holder.setText(R.id.tv_coupon_good, "" + it.service.size+"个红包可用")
                                } else {
                                    holder.setText(R.id.tv_coupon_good, "" + item.couponStr)
                                    holder.setText(R.id.tv_goodType_price, DecimalFormat("0.00").format(item.price - item.couponPrice))
                                    // Same rule as for goods: the displayed total subtracts the
                                    // chosen coupons of all stores from totalPrice.
                                    findViewById<TextView>(R.id.tv_orders_money).text = DecimalFormat("0.00").format(totalPrice.toDouble() - couponTotal())
                                }
                                (holder.getView(R.id.tv_coupon_good) as TextView).setTextColor(resources.getColor(R.color.cFF5257))
                                (holder.getView(R.id.ll_coupon) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(p0: View?) {
                                        val service = item.orderCouponBean.service
                                        setCouponDialog(service, item)
                                    }

                                })
                            }
                        }
                        //服务的项目
                        LogUtils.logE("item.serverPrice---------" + item.serverPrice)
                        // The service price comes from serverPrice, while goods rows use price.
                        holder.setText(R.id.tv_serverType_price, "" + item.serverPrice)
                        holder.setViewVisible(R.id.ll_server_good)
                        holder.setViewGone(R.id.ll_good)
                    }
                    // Inner adapter that lists the items of this store entry. It falls back to the
                    // launcher icon when an item has no image URL.
                    cartAdapter = object : BaseRecyclerAdapter2<CartBean>(getActivity(), item.cartBeans, R.layout.adapter_order_detail_good) {
                        override fun convert(holder: BaseRecyclerHolder, item: CartBean, position: Int, isScrolling: Boolean) {
                            LogUtils.logE("name=" + item.goodsName)
                            holder.setText(R.id.tv_good_name_orders, item.goodsName)
                            holder.setText(R.id.tv_good_num_order, "" + item.goodsNum)
                            holder.setText(R.id.tv_good_price_order, "" + item.goodsStorePrice)
                            if (item.goodsImages!=null){
                                holder.setImageByUrl(R.id.iv_good_order, item.goodsImages)
                            }else{
                                holder.setImageResource(R.id.iv_good_order, R.mipmap.ic_launcher)
                            }
                        }
                    }
                    holder.setRecycleAdapter2(R.id.rv_good_list, cartAdapter)

                }
            }
            findViewById<RecyclerView>(R.id.rv_goods_order).adapter = adapter
            // Attaches the adapter and a vertical, non-reversed layout manager.
            findViewById<RecyclerView>(R.id.rv_goods_order).layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * Registers this activity for back, add address, confirm order and the address block; onClick
     * tells them apart by view id.
     */
    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add_address_orders).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_order_confirm_orders).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_default_address_orders).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_back -> {
                finish()
            }
            // Both address views open SettingAddressActivity with tag "choose". The chosen address
            // then arrives in onRefresh as an AddressBean.
            R.id.ll_default_address_orders -> {
                val bundle = Bundle()
                bundle.putString("tag", "choose")
                openActivity(SettingAddressActivity::class.java, bundle)
            }
            R.id.tv_order_confirm_orders->{
                addOrder()
            }
            R.id.iv_add_address_orders->{
                val bundle = Bundle()
                bundle.putString("tag", "choose")
                openActivity(SettingAddressActivity::class.java, bundle)
            }
        }
    }
    override fun onRefresh(refreshData: Any?) {
        super.onRefresh(refreshData)
        // Replaces the shown address, including the phone number, swaps the add-address icon for
        // the address block, and asks for freight for the new city.
        if (refreshData is AddressBean) {
            findViewById<TextView>(R.id.tv_default_user_orders).text = refreshData.person
            findViewById<TextView>(R.id.tv_default_address_orders).text = refreshData.address
            findViewById<TextView>(R.id.tv_default_phone_orders).text = refreshData.mobPhone
            findViewById<LinearLayout>(R.id.ll_default_address_orders).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_add_address_orders).visibility = View.GONE
            cityId="${refreshData.cityId}"
            addressId="${refreshData.addressId}"
            //根据地址获取运费
            getFreight("$cityId")
        } else if (refreshData is StoreInfo) {
            for (store in storeList) {
                // The match is by id and type, so only the entry whose coupon was picked changes.
                if (store.id == refreshData.id && store.type == refreshData.type) {
                    store.couponId = refreshData.couponId
                    store.couponPrice = refreshData.couponPrice
                    store.couponStr = refreshData.couponStr
                    break
                }
            }
            // A full refresh rebinds every row. Rows that have a chosen coupon also rewrite the
            // order total.
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Adds couponPrice over entries whose couponStr is non-empty, so a coupon counts only once its
     * text is set. Example: entries with coupons 10 and 5, plus one entry without a coupon, give
     * 15.0.
     */
    private fun couponTotal(): Double {
        var sum = 0.0
        for (info in storeList) {
            if (!info.couponStr.isNullOrEmpty()) {
                sum += info.couponPrice.toDouble()
            }
        }
        return sum
    }

    /**
     * 弹出优惠券对话框
     */
    internal fun setCouponDialog(allCoupon:List<CouponBean>,item:StoreInfo) {
        // Each call creates a new dialog and hands it the tag "GoodsOrderActivity" and the store
        // entry.
        couponDialog = CouponDialog(this, allCoupon, "GoodsOrderActivity",item)
        couponDialog?.show()
    }

    /**
     * 根据商品id获取预约时间
     */
    fun getReserveTime(goodsId:String){
        // Sends only goodsId. The parsed reply is kept in timeList.
        val map = HashMap<String, String>()
        map["goodsId"] = goodsId
        ChenBangControllor.getInstance().getReserveTime(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(newValue: String?) {
                LogUtils.logE("预约时间："+newValue)
                //获取到服务的预约时间
                timeList=GsonUtils.GsonToList(newValue, object : TypeToken<List<ReserveTimeBean>>(){})
                timeList?.let {
                    if (it.isNullOrEmpty()){

                    }else{
                        val reserveTime=it[0].reserveTime
                        if (reserveTime.isNullOrEmpty()){

                        }else{
                            for (time in  it[0].reserveTime){

                            }
                        }
                    }
                }
            }
            // Error handling shared by these requests: type 1 shows the server message, type 3
            // opens the login screen, and any other type logs the message and shows a generic
            // toast.
            override fun onError(errorType: Int, errorValue: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(errorValue)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(errorValue)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }

        })
    }

    var times=ArrayList<String>()
    /**
     * 获取优惠券
     */
    fun getCoupons_2() {
        // Sends memberId from shared preferences and the JSON array from initJson, with one object
        // per cart item.
        val map = HashMap<String, String>()
        val memberId = Share.get().userId
        val jsonArray = initJson()
        map.put("memberId",memberId)
        map.put("json", "" + jsonArray.toString())
        ChenBangControllor.getInstance().getOrderCoupon(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(newValue: String?) {
                LogUtils.logE("优惠券："+newValue)
                LogUtils.logE("storeList.size="+storeList.size)
                coupons=GsonUtils.GsonToList(newValue, object : TypeToken<List<OrderCouponBean>>(){})
                // Each coupon group is attached to every store entry whose id matches its storeId.
                // Groups for unknown stores are dropped.
                if (ValidatorUtil.checkList(coupons)){
                    for (orderCouponBean in coupons!!) {
                        for (info in storeList) {
                            if (info.id == orderCouponBean.storeId) {
                                info.orderCouponBean=orderCouponBean
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            override fun onError(errorType: Int, errorValue: String?) {
                // Unlike the other requests, error type 1 is silent here.
                if (errorType == 1) {
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(errorValue)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }

        })
    }
    /**
     * 获取地址
     */
    fun getAddress() {
        val map = HashMap<String, String>()
        // Sends an empty parameter map. The reply is cast to a non-null list, so a null parse
        // result fails at the cast.
        ChenBangControllor.getInstance().getAddress(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(newValue: String?) {
                LogUtils.logE(newValue)
                val addressBeans = GsonUtils.GsonToList(newValue, object : TypeToken<List<AddressBean>>() {}) as List<AddressBean>
                if (addressBeans.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_default_address_orders).visibility = View.GONE
                } else {
                    for (index in addressBeans.indices) {
                        // Only the first address whose isDefault equals "0" is used. It sets the
                        // address text, the person, cityId and addressId, then starts getFreight;
                        // the phone number is not set here.
                        if (addressBeans[index].isDefault == "0") {
                            findViewById<TextView>(R.id.tv_default_address_orders).text = addressBeans[index].address
                            findViewById<TextView>(R.id.tv_default_user_orders).text = addressBeans[index].person
                            cityId="${addressBeans[index].cityId}"
                            addressId=addressBeans[index].addressId
                            //根据地址获取运费
                            getFreight("${addressBeans[index].cityId}")
                            break
                        }
                    }
                    // If no address matched, the text is still empty and the block is hidden.
                    // cityId then stays empty, so addOrder asks the user to choose an address.
                    if (findViewById<TextView>(R.id.tv_default_address_orders).text.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_default_address_orders).visibility = View.GONE
                    }
                }
            }

            override fun onError(errorType: Int, errorValue: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(errorValue)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(errorValue)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }

        })
    }

    /**
     * 根据地址获取运费
     */
    fun getFreight(cityId: String) {
        val map = HashMap<String, String>()
        // Freight is requested for all cart ids together, for the given city.
        map["cartIds"] = "" + cartIds.toString()
        map["cityId"] = "" + cityId
        ChenBangControllor.getInstance().getOrderFreight(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(newValue: String?) {
                LogUtils.logE("运费："+newValue)
                freightList=GsonUtils.GsonToList(newValue, object : TypeToken<List<FreightBean>>(){})
                // totalPrice is reset to "0.00", and each freight is added and reformatted. For
                // example, freights 8 and 12 give "8.00" and then "20.00". The visible total shows
                // this sum until a row with a chosen coupon rebinds and subtracts couponTotal.
                if (freightList!=null&&freightList!!.size>0){
                    totalPrice = "0.00"
                    for (freightBean in freightList!!){
                        //更新运费
                        totalPrice = DecimalFormat("0.00").format((totalPrice.toDouble() + freightBean.freight))
                        findViewById<TextView>(R.id.tv_orders_money).text = totalPrice
                        for (info in storeList) {
                            // Only the first entry with a matching storeId receives the freight.
                            // When a store has both a goods entry and a service entry, the later
                            // entry keeps its previous freight.
                            if (freightBean.storeId == info.id) {
                                info.freight=freightBean.freight
                                break
                            }
                        }
                    }
                }
                // Runs even when the reply is empty, so the rows are rebound in every successful
                // case.
                adapter?.notifyDataSetChanged()
            }
            override fun onError(errorType: Int, errorValue: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(errorValue)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(errorValue)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }

        })
    }

    /**
     * 计算订单金额
     */
    fun calculateMoney(){
        LogUtils.logE("计算价格")
        val map = HashMap<String, String>()
        // Sends the same cart ids and parses the reply as a list of OrderAmountBean.
        map["cartIds"] = "" + cartIds
        ChenBangControllor.getInstance().getOrderAmount(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(newValue: String?) {
                LogUtils.logE("订单金额："+newValue)
                GsonUtils.GsonToList(newValue, object : TypeToken<List<OrderAmountBean>>(){})

            }

            override fun onError(errorType: Int, errorValue: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(errorValue)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(errorValue)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }

        })

    }

    /**
     * 添加订单
     */
    fun addOrder() {
        // memberName comes from shared preferences. Without cityId a toast is shown and no request
        // is sent.
        val map = HashMap<String, String>()
        val userName = Share.get().userName
        map["memberName"] = userName
        if (cityId.isNullOrEmpty()){
            showToask("请选择配送地址")
            return
        }
        map["cityId"] = cityId
        map["cartIds"] = cartIds.toString()
        map["addressId"] = "$addressId"
        // couponJson is added only when at least one entry has couponStr set; it lists only those
        // entries.
        var isCoupon = false
        for (info in storeList) {
            if (!info.couponStr.isNullOrEmpty()) {
                isCoupon = true
            }
        }
        if (isCoupon) {
            map["couponJson"] = "" + initCouponJson().toString()
        }
        ChenBangControllor.getInstance().addOrder(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(newValue: String?) {
                LogUtils.logE("添加订单："+newValue)
                // Notifies the cart screen through RefreshListener before opening payment.
                RefreshListener.onNotity("CartFragment_")
                // The reply must be a JSON object containing orderSn, since getString throws
                // otherwise. The amount passed on is the text shown in tv_orders_money at this
                // moment.
                val orderSn = JSONObject(newValue).getString("orderSn")
                val bundle = Bundle()
                bundle.putString("orderSn", orderSn)
                bundle.putString("money", findViewById<TextView>(R.id.tv_orders_money).getText().toString())
                openActivity(PayMoneyActivity::class.java, bundle)
                finish()
            }

            override fun onError(errorType: Int, errorValue: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(errorValue)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(errorValue)
                    ToastUtil.getInstance(getActivity()).shortToast("数据异常")
                }
            }

        })

    }

    /**
     * 组装订单参数
     */
    @Throws(JSONException::class)
    fun initJson(): JSONArray {
        // The local list shadows the field, so the field is read as this.list. Each item gives
        // storeId, goodsId and amount, all as strings; amount is goodsStorePrice, and goodsNum is
        // not included.
        val list = ArrayList<JSONObject>()
        if (this.list.isNotEmpty()) {
            for (bean in this.list) {
                val json = JSONObject()
                json.put("storeId", "" + bean.storeId)
                json.put("goodsId", "" + bean.goodsId)
                json.put("amount", "" + bean.goodsStorePrice)
                list.add(json)
            }
        }
        val jsonArray = JsonUtils.getJSON(list)
        return jsonArray
    }

    /**
     * 初始化优惠券参数
     */
    @Throws(JSONException::class)
    fun initCouponJson(): JSONArray {
        // Builds one object per entry that has a chosen coupon, with storeId, type and myCouponId.
        // Including type keeps the goods entry and the service entry of the same store separate.
        val list = ArrayList<JSONObject>()
        for (info in storeList) {
            if (!info.couponStr.isNullOrEmpty()) {
                val json = JSONObject()
                json.put("storeId", "" + info.id)
                json.put("type", "" + info.type)
                json.put("myCouponId", "" + info.couponId)
                list.add(json)
            }
        }
        val jsonArray = JsonUtils.getJSON(list)
        return jsonArray
    }
}
