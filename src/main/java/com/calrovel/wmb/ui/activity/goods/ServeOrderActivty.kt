/*
 * Shows the confirm-order screen for a service goods item, collects one reserving person per unit
 * bought, and submits the order. initView reads the goods bean, quantity, pack id and spec id from
 * the intent extras and fills the goods block. It then starts two requests: one for reserve times,
 * kept in timeList, and one for the order amount, whose success chains a coupon request built from
 * the returned order list. A person picked in MyFamilyActivity arrives as a CartFamilyBean through
 * onRefresh and sets uiShow. onResume then calls recerveTimeDialog, which appends the person, with
 * a time slot when one exists, to goodInfo.cartFamilyBeanList. addOrder submits only when that
 * list holds exactly buyNum persons, then opens PayMoneyActivity with the returned order number.
 */
package com.calrovel.wmb.ui.activity.goods

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.makeramen.roundedimageview.RoundedImageView
import com.calrovel.base.BaseSwipeBackActivity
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
import com.calrovel.widget.datepicker.CustomDatePicker
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.widget.timepicker.TimeRangePickerDialog
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CartFamilyBean
import com.calrovel.wmb.bean.CouponBean
import com.calrovel.wmb.bean.FamilyBean
import com.calrovel.wmb.bean.OrderAmountBean
import com.calrovel.wmb.bean.OrderCouponBean
import com.calrovel.wmb.bean.ReserveTimeBean
import com.calrovel.wmb.bean.good.GoodsInfoBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.MyFamilyActivity
import com.calrovel.wmb.ui.dialog.CouponDialog

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own View.OnClickListener, so bindEvent registers the activity for the back, confirm,
 * coupon and add-person views, and onClick dispatches on the view id.
 */
