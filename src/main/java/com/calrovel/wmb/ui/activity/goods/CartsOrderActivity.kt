/*
 * Turns the cart items passed in the launching intent into an order confirmation screen. It groups
 * them into store rows keyed by store id and goods type, then sends requests for amounts,
 * reservation times, the default address, freight and coupons. Their callbacks write into shared
 * fields (storeList, totalPrice, oldtotalPrice, timeList, cityId, addressId) and refresh the store
 * adapter. Freight is added onto oldtotalPrice, which only the amount response sets, and the
 * amount response is what starts the coupon request. Results from other screens come in through
 * onRefresh, and onResume opens the reservation dialog for a received person. addOrder checks the
 * address and reservation counts, builds the coupon and reserve JSON, posts the order and opens
 * the payment screen.
 */
package com.calrovel.wmb.ui.activity.goods

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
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
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AddressBean
import com.calrovel.wmb.bean.BaseBean
import com.calrovel.wmb.bean.CartBean
import com.calrovel.wmb.bean.CartFamilyBean
import com.calrovel.wmb.bean.CouponBean
import com.calrovel.wmb.bean.FreightBean
import com.calrovel.wmb.bean.OrderAmountBean
import com.calrovel.wmb.bean.OrderCouponBean
import com.calrovel.wmb.bean.ReserveTimeBean
import com.calrovel.wmb.bean.cart.StoreInfo
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.DismissShareClickListener
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.setting.SettingAddressActivity
import com.calrovel.wmb.ui.dialog.CouponDialog

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.activity_goods_order.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * 订单页面
 */

class CartsOrderActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Adapter over storeList for rv_goods_order; every handler that changes storeList or the cart
     * items' reservation lists calls notifyDataSetChanged on it.
     */
    var adapter: BaseRecyclerAdapter<StoreInfo>? = null
    /**
     * Rebuilt each time the reservation dialog opens; clicking a date calls refresh on it with
     * that date's slots.
     */
    private var timeAdapter: BaseRecyclerAdapter<ReserveTimeBean.ReserveTimeList>? = null
    /**
     * Lists the dates of the dialog's time entry; its items' isCheck flags decide which date is
     * highlighted and which slots are listed.
     */
    private var dateAdapter: BaseRecyclerAdapter<ReserveTimeBean.ReserveTime>? = null

    var cartAdapter: BaseRecyclerAdapter2<CartBean>? = null
    var recerveAdapter: BaseRecyclerAdapter2<CartFamilyBean>? = null

    /**
     * Set from the default address or from an AddressBean given to onRefresh; addOrder refuses to
     * submit while it is empty and any item has goodsType "1".
     */
    var cityId = ""
    /**
     * Sent as addressId with the order; stays empty until an address is found or chosen.
     */
    var addressId = ""
    /**
     * Id of the first coupon in the first coupon group returned by getCoupons_2; stays empty when
     * no group has goods.
     */
    var couponId = ""
    /**
     * Cart items read from the intent; each item's cartFamilyBeanList collects the reservation
     * persons added on this screen, and addOrder and initReserveJson read them from here.
     */
    var list: List<CartBean> = ArrayList()
    /**
     * One StoreInfo per distinct pair of store id and goods type, so one store can appear twice,
     * once per type; prices, freight and coupon choices are written into these entries.
     */
    var storeList: ArrayList<StoreInfo> = ArrayList()


    /**
     * Coupon groups from getCoupons_2, each tied to a store id.
     */
    var coupons: List<OrderCouponBean>? = null
    /**
     * Reservation dates from getReserveTime; while it is still null, recerveTimeDialog does
     * nothing.
     */
    var timeList: List<ReserveTimeBean>? = null

    /**
     * Cart ids joined with commas, for example ids 11 and 12 give "11,12"; sent by the amount,
     * reservation, freight and order requests.
     */
    var cartIds: StringBuffer = StringBuffer()
    /**
     * Total before freight, kept so that getFreight can add the current freight to it again.
     */
    var oldtotalPrice: String = "0.00"
    /**
     * Total shown in tv_orders_money, always formatted as "0.00"; calculateMoney adds onto its
     * current value, and getFreight replaces it with oldtotalPrice plus freight.
     */
    var totalPrice: String = "0.00"

    var couponDialog: CouponDialog? = null
    /**
     * Position of the selected date in the dialog; its slot list is what timeAdapter shows and
     * what slot clicks read from.
     */
    var index: Int = 0
    var times = ArrayList<String>()
    /**
     * Text of the date bound as checked, written as a side effect of binding a date row.
     */
    var dateTime: String = ""

    /**
     * Slot last clicked in the dialog; cleared when another date is picked.
     */
    var recerveTime: ReserveTimeBean.ReserveTimeList? = null
    var curcars: CartBean? = null
    var k: Int = 0


    /**
     * Reservation person received in onRefresh and held until onResume can open the time dialog
     * for it.
     */
    var cartFamilyBean: CartFamilyBean? = null
    /**
     * Set when a person arrives and cleared in onResume, so the dialog opens once, after this
     * screen is in front again and not finishing.
     */
    var uiShow: Boolean = false

    /**
     * Parsed amount response; listAmount holds per-row amounts and orderList holds per-goods lines
     * for the coupon query.
     */
    var orderAmountBean: OrderAmountBean? = null

    var amountList: List<OrderAmountBean.Lists>? = null
    var orderList: List<OrderAmountBean.OrderList>? = null

    var freightList: List<FreightBean>? = null

    /**
     * Fills the screen from the "carts" extra: joins the cart ids, starts the amount and
     * reservation-time requests, asks for the address when goods of type "1" are present, and
     * groups the items into store rows.
     */
    override fun initView() {
        super.initView()
        layout_title.text = "确认订单"


        // intent.extras!! throws when the screen is opened without extras; with extras but no
        // "carts", no rows and no requests are made.
        if (intent.extras!!.getSerializable("carts") != null) {
            list = intent.extras!!.getSerializable("carts") as List<CartBean>
            cartIds = StringBuffer()
            for (cartBean in list) {

                cartIds.append(cartBean.cartId)
                cartIds.append(",")
            }
            // Removes the trailing comma, turning "11,12," into "11,12"; requests are sent only
            // when at least one item was passed.
            if (cartIds.length > 0) {
                cartIds.deleteCharAt(cartIds.length - 1)
                calculateMoney()
                LogUtils.logE("购物车id=" + cartIds)
                getReserveTime()
            }

            // isOnly makes getAddress run at most once however many type "1" items there are;
            // afterwards it decides whether the address block is shown.
            var isOnly = false
            for (i in list.indices) {
                if ("1" == list[i].goodsType && !isOnly) {
                    getAddress()
                    isOnly = true
                }
                var isFind = false

                // An item joins an existing row only when both store id and goods type match; a
                // goods item and a service item from store 5 therefore give two rows.
                if (storeList.isNotEmpty()) {
                    for (k in storeList.indices) {
                        if (storeList[k].id == list[i].storeId&&storeList[k].type==list[i].goodsType) {
                            storeList[k].cartBeans.add(list[i])
                            isFind = true
                            break
                        }

                    }
                }
                // The first item of each new store and type pair creates the row and its item
                // list.
                if (!isFind) {
                    val storeInfo = StoreInfo()
                    storeInfo.id = list[i].storeId
                    storeInfo.name = list[i].storeName
                    storeInfo.cartBeans = ArrayList<CartBean>()
                    storeInfo.cartBeans.add(list[i])
                    storeInfo.type = list[i].goodsType
                    storeList.add(storeInfo)

                }
            }


            if (isOnly) {
                fl_address.visibility = View.VISIBLE
            } else {
                fl_address.visibility = View.GONE
            }
            adapter = CartsOrderStoreAdapter(this, activity, storeList, R.layout.adapter_goods_order)
            rv_goods_order.adapter = adapter
            rv_goods_order.layoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)


        }


    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
        iv_add_address_orders.setOnClickListener(this)
        tv_order_confirm_orders.setOnClickListener(this)
        ll_default_address_orders.setOnClickListener(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_goods_order
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // The add icon and the shown address both open the address screen with tag "choose";
            // an AddressBean handed to onRefresh then replaces the shown address.
            R.id.iv_add_address_orders, R.id.ll_default_address_orders -> {
                val bundle = Bundle()
                bundle.putString("tag", "choose")
                openActivity(SettingAddressActivity::class.java, bundle)
            }
            R.id.tv_order_confirm_orders -> {
                addOrder()
            }
            R.id.layout_back -> finish()

        }
    }

    /**
     * Dispatches on the type of obj: an address updates the shown address and freight, a StoreInfo
     * carries a coupon choice, and a CartFamilyBean is a reservation person to schedule.
     */
    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        if (obj is AddressBean) {
            tv_default_user_orders.text = obj.person
            tv_default_address_orders.text = obj.address
            tv_default_phone_orders.text = obj.mobPhone
            ll_default_address_orders.visibility = View.VISIBLE
            iv_add_address_orders.visibility = View.GONE
            cityId = obj.cityId.toString() + ""
            addressId = obj.addressId.toString() + ""
            // Freight depends on the city, so each new address sends a new freight request.
            getFreight(cityId  + "")
        }else if (obj is StoreInfo) {
            // The coupon fields are copied into the row that has the same id and type, rather than
            // the received object being stored, because the adapter shows the entries in
            // storeList.
            for (storeInfo in storeList) {
                if (storeInfo.id == obj.id && storeInfo.type == obj.type) {

                    storeInfo.couponId = obj.couponId
                    storeInfo.couponPrice = obj.couponPrice
                    storeInfo.couponStr = obj.couponStr
                    break
                }
            }
            adapter?.notifyDataSetChanged()

        }  else if (obj is CartFamilyBean) {

            LogUtils.logE("拿到预约人")
            // The time dialog is not opened here; onResume opens it once uiShow is set.
            this.k = -1
            this.uiShow = true
            this.cartFamilyBean = obj


        }
    }

    override fun onResume() {
        super.onResume()
        if (uiShow) {
            uiShow = false
            if (!this.isFinishing) {
                LogUtils.logE("选择预约时间")
                // Always opens the first reservation entry; cartFamilyBean is set whenever uiShow
                // is, so the !! holds on this path.
                recerveTimeDialog(0, cartFamilyBean!!)
            }
        }
    }

    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)

        // Removes the given person from the first cart item whose cartId matches the person's
        // cart, then redraws the store rows.
        if (tag == "delRecerve") {
            val familyBean = obj as CartFamilyBean


            for(bean in list){

                if(bean.cartId==(familyBean.cartBean.cartId)){

                    bean.cartFamilyBeanList.remove(familyBean)
                    break

                }

            }

            adapter?.notifyDataSetChanged()

        }


    }


    /**
     * Lets a reservation person pick a date and time slot before being attached to its cart item.
     * When entry x has no dates, the person is attached at once without a slot. Otherwise a bottom
     * dialog lists the dates and slots, and only its confirm button attaches the person, whether
     * or not a slot was picked.
     */
    fun recerveTimeDialog(x: Int, obj: CartFamilyBean) {

        if (timeList != null) {
            // With no dates, the person is added directly to its cart item's list, which is
            // created on first use.
            if (timeList!![x].reserveTime == null || timeList!![x].reserveTime.isEmpty()) {
                val addReserves = ArrayList<CartFamilyBean>()
                addReserves.add(obj)

                for (cartBean in list) {
                    if (cartBean.cartId == obj.cartBean.cartId) {
                        if (cartBean.cartFamilyBeanList == null) {
                            cartBean.cartFamilyBeanList = ArrayList<CartFamilyBean>()
                        }
                        cartBean.cartFamilyBeanList.addAll(addReserves)
                        break
                    }
                }
                adapter?.notifyDataSetChanged()
                return
            }
            val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_reserve_time, null)
            val bottomDialog = DialogFactory(this, view, false, true)
            // The first date starts out selected, and index is reset to it.
            if (timeList!![x].reserveTime.size > 0) {
                for (d in timeList!![x].reserveTime) {
                    d.isCheck = false
                }
                timeList!![x].reserveTime[0].isCheck = true
                index = 0
            }
            // While binding, each checked date writes its text into dateTime and gets a white
            // background; unchecked dates get the grey one.
            dateAdapter = object : BaseRecyclerAdapter<ReserveTimeBean.ReserveTime>(activity, timeList!![0].reserveTime, R.layout.adapte_date_text) {
                override fun convert(holder: BaseRecyclerHolder, item: ReserveTimeBean.ReserveTime, position: Int, isScrolling: Boolean) {
                    holder.setText(R.id.tv_date, item.dateTime)
                    if (item.isCheck) {
                        dateTime = item.dateTime
                        holder.getView<TextView>(R.id.tv_date).setBackgroundColor(resources.getColor(R.color.white))
                    } else {
                        holder.getView<TextView>(R.id.tv_date).setBackgroundColor(resources.getColor(R.color.cF6F6F6))
                    }
                }
            }
            view.findViewById<RecyclerView>(R.id.rv_dates).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.rv_dates).adapter = dateAdapter
            dateAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(parent: RecyclerView, view: View, position: Int) {

                    // Clicking the date that is already checked does nothing. Any other date
                    // becomes the only checked one, every slot on every date is unticked, and both
                    // recerveTime and the person's slot are cleared, so a slot from the old date
                    // cannot carry over.
                    if (!timeList!![0].reserveTime[position].isCheck) {
                        for (p in 0..timeList!![0].reserveTime.size - 1) {

                            if (position == p) {

                                timeList!![0].reserveTime[p].isCheck = true

                            } else {

                                timeList!![0].reserveTime[p].isCheck = false
                            }

                            for (con in 0..timeList!![0].reserveTime[p].reserveTimeList.size - 1) {

                                timeList!![0].reserveTime[p].reserveTimeList[con].isCheck = false
                            }
                        }

                        index = position
                        recerveTime = null
                        obj.reserveTimeList = null
                        if (timeAdapter != null) {
                            timeAdapter?.refresh(timeList!![0].reserveTime[index].reserveTimeList)
                        }
                        dateAdapter?.notifyDataSetChanged()
                    }
                }
            })

            // Unticks all slots of the selected date, so the dialog always opens with no slot
            // chosen.
            for (i in timeList!![0].reserveTime[index].reserveTimeList.indices) {
                timeList!![0].reserveTime[index].reserveTimeList[i].isCheck = false
            }
            timeAdapter = object : BaseRecyclerAdapter<ReserveTimeBean.ReserveTimeList>(activity, timeList!![x].reserveTime[index].reserveTimeList,
                    R.layout.adapte_time) {
                override fun convert(holder: BaseRecyclerHolder, item: ReserveTimeBean.ReserveTimeList, position: Int, isScrolling: Boolean) {
                    holder.setText(R.id.tv_time, item.startTime + "-" + item.endTime)
                    if (item.isCheck) {
                        holder.getView<ImageView>(R.id.iv_isChecked).visibility = View.VISIBLE
                    } else {
                        holder.getView<ImageView>(R.id.iv_isChecked).visibility = View.GONE
                    }
                }
            }
            view.findViewById<RecyclerView>(R.id.rv_times).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.rv_times).adapter = timeAdapter
            timeAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                    // Stores the clicked slot on the person at once, then marks it as the only
                    // ticked slot of the selected date.
                    recerveTime = timeList!![0].reserveTime[index].reserveTimeList[position]

                    obj.reserveTimeList = recerveTime
                    for (p in 0..timeList!![0].reserveTime[index].reserveTimeList.size - 1) {

                        if (p == position) {

                            timeList!![0].reserveTime[index].reserveTimeList[p].isCheck = true
                        } else {

                            timeList!![0].reserveTime[index].reserveTimeList[p].isCheck = false

                        }
                    }
                    timeAdapter?.notifyDataSetChanged()
                }
            })

            view.findViewById<TextView>(R.id.tv_dialog_confirm).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Attaches the person, with the slot chosen so far, to the first cart item
                    // whose cartId matches, then redraws the rows and closes the dialog.
                    val addReserves = ArrayList<CartFamilyBean>()
                    addReserves.add(obj)

                    for (cartBean in list) {
                        if (cartBean.cartId == obj.cartBean.cartId) {
                            if (cartBean.cartFamilyBeanList == null) {
                                cartBean.cartFamilyBeanList = ArrayList<CartFamilyBean>()
                            }
                            cartBean.cartFamilyBeanList.addAll(addReserves)
                            break
                        }


                    }


                    adapter?.notifyDataSetChanged()
                    bottomDialog.dismiss()
                }
            })
            // The back icon is wired to DismissShareClickListener with this dialog; it does not
            // attach the person.
            view.findViewById<ImageView>(R.id.iv_dialog_back).setOnClickListener(DismissShareClickListener(bottomDialog))
            bottomDialog.show()
        }
    }

    /**
     * Opens the coupon dialog for one store row with the tag "CartsOrderActivity"; a StoreInfo
     * later given to onRefresh has its coupon fields copied into the matching row.
     */
    fun setCouponDialog(allCoupon: List<CouponBean>, item: StoreInfo) {
        couponDialog = CouponDialog(this, allCoupon, "CartsOrderActivity", item)
        couponDialog?.show()

    }
    /**
     * Loads the reservation dates for all cart ids into timeList. On error, errorType 1 shows the
     * server's message, 3 opens the login screen, and any other value logs the error and shows a
     * generic message; most request methods below share this handling.
     */
    fun getReserveTime() {
        val map = HashMap<String, String?>()
        map["cartIds"] = "" + cartIds
        ChenBangControllor.getInstance().getReserveTime(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String?> {
            override fun onNewData(data: String?) {
                LogUtils.logE("预约时间：" + data)
                timeList = GsonUtils.GsonToList(data, object : TypeToken<List<ReserveTimeBean?>?>() {})
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    /**
     * Queries the member's usable coupons, using the order lines that initJson builds from
     * orderList; calculateMoney calls it only after orderList is set.
     */
    fun getCoupons_2() {
        val map = HashMap<String, String?>()
        val shareData = Share.get()
        map["memberId"] = shareData.userId
        map["json"] = "" + initJson().toString()
        ChenBangControllor.getInstance().getOrderCoupon(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String?> {
            override fun onNewData(data: String?) {
                LogUtils.logE("优惠券：" + data)
                coupons = GsonUtils.GsonToList(data, object : TypeToken<List<OrderCouponBean?>?>() {})
                if (coupons.isNullOrEmpty()) {

                } else {
                    // When the first group has goods, the label shows their count, for example 3
                    // goods give "3个优惠券可用", and couponId takes the first one's id.
                    if (ValidatorUtil.checkList(coupons!![0].goods as List<BaseBean>)) {
                        tv_coupon_state1!!.text = coupons!![0].goods.size.toString() + "个优惠券可用"
                        tv_coupon_state1!!.setTextColor(resources.getColor(R.color.cFF5257))
                        couponId = coupons!![0].goods[0].id.toString() + ""
                    }
                }
                if (ValidatorUtil.checkList(coupons)) {
                    for (bean in coupons!!) {
                        // Each coupon group is attached to every store row with the same store
                        // id, so both its goods and its service row can offer coupons.
                        for (k in storeList.indices) {
                            if (storeList[k].id == bean.storeId) {
                                storeList[k].orderCouponBean = bean
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }


            }

            // Unlike the other requests, errorType 1 is ignored here without a message.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }



    /**
     * Loads the member's addresses and shows the first one whose isDefault equals "0", taking its
     * city and address ids and requesting freight for that city.
     */
    fun getAddress() {
        val map = HashMap<String, String?>()
        ChenBangControllor.getInstance().getAddress(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE(data)

                val list: List<AddressBean> = GsonUtils.GsonToList(data, object : TypeToken<List<AddressBean>>() {})
                if (list.isNotEmpty()) {
                    for (i in list.indices) {
                        if (list[i].isDefault.equals("0")) {
                            tv_default_address_orders.text = list[i].address
                            tv_default_user_orders.text = list[i].person
                            cityId = list[i].cityId.toString() + ""
                            addressId = list[i].addressId
                            getFreight(list[i].cityId.toString() + "")
                            break
                        }
                    }
                    // If no address matched, the label text stays empty and the address block is
                    // hidden; an empty list hides it as well.
                    if (tv_default_address_orders.text == null || tv_default_address_orders.text.isEmpty()) {
                        ll_default_address_orders.visibility = View.GONE
                    }
                } else {
                    ll_default_address_orders.visibility = View.GONE
                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    /**
     * Loads per-store freight for the cart ids and city, adds it to the total and writes each
     * store's freight into storeList.
     */
    fun getFreight(cityId: String) {
        val map = HashMap<String, String?>()

        map["cartIds"] = cartIds.toString()
        map["cityId"] = "" + cityId

        ChenBangControllor.getInstance().getOrderFreight(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String?> {
            override fun onNewData(data: String?) {
                LogUtils.logE("运费：" + data)
                freightList = GsonUtils.GsonToList(data, object : TypeToken<List<FreightBean?>?>() {})
                // A null or empty freight list leaves the total and the rows as they were, apart
                // from the redraw.
                if (freightList != null) {
                    if (freightList!!.size > 0) {
                        var freights = 0.0
                        for (k in freightList!!.indices) {

                            // The total is rebuilt from oldtotalPrice rather than from totalPrice,
                            // so repeated freight responses (for example after choosing another
                            // address) start from the pre-freight amount instead of stacking on
                            // earlier freight; the stores' freights are added up. Example:
                            // oldtotalPrice "120.00" and freights 8.0 and 5.0 give "133.00".
                            freights += freightList!![k].freight
                            totalPrice = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(oldtotalPrice.toDouble() + freights)
                            tv_orders_money!!.text = totalPrice
                            // Freight goes to the first row whose id matches, whatever its type,
                            // because the loop breaks there.
                            for (i in storeList.indices) {
                                if (freightList!![k].storeId == storeList[i].id) {

                                    storeList[i].freight = freightList!![k].freight
                                    break
                                }
                            }
                        }
                    }
                }
                adapter?.notifyDataSetChanged()

            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    /**
     * Asks the server for per-row amounts, adds them to totalPrice, writes each row's price, and
     * starts the coupon query once the order lines arrive. Type "1" rows add goodsAmount minus
     * discountAmount, and other rows add onePayAmount. For example, a goods row of 120 with 20
     * discount and then a service row of 50 give "100.00" and then "150.00".
     */
    fun calculateMoney() {
        LogUtils.logE("计算价格")
        val map = HashMap<String, String?>()

        map["cartIds"] = "" + cartIds
        ChenBangControllor.getInstance().getOrderAmount(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String?> {
            override fun onNewData(data: String?) {
                LogUtils.logE("订单金额：" + data)
                if (!data.isNullOrEmpty()) {
                    orderAmountBean = GsonUtils.GsonToBean(data, OrderAmountBean::class.java)
                    if (orderAmountBean != null) {

                        if (!orderAmountBean?.listAmount.isNullOrEmpty()) {
                            amountList = orderAmountBean?.listAmount


                            // The activity banner uses only the first row's discountAmount; when
                            // it is zero or less the banner is hidden, otherwise it shows "满100减"
                            // followed by that amount.
                            if (amountList!![0].amount.discountAmount <= 0) {
                                ll_actives.visibility = View.GONE
                            } else {
                                ll_actives.visibility = View.VISIBLE
                                tv_actives.setText("满100减" + amountList!![0].amount.discountAmount)
                            }

                            for (lists in amountList!!) {


                                if ("1" == lists.type) {

                                    totalPrice = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(totalPrice.toDouble() + (lists.amount.goodsAmount- lists.amount.discountAmount))
                                    // oldtotalPrice follows every step, so after the loop it holds
                                    // the full pre-freight total for getFreight.
                                    oldtotalPrice = totalPrice
                                } else {
                                    totalPrice = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(totalPrice.toDouble() + lists.amount.onePayAmount?.toDouble()!!)
                                    oldtotalPrice = totalPrice
                                }


                                 tv_orders_money!!.text = "" + totalPrice


                                // Both sides are turned into strings before being compared, so ids
                                // and types are matched by their text; the break leaves at most
                                // one row updated per amount entry.
                                val storeId: String = "" + lists.storeId
                                val type: String = "" + lists.type

                                for (i in storeList.indices) {
                                    val id: String = "" + storeList[i].id
                                    val type2: String = "" + storeList[i].type
                                    if (storeId == id && type == type2) {
                                        if ("1" == lists.type) {
                                            storeList[i].price = lists.amount.goodsAmount?.toDouble()!!
                                        } else {
                                            storeList[i].serverPrice = lists.amount.onePayAmount?.toDouble()!!
                                        }
                                        break

                                    }
                                }


                            }//end for
                            adapter?.notifyDataSetChanged()
                        }

                        // Coupons are looked up only when the response includes order lines,
                        // because initJson builds the coupon query from them.
                        if (!orderAmountBean?.orderList.isNullOrEmpty()) {
                            orderList = orderAmountBean?.orderList
                            getCoupons_2()
                        }

                    }
                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })


    }

    /**
     * Validates and submits the order. An item of type "1" needs a chosen city. Coupon JSON is
     * added when any row has a coupon, and reserve JSON is added when any person is attached. On
     * success, the cart screen is notified, the payment screen opens with the order number and the
     * shown total, and this screen closes.
     */
    fun addOrder() {

        val map = HashMap<String, String?>()
        val shareData = Share.get()
        map["memberName"] = shareData.userName
        var num = 0;
        for (cartBean in list) {
            if ("1" == cartBean.goodsType) {
                if (cityId.isEmpty()) {
                    showToask("请选择配送地址")
                    return
                }
                map["cityId"] = cityId
                break
            }
        }


        map["cartIds"] = cartIds.toString()
        map["addressId"] = "" + addressId

        // The stores' chosen coupons go with the order only when at least one store has one.
        var couponLength = 0
        for (info in storeList) {
            if (info.couponStr != null)
                couponLength += info.couponStr?.length!!
        }
        if (couponLength > 0) map["couponJson"] = "" + initCouponJson().toString()

        LogUtils.logE("list.size.size=" + list.size)
        val familyList = ArrayList<CartFamilyBean>()
        num = 0
        // num adds up goodsNum over the items not of type "1", and familyList gathers their
        // attached persons; for example, goodsNum 2 and 1 give 3, so two persons are too few.
        for (i in list.indices) {
            if ("1" == list[i].goodsType) {
                LogUtils.logE("list[i].goodsType=" + list[i].goodsType)
            } else {

                if (!list[i].cartFamilyBeanList.isNullOrEmpty()){
                    familyList.addAll(list[i].cartFamilyBeanList)
                }
                num += list[i].goodsNum
            }
        }
        // The count check and the reserve JSON apply only when at least one person is attached;
        // with none, the order is sent without reserveJson.
        if (familyList.size > 0) {
            LogUtils.logE("familyList=" + familyList.size)
            if (num > familyList.size) {

                showToask("请选择或补充预约人")
                return
            }
            var jsonObjects = initReserveJson()
            LogUtils.logE("预约时间Json:" + jsonObjects)
            map["reserveJson"] = "" + jsonObjects.toString()//每个购物车的预约人Id
        }

        ChenBangControllor.getInstance().addOrder(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String?> {
            override fun onNewData(data: String?) {
                LogUtils.logE("添加订单：" + data)
                // Listeners registered for "CartFragment_" are told to refresh, since these cart
                // items have now become an order.
                RefreshListener.onNotity("CartFragment_")
                // JSONObject throws a JSONException when data is not a JSON object or has no
                // "orderSn" field.
                var orderSN = JSONObject(data).getString("orderSn")
                val bundle = Bundle()
                bundle.putString("orderSn", "" + orderSN)
                bundle.putString("money", "" + tv_orders_money!!.text.toString())
                openActivity(PayMoneyActivity::class.java, bundle)
                finish()


            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    /**
     * Builds one object per order line with storeId, goodsId and amount as strings; when orderList
     * is null or empty, the list passed to JsonUtils.getJSON is empty.
     */
    fun initJson(): JSONArray {
        var listMap = java.util.ArrayList<JSONObject>()
        if (!orderList.isNullOrEmpty()) {
            for (k in orderList!!) {
                //商品
                var map = JSONObject()
                map.put("storeId", "" + k?.storeId!!)
                map.put("goodsId", "" + k?.goodsId!!)
                map.put("amount", "" + k?.goodsAmount!!)
                listMap.add(map)
            }
        }
        return JsonUtils.getJSON(listMap)


    }

    /** The coupons chosen for all stores, to take off the order total. */
    fun couponTotal(): Double = storeList.filter { !it.couponStr.isNullOrEmpty() }.sumOf { it.couponPrice }

    /**
     * Adds one entry per row with a non-empty couponStr; addOrder sends this only when the coupon
     * strings' total length is above zero, which matches this filter.
     */
    fun initCouponJson(): JSONArray {
        //myCouponId,storeId,type

        var listMap = java.util.ArrayList<JSONObject>()

        for (info in storeList) {
            if (!info.couponStr.isNullOrEmpty()) {
                //商品
                var map = JSONObject()
                map.put("storeId", "" + info.id)
                map.put("type", "" + info.type)
                map.put("myCouponId", "" + info.couponId)
                listMap.add(map)
            }
        }

        return JsonUtils.getJSON(listMap)


    }

    /**
     * Adds one object per attached person across all cart items, each carrying its item's goodsId
     * and goodsSpecId. reserveId is included only when a slot was picked, and familyId only when a
     * familyBean is present. An item with two persons gives two objects with the same goodsId.
     */
    fun initReserveJson(): JSONArray {

        var listMap = java.util.ArrayList<JSONObject>()

        for (k in list) {

            if (!k.cartFamilyBeanList.isNullOrEmpty()) {

                for (reserveBeansc in k.cartFamilyBeanList!!) {
                    //商品
                    var map = JSONObject()
                    if (reserveBeansc.reserveTimeList != null) {

                        map.put("reserveId", "" + reserveBeansc.reserveTimeList.reserveId)
                    }
                    if (reserveBeansc.familyBean != null) {
                        map.put("familyId", reserveBeansc.familyBean.familyId)
                    }
                    map.put("goodsId", "" + k.goodsId)
                    LogUtils.logE("i.goodsSpecId ==" + k.goodsSpecId)
                    k.goodsSpecId
                    map.put("goodsSpecId", "" + k.goodsSpecId)
                    listMap.add(map)
                }
            }

        }
        return JsonUtils.getJSON(listMap)


    }
}