class ServeOrderActivty : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Holds the dateTime of the date row whose isCheck is true; the date adapter's convert writes
     * it while binding rows.
     */
    var dateTime: String = ""
    /**
     * Read from the intent extras; its cartFamilyBeanList is the shared list of added persons that
     * the dialog, the delete handler, addOrder and initReserveJson all work on.
     */
    var goodInfo: GoodsInfoBean? = null
    /**
     * Quantity bought, which is also the number of persons an order needs; the add-person button
     * hides when the list reaches this size.
     */
    var buyNum = 0
    var dialog: TimeRangePickerDialog? = null
    /**
     * Rebuilt on every add; the delete handler only notifies it, which works because it wraps the
     * live cartFamilyBeanList.
     */
    var recerveAdapter: BaseRecyclerAdapter2<CartFamilyBean>? = null
    /**日期*/
    private var dateAdapter: BaseRecyclerAdapter<ReserveTimeBean.ReserveTime>? = null
    /**时间*/
    private var timeAdapter: BaseRecyclerAdapter<ReserveTimeBean.ReserveTimeList>? = null
    /**
     * Slot tapped in the open dialog; it is null until a slot is tapped, and it is reset when the
     * dialog opens or the date changes. Confirm refuses to add a person while it is null.
     */
    var recerveTime: ReserveTimeBean.ReserveTimeList? = null
    /**
     * Position of the date whose slots the time list shows.
     */
    var index = 0
    /**
     * Person handed over by onRefresh and consumed by onResume.
     */
    var cartFamilyBean: CartFamilyBean? = null
    private var cartFamilyBeanList: List<CartFamilyBean>? = null

    var time = false
    /**
     * Empty when the extra is absent; it is sent as goodsSpecId only when non-empty.
     */
    var buySpecId = ""
    /**
     * Empty when the extra is absent; calculateMoney also skips the literal text "null".
     */
    var packId = ""
    /**
     * onePayAmount of the first amount entry, as text.
     */
    var total = ""
    /**
     * Empty means no coupon is applied; addOrder adds couponJson only when this is non-empty.
     */
    var couponId = ""
    var familyId = ""
    var times = ArrayList<String>()
    var mDatePicker: CustomDatePicker? = null
    var orderAmountBean: OrderAmountBean? = null
    var list: List<OrderAmountBean.Lists>? = null
    var orderList: List<OrderAmountBean.OrderList>? = null
    /**
     * Coupon groups from the coupon request; only the service list of the first entry is used.
     */
    var coupons: List<OrderCouponBean>? = null
    var couponDialog: CouponDialog? = null
    /**
     * Null until the reserve-time request returns; recerveTimeDialog picks its branch on this.
     */
    var timeList: List<ReserveTimeBean>? = null
    var reserveId: Long? = null
    /**是否刷新当前页*/
    var uiShow = false
    override fun setLayoutId(): Int {
        return R.layout.activity_serve_order
    }

    override fun initView() {
        super.initView()
        val layoutTitle = findViewById<TextView>(R.id.layout_title)
        layoutTitle.text = "确认订单"
        // Everything below runs only when a goods bean was passed; intent.extras!! throws when the
        // intent carries no extras at all.
        if (intent.extras!!.getSerializable("goodInfo") != null) {
            goodInfo = intent.extras!!.getSerializable("goodInfo") as GoodsInfoBean
            buyNum = intent.extras!!.getInt("buyNum")
            val store_name = findViewById<TextView>(R.id.tv_store_name)
            store_name.text = goodInfo?.store?.storeName

            Glide.with(this).load(goodInfo?.goodsImage).into(findViewById<RoundedImageView>(R.id.riv_good_img))
            findViewById<TextView>(R.id.tv_order_goodName).text = goodInfo?.goodsName
            // Deposit is the platform price times the quantity. For example, 50.0 × 2 shows "预约金
            // ¥100.0"; Double.toString gives no fixed two decimals.
            findViewById<TextView>(R.id.tv_money).text = "预约金 ¥" + (goodInfo!!.goodsPlatPrice * buyNum.toDouble()).toString()
            // Remainder paid at the store is the to-shop price times the quantity.
            findViewById<TextView>(R.id.tv_spare_money).text = "到院再付 ¥" + (goodInfo!!.goodsToshopPrice * buyNum.toDouble()).toString()
            findViewById<TextView>(R.id.tv_goodPrice).text = "" + goodInfo?.goodsStorePriceRemark
            findViewById<TextView>(R.id.tv_goodNum).text = "x" + buyNum//商品数量
            // This text is later passed to PayMoneyActivity as the money, and calculateMoney
            // writes the same product into it again.
            findViewById<TextView>(R.id.tv_sever_totalPrice).text = (goodInfo!!.goodsPlatPrice * buyNum.toDouble()).toString()

            if (intent.extras!!.getString("packId") != null) {
                packId = intent.extras!!.getString("packId")
            }
            if (intent.extras!!.getString("buySpecId") != null) {
                buySpecId = intent.extras!!.getString("buySpecId")
            }
            // Both requests start together, and neither waits for the other. If the reserve times
            // have not arrived when the first person is added, recerveTimeDialog takes its last
            // branch.
            getReserveTime()
            /**套餐金额*/
            calculateMoney()
        }
    }


    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_server_order_confirm).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_server_coupons).setOnClickListener(this)
        /*添加预约人*/
        findViewById<ImageView>(R.id.iv_add_reserveMsg).setOnClickListener(this)
    }


    /**
     * Works in three branches, depending on the timeList entry at x (onResume passes 0). If that
     * entry has dates, a dialog opens and the person is added only on confirm with a slot. If
     * timeList is loaded but has no dates, the person is added at once with an empty time. If
     * timeList is still null, the person is added to the list without rebuilding the adapter.
     */
    fun recerveTimeDialog(x: Int, obj: CartFamilyBean) {
        if (timeList != null && timeList!![x].reserveTime != null && timeList!![x].reserveTime.isNotEmpty()) {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_reserve_time, null)
            val dialog = DialogFactory(this, view, false, true)

            // Marks the first date checked on every opening, so its row is drawn white and its
            // dateTime is captured on binding; checks set earlier on other dates stay as they
            // were.
            timeList!![x].reserveTime[0].isCheck = true

            // Date rows are drawn white when checked and gray (cF6F6F6) otherwise.
            dateAdapter = object : BaseRecyclerAdapter<ReserveTimeBean.ReserveTime>(getActivity(), timeList!![0].reserveTime, R.layout.adapte_date_text) {
                override fun convert(holder: BaseRecyclerHolder?, item: ReserveTimeBean.ReserveTime?, position: Int, isScrolling: Boolean) {
                    holder!!.setText(R.id.tv_date, item!!.dateTime)
                    if (item.isCheck) {
                        dateTime = item.dateTime
                        holder.getView<TextView>(R.id.tv_date).setBackgroundColor(resources.getColor(R.color.white))
                    } else {
                        holder.getView<TextView>(R.id.tv_date).setBackgroundColor(resources.getColor(R.color.cF6F6F6))
                    }
                }
            }
            view.findViewById<RecyclerView>(R.id.rv_dates).layoutManager = LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.rv_dates).adapter = dateAdapter
            dateAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                    // Tapping the date that is already checked does nothing. Otherwise only the
                    // tapped date stays checked, and every slot under every date is unchecked, so
                    // no slot from another date stays marked.
                    if (!timeList!![0].reserveTime[position].isCheck) {
                        for (i in 0..timeList!![0].reserveTime.size - 1) {

                            if (position == i) {
                                timeList!![0].reserveTime[i].isCheck = true
                            } else {
                                timeList!![0].reserveTime[i].isCheck = false
                            }
                            for (j in 0..timeList!![0].reserveTime[i].reserveTimeList.size - 1) {
                                timeList!![0].reserveTime[i].reserveTimeList[j].isCheck = false

                            }
                        }
                        // Switches the shown date, drops the slot selection from both the activity
                        // and the person, and reloads the time list with the new date's slots.
                        index = position
                        recerveTime = null
                        obj.reserveTimeList = recerveTime
                        timeAdapter?.refresh(timeList!![0].reserveTime[index].reserveTimeList)
                        dateAdapter?.notifyDataSetChanged()
                    }
                }

            })
            // index survives between openings, so the dialog shows the slots of the date last
            // viewed. Their checks and recerveTime are cleared here, so each person needs a
            // slot tap before confirming.
            for (i in timeList!![0].reserveTime[index].reserveTimeList) {
                i.isCheck = false
            }
            recerveTime = null
            // Slot rows show "start-end" and display the checkmark only when isCheck is set.
            timeAdapter = object : BaseRecyclerAdapter<ReserveTimeBean.ReserveTimeList>(getActivity(), timeList!![x].reserveTime[index].reserveTimeList, R.layout.adapte_time) {
                override fun convert(holder: BaseRecyclerHolder?, item: ReserveTimeBean.ReserveTimeList?, position: Int, isScrolling: Boolean) {
                    holder!!.setText(R.id.tv_time, item!!.startTime + "-" + item.endTime)
                    if (item.isCheck) {
                        holder.getView<ImageView>(R.id.iv_isChecked).visibility = View.VISIBLE
                    } else {
                        holder.getView<ImageView>(R.id.iv_isChecked).visibility = View.GONE
                    }
                }
            }
            view.findViewById<RecyclerView>(R.id.rv_times).layoutManager = LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.rv_times).adapter = timeAdapter
            timeAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                    //选中预约时间
                    recerveTime = timeList!![0].reserveTime[index].reserveTimeList[position]
                    obj.reserveTimeList = recerveTime
                    for (j in 0..timeList!![0].reserveTime[index].reserveTimeList.size - 1) {
                        if (j === position) {
                            timeList!![0].reserveTime[index].reserveTimeList[j].isCheck = true
                        } else {
                            timeList!![0].reserveTime[index].reserveTimeList[j].isCheck = false
                        }
                    }
                    timeAdapter?.notifyDataSetChanged()
                }
            })
            view.findViewById<TextView>(R.id.tv_dialog_confirm).setOnClickListener {
                // Confirming without a slot only shows a toast and leaves the dialog open.
                if (recerveTime == null) {
                    ToastUtil.getInstance(getActivity()).shortToast("请选择时间")
                } else {
                    obj.reserveTimeList = recerveTime
                    // The adapter is rebuilt on every add and holds the live list; a row's delete
                    // goes back through onRefresh(tag, obj) as in the no-slot branch.
                    goodInfo!!.cartFamilyBeanList.add(obj)
                    dialog.dismiss()
                    recerveAdapter = object : BaseRecyclerAdapter2<CartFamilyBean>(getActivity(), goodInfo!!.cartFamilyBeanList, R.layout.adapter_reserve_msg) {
                        override fun convert(holder: BaseRecyclerHolder?, item: CartFamilyBean?, position: Int, isScrolling: Boolean) {
                            holder!!.setText(R.id.tv_people, "预约人：" + item!!.familyBean!!.nameZh)
                            holder.setText(R.id.tv_people_phone, "联系电话：" + item.familyBean!!.mobile)
                            holder.setText(R.id.tv_time, "预约时间：" + item.reserveTimeList!!.startTime + "-" + item.reserveTimeList!!.endTime)
                            holder.getView<ImageView>(R.id.iv_reserve_del).setOnClickListener(ReserveAdapterDeleteListener(item))
                        }
                    }
                    findViewById<RecyclerView>(R.id.rv_recerves).layoutManager = LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.rv_recerves).adapter = recerveAdapter
                    // Hides the add button once as many persons as units are listed. For example,
                    // with buyNum 2 it hides after the second confirm, and a delete in onRefresh
                    // shows it again.
                    if (buyNum == goodInfo!!.cartFamilyBeanList.size) {
                        findViewById<ImageView>(R.id.iv_add_reserveMsg).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.iv_add_reserveMsg).visibility = View.VISIBLE
                    }
                }
            }
            // Closing by back adds nothing to the list, although a tapped slot may already be set
            // on obj.
            view.findViewById<ImageView>(R.id.iv_dialog_back).setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        } else if (timeList != null) {
            // No dates are offered, so the person is added immediately and the row shows only the
            // time label.
            goodInfo!!.cartFamilyBeanList.add(obj)
            recerveAdapter = object : BaseRecyclerAdapter2<CartFamilyBean>(getActivity(), goodInfo!!.cartFamilyBeanList, R.layout.adapter_reserve_msg) {
                override fun convert(holder: BaseRecyclerHolder?, item: CartFamilyBean?, position: Int, isScrolling: Boolean) {
                    holder!!.setText(R.id.tv_people, "预约人：" + item!!.familyBean!!.nameZh)
                    holder.setText(R.id.tv_people_phone, "联系电话：" + item.familyBean!!.mobile)
                    holder.setText(R.id.tv_time, "预约时间：")
                    // Deleting a row goes back to this activity's onRefresh with the "delRecerve"
                    // tag and the row's bean.
                    holder.getView<ImageView>(R.id.iv_reserve_del).setOnClickListener {
                        this@ServeOrderActivty.onRefresh("delRecerve", item)
                    }
                }
            }
            findViewById<RecyclerView>(R.id.rv_recerves).layoutManager = LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rv_recerves).adapter = recerveAdapter
            if (buyNum == goodInfo!!.cartFamilyBeanList.size) {
                findViewById<ImageView>(R.id.iv_add_reserveMsg).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_add_reserveMsg).visibility = View.VISIBLE
            }
        } else {
            // timeList is still null, because the request is pending or failed. The person is
            // counted in the list that addOrder checks, but the list view and the add button are
            // not updated here.
            goodInfo!!.cartFamilyBeanList.add(obj)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> {
                finish()
            }
            R.id.iv_add_reserveMsg -> {/*跳转到亲友列表*/
                val bundle = Bundle()
                // The person chosen there comes back as a CartFamilyBean through onRefresh, and
                // onResume then opens the time dialog.
                bundle.putInt("type", 1)
                openActivity(MyFamilyActivity::class.java, bundle)
            }
            R.id.tv_server_order_confirm -> {            /*确认订单*/
                addOrder()
            }
            R.id.ll_server_coupons -> {      /*查看优惠券*/
                // Nothing opens when no coupons were loaded or the first group has no service
                // coupons.
                if (!ValidatorUtil.checkList(coupons)) {
                    return
                }
                if (ValidatorUtil.checkList(coupons!![0].service)) {
                    setCouponDialog(coupons!![0].service)
                }
            }
        }
    }


    /**
     * 优惠券
     */
    private fun setCouponDialog(allCoupon: List<CouponBean>) {
        // The dialog is created once, with the first list passed in, and later taps reuse it.
        if (couponDialog == null) {
            couponDialog = CouponDialog(this, allCoupon, "ServeOrderActivty")
        }

        couponDialog?.show()
    }

    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        // A FamilyBean arriving here is ignored.
        if (obj is FamilyBean) {

        } else if (obj is CouponBean) {
            // Each chosen coupon is subtracted from the server subtotal, not from the subtotal
            // that is currently shown, so picks do not stack. For example, 100.00 with a 10
            // coupon shows 90.00, and picking again still shows 90.00.
            findViewById<TextView>(R.id.tv_xiaoji).text = DecimalFormat("0.00").format(list!![0].amount.goodsAmount.toString().toDouble() - obj.couponPrice)
            LogUtils.logE("服务商品优惠：" + obj.couponPrice)
            couponId = obj.couponId.toString()
            // Shows the coupon's limit and reduction as "满…减…" next to the coupon row.
            findViewById<TextView>(R.id.tv_coupon_state).text = "满" + obj.couponLimit + "减" + obj.couponPrice
        } else if (obj is CartFamilyBean) {
            LogUtils.logE("拿到预约人")
            // Only stores the person; the dialog opens from onResume, once this activity is in
            // front again.
            uiShow = true
            cartFamilyBean = obj

        }
    }

    /**
     * 服务订单--优惠券
     */
    fun getCoupons_2() {
        // Relies on initJson, which reads orderList, so it is only called after calculateMoney has
        // stored that list.
        val map = HashMap<String, String>()
        map.put("memberId", Share.get().userId)
        map.put("json", "" + initJson().toString())
        ChenBangControllor.getInstance().getOrderCoupon(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("优惠券：" + data)
                coupons = GsonUtils.GsonToList<OrderCouponBean>(data, object : TypeToken<List<OrderCouponBean>>() {})
                // Applies the first service coupon automatically by subtracting its price from the
                // subtotal text shown now. For example, a shown "100.0" with a 10 coupon becomes
                // "90.00".
                if (coupons!![0].service != null && ValidatorUtil.checkList(coupons!![0].service)) {
                    findViewById<TextView>(R.id.tv_xiaoji).text = DecimalFormat("0.00").format(findViewById<TextView>(R.id.tv_xiaoji).text.toString().toDouble() - coupons!![0].service[0].couponPrice)
                    findViewById<TextView>(R.id.tv_coupon_state).text = "满" + coupons!![0].service[0].couponLimit + "减" + coupons!![0].service[0].couponPrice
                    couponId = coupons!![0].service[0].id.toString()
                    findViewById<TextView>(R.id.tv_coupon_state).setTextColor(resources.getColor(R.color.cFF5257))
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // Unlike the other requests, a type 1 error shows nothing for coupons.
                if (errorType == 1) {//请求数据错误

                } else if (errorType == 3) {//未登录
                    openActivity(AccountLoginActivity::class.java)
                } else {//数据返回异常
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * 服务订单--计算金额
     */
    fun calculateMoney() {
        val map = HashMap<String, String>()
        map.put("goodsId", goodInfo?.goodsId.toString() + "")
        if (!buySpecId.isEmpty()) {
            map.put("goodsSpecId", buySpecId)
        }
        // Skips both an empty pack id and the literal text "null", so no packId is sent for
        // either.
        if (!packId.isEmpty() && !packId.equals("null")) {
            map.put("packId", packId)
        }
        map.put("goodsNum", "" + buyNum)
        ChenBangControllor.getInstance().getOrderAmount(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("订单金额：" + data)
                orderAmountBean = GsonUtils.GsonToBean(data, OrderAmountBean::class.java)
                if (orderAmountBean != null) {
                    // Only the first amount entry is used for the price texts.
                    if (orderAmountBean?.listAmount != null && orderAmountBean?.listAmount!!.isNotEmpty()) {
                        list = orderAmountBean?.listAmount
                        findViewById<TextView>(R.id.tv_sever_totalPrice).text = "" + goodInfo!!.goodsPlatPrice * buyNum.toDouble()
                        total = list!![0].amount.onePayAmount.toString()//预约费
                        var zhekouPrice = list!![0].amount.discountAmount//优惠价格
                        // A positive discount shows "满{fullPrice}减{discount}", with fullPrice from
                        // the first fullReductions entry; otherwise the promotion row is hidden.
                        if (list!![0].amount.discountAmount > 0) {
                            findViewById<TextView>(R.id.tv_active).text = "满" + goodInfo?.fullReductions!![0].fullPrice + "减" + list!![0].amount.discountAmount
                        } else {
                            findViewById<LinearLayout>(R.id.ll_active).visibility = View.GONE
                        }
                        // The subtotal starts as the server's goodsAmount, and both coupon paths
                        // compute from it.
                        findViewById<TextView>(R.id.tv_xiaoji).text = list!![0].amount.goodsAmount.toString()//小计(总价)
                    }
                    // The coupon request is chained here so that orderList is set before initJson
                    // reads it.
                    if (orderAmountBean?.orderList != null && orderAmountBean?.orderList!!.isNotEmpty()) {
                        orderList = orderAmountBean?.orderList
                        getCoupons_2()
                    }

                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {//请求数据错误
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else if (errorType == 3) {//未登录
                    openActivity(AccountLoginActivity::class.java)
                } else {//数据返回异常
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * 服务订单--获取预约时间
     */
    fun getReserveTime() {
        val map = HashMap<String, String>()
        map.put("goodsId", goodInfo?.goodsId.toString() + "")

        ChenBangControllor.getInstance().getReserveTime(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("预约时间：" + data)
                // Only stored; the dialog reads it when the next person is added.
                timeList = GsonUtils.GsonToList<ReserveTimeBean>(data, object : TypeToken<List<ReserveTimeBean>>() {})
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {//请求数据错误
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else if (errorType == 3) {//未登录
                    openActivity(AccountLoginActivity::class.java)
                } else {//数据返回异常
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**添加订单*/
    fun addOrder() {
        val map = HashMap<String, String>()
        map.put("memberId", Share.get().userId)
        map.put("memberName", Share.get().userName)
        // No persons and the wrong number of persons give the same toast.
        if (goodInfo?.cartFamilyBeanList != null && goodInfo?.cartFamilyBeanList!!.isNotEmpty()) {
            LogUtils.logE("goodInfo?.cartFamilyBeanList=" + goodInfo?.cartFamilyBeanList!!.size)
            // The order goes out only when the number of persons equals the quantity exactly.
            if (goodInfo?.cartFamilyBeanList!!.size == buyNum) {
                val reserveJson = initReserveJson()
                LogUtils.logE("预约时间Json:${reserveJson}")
                map.put("reserveJson", "" + reserveJson.toString())
                map.put("cityId", "" + goodInfo?.cityId.toString() + "")
                map.put("goodsId", "" + goodInfo?.goodsId.toString() + "")
                map.put("goodsNum", buyNum.toString() + "")
                if (!buySpecId.isEmpty()) {
                    map.put("goodsSpecId", buySpecId)
                }
                // The remark is sent only when the field is non-empty.
                if (!findViewById<EditText>(R.id.et_remark).text.toString().isEmpty()) {
                    map.put("remark", findViewById<EditText>(R.id.et_remark).text.toString()) //留言
                }
                if (couponId.length > 0) {
                    map.put("couponJson", "" + initCouponJson().toString())
                }

                /**添加订单*/
                ChenBangControllor.getInstance().addOrder(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        LogUtils.logE("添加订单：" + data)
                        val jsonOrder = JSONObject(data)
                        val bundle = Bundle()
                        bundle.putString("orderSn", jsonOrder.getString("orderSn"))
                        // The money passed on is the text of tv_sever_totalPrice, the platform
                        // price times the quantity, and not the subtotal shown in tv_xiaoji.
                        bundle.putString("money", findViewById<TextView>(R.id.tv_sever_totalPrice).text.toString())
                        openActivity(PayMoneyActivity::class.java, bundle)
                        // Closing this screen means back from payment does not return to the
                        // confirm form.
                        finish()
                    }

                    override fun onError(errorType: Int, error: String?) {
                        if (errorType == 1) {//请求数据错误
                            ToastUtil.getInstance(getActivity()).shortToast(error)
                        } else if (errorType == 3) {//未登录
                            openActivity(AccountLoginActivity::class.java)
                        } else {//数据返回异常
                            LogUtils.logE(error)
                            ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                        }
                    }
                })
            } else {
                showToask("请选择或补充预约人")
            }
        } else {
            showToask("请选择或补充预约人")
        }


    }

    /**
     * 优惠券Json
     */
    fun initJson(): JSONArray {
        // Builds a one-element array from the first order-list entry, with storeId, goodsId and
        // amount as strings, for the coupon request.
        val objList = ArrayList<JSONObject>()
        val json = JSONObject()
        json.put("storeId", orderList!![0].storeId.toString() + "")
        json.put("goodsId", orderList!![0].goodsId.toString() + "")
        json.put("amount", orderList!![0].goodsAmount.toString() + "")
        objList.add(json)
        return JsonUtils.getJSON(objList)
    }

    /**
     * 优惠券订单Json
     */
    fun initCouponJson(): JSONArray {
        // Builds a one-element array with the goods' store id, goods type and chosen couponId for
        // addOrder.
        val objList = ArrayList<JSONObject>()
        val json = JSONObject()
        json.put("storeId", goodInfo?.storeId.toString() + "")
        json.put("type", goodInfo?.goodsType.toString() + "")
        json.put("myCouponId", "" + couponId)
        objList.add(json)
        return JsonUtils.getJSON(objList)
    }

    /**
     * 添加订单--预约日期--Json
     */
    fun initReserveJson(): JSONArray {
        // Builds one object per listed person, so two persons give a two-element array. reserveId
        // is left out for a person without a slot, and familyId for a person without a familyBean;
        // goodsId and any spec id are repeated in each object.
        val objList = ArrayList<JSONObject>()
        if (goodInfo?.cartFamilyBeanList != null && goodInfo?.cartFamilyBeanList!!.isNotEmpty()) {
            for (i in goodInfo?.cartFamilyBeanList!!) {
                val json = JSONObject()
                if (i.reserveTimeList != null) {
                    json.put("reserveId", "" + i.reserveTimeList!!.reserveId)
                }
                if (i.familyBean != null) {
                    json.put("familyId", i.familyBean!!.familyId)
                }
                json.put("goodsId", "" + goodInfo?.goodsId.toString())
                if (buySpecId.isNotEmpty()) {
                    json.put("goodsSpecId", "" + buySpecId)
                }
                objList.add(json)
            }
        }

        return JsonUtils.getJSON(objList)
    }

    /**
     * 删除预约人
     */
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        // Removes the bean from the shared list, refreshes the same adapter and restores the add
        // button when the count drops below buyNum.
        if (tag== "delRecerve") {
            goodInfo!!.cartFamilyBeanList.remove(obj as CartFamilyBean)
            recerveAdapter?.notifyDataSetChanged()
            if (buyNum == goodInfo!!.cartFamilyBeanList.size) {
                findViewById<ImageView>(R.id.iv_add_reserveMsg).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_add_reserveMsg).visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // onResume also runs on first start, when uiShow is false, so the dialog opens only after
        // a person has arrived.
        if (uiShow) {
            uiShow = false
            // Makes sure the list exists before recerveTimeDialog adds to it.
            if (goodInfo?.cartFamilyBeanList == null) {
                goodInfo?.cartFamilyBeanList = ArrayList<CartFamilyBean>()
            }
            if (!isFinishing) {
                // Always opens the dialog for the first entry of timeList.
                recerveTimeDialog(0, cartFamilyBean!!)
            }
        }
    }
}
