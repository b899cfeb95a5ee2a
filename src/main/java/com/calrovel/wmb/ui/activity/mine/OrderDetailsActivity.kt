/*
 * Shows one order, fetched by the orderId from the launch intent, and lets the user pay, cancel,
 * confirm receipt, rate, ask for refunds or delete it. getOrderInfo_2 requests the order from
 * ChenBangControllor. Its callback rewrites the screen from the returned OrderInfoBean: status
 * text, button labels and visibility, prices, address or booking details, and a goods list. The
 * bottom buttons' current text is the state shared with onClick, which picks its action by
 * comparing that text, so a fetch must set the labels before a click means anything. Changes go
 * through updateOrderInfo or delOrder, which notify under the caller's tag and then re-fetch or
 * close the screen. A CountDownTimer shows the time left to pay and is cancelled in onDestroy.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.DateUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.utils.ValidatorUtil
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.bean.OrderInfoBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.calrovel.wmb.ui.activity.goods.PayMoneyActivity
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

import java.util.HashMap

/**
 * Swipe-back screen that is also its own click listener for the back arrow and the two bottom
 * buttons, wired in bindEvent.
 */
class OrderDetailsActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Rebuilt from the goods list on each successful fetch; stays null until a response passes the
     * goods-list check.
     */
    var adapter: BaseRecyclerAdapter<OrderGoodBean>? = null
    /**
     * Last order returned by getOrderInfo_2, null until then, which is why reads use safe calls.
     * It is passed whole to the rating and refund screens.
     */
    var orderInfo: OrderInfoBean? = null

    /**
     * Caller-supplied key read from the "tag" extra and handed to RefreshListener.onNotity when
     * leaving or after an order change.
     */
    var tag = ""
    /**
     * Holds the payment countdown started for unpaid orders so onDestroy can cancel it; null when
     * none has been started.
     */
    var countDownTimer: CountDownTimer? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_order_details
    }

    /**
     * Fetching happens only when an "orderId" extra exists; without it, the screen keeps the
     * inflated layout with just the title set.
     */
    override fun initView() {
        super.initView()

        (findViewById(R.id.layout_title) as TextView).text = "订单详情"
        // Registers this screen under the name "OrderDetailsActivity" with the base AppManager;
        // the rating and refund paths below use the utils AppManager under the same name.
        AppManager.addDestoryActivity(this, "OrderDetailsActivity")
        LogUtils.logE("订单详情")
        if (intent.extras.getString("orderId") != null) {
            orderId = intent.extras.getString("orderId")

            LogUtils.logE("orderId==============$orderId")
            // tag is read only inside this branch, so it keeps its empty default when no orderId
            // was given.
            tag = intent.extras.getString("tag")
            getOrderInfo_2()
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        (findViewById(R.id.layout_back) as ImageView).setOnClickListener(this)
        (findViewById(R.id.tv_orders_confirm) as TextView).setOnClickListener(this)
        (findViewById(R.id.tv_orders_cancle) as TextView).setOnClickListener(this)

    }

    /**
     * The action is chosen by the text now on the tapped button, not by a stored state, because
     * getOrderInfo_2 and updateOrderInfo write one label per order state. For example, an unpaid
     * order ("1") shows "付款" and "取消订单", so a tap on the confirm button opens payment.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tv_orders_confirm) {
            val confirm = (findViewById(R.id.tv_orders_confirm) as TextView).text.toString()
            // The pay path passes the order number and the amount text to PayMoneyActivity.
            if ("付款" == confirm) {
                //去付款
                val bundle = Bundle()
                bundle.putString("orderSn", tradeSn)
                bundle.putString("orderSn", orderSn)
                // The amount is the displayed string from tv_orders_price, which getOrderInfo_2
                // fills with orderAmount, not a parsed number.
                bundle.putString("money", (findViewById(R.id.tv_orders_price) as TextView).text.toString())
                openActivity(PayMoneyActivity::class.java, bundle)
            } else if ("确认收货" == confirm) {
                //确认收货
                val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_layout, null)
                // Built on the shared common dialog layout: its right button runs the action, and
                // the left one only dismisses.
                val dialog = DialogFactory(mContext!!, view, false, true)
                // When the order's refundState is "2", the prompt warns that confirming receipt
                // closes the refund. Confirming sends state "5" through updateOrderInfo.
                if ("2" == orderInfo?.refundState) {
                    (view.findViewById(R.id.tv_dialog_context) as TextView).text = "确定收货将关闭退款"
                } else {
                    (view.findViewById(R.id.tv_dialog_context) as TextView).text = "确定收货"
                }

                (view.findViewById(R.id.tv_dialog_right) as TextView).setOnClickListener { updateOrderInfo("5");dialog.dismiss() }
                (view.findViewById(R.id.tv_dialog_left) as TextView).setOnClickListener { dialog.dismiss() }
                dialog.show()
            } else if ("评价" == confirm) {
                //评价

                com.calrovel.utils.AppManager.addDestoryActivity(this, "OrderDetailsActivity")
                // Rating passes the whole orderInfo through putSerializable, so OrderInfoBean must
                // be Serializable. The screen registers itself with the utils AppManager first.
                val bundle = Bundle()
                bundle.putSerializable("orderInfo", orderInfo)
                openActivity(GradeActivity::class.java, bundle)
            }
        } else if (id == R.id.tv_orders_cancle) {
            //取消订单
            val cancle = (findViewById(R.id.tv_orders_cancle) as TextView).text.toString()
            // Cancelling asks first and then sends state "0". On success, updateOrderInfo relabels
            // this button to "删除订单", so the next tap deletes.
            if ("取消订单" == cancle) {
                val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_layout, null)
                val dialog = DialogFactory(mContext!!, view, false, true)
                (view.findViewById(R.id.tv_dialog_context) as TextView).text = "确定取消订单？"
                (view.findViewById(R.id.tv_dialog_right) as TextView).setOnClickListener { updateOrderInfo("0");dialog.dismiss() }
                (view.findViewById(R.id.tv_dialog_left) as TextView).setOnClickListener { dialog.dismiss() }
                dialog.show()
            } else if ("申请退款" == cancle) {
                // This label is set for states "2" and "4". Here the tap only logs the order's
                // refund state and hides the button.
                LogUtils.logE("订单退款状态=" + orderInfo?.refundState)
                (findViewById(R.id.tv_orders_cancle) as TextView).visibility = View.GONE
            } else if ("删除订单" == cancle) {
                // Deleting is offered for closed orders ("0") and after a cancel. Confirming calls
                // delOrder, which finishes the screen on success.
                val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_layout, null)
                val dialog = DialogFactory(mContext!!, view, false, true)
                (view.findViewById(R.id.tv_dialog_context) as TextView).text = "确定删除订单？"
                (view.findViewById(R.id.tv_dialog_right) as TextView).setOnClickListener { delOrder();dialog.dismiss() }
                (view.findViewById(R.id.tv_dialog_left) as TextView).setOnClickListener { dialog.dismiss() }
                dialog.show()
            }

        } else if (id == R.id.layout_back) {
            //返回
            RefreshListener.onNotity(tag)
            // The caller's tag goes to RefreshListener.onNotity before finishing, the same as
            // after a deletion.
            finish()
        }
    }

    /**
     * A refresh from the base class re-runs the fetch with the same orderId and redraws
     * everything.
     */
    override fun onRefresh() {
        super.onRefresh()
        getOrderInfo_2()
    }

    /**
     * Filled from the intent in initView and sent as the "orderId" parameter of all three requests
     * in this screen.
     */
    var orderId = ""
    /**
     * Copied from each fetched order so the pay button can pass it to PayMoneyActivity later.
     */
    var orderSn = ""
    var tradeSn = ""

    /**
     * Cancels the countdown after the base teardown so onTick can no longer write to views of a
     * destroyed activity, then drops the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logE("destory")
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Fetches the order and redraws the screen. The response is JSON text parsed into
     * OrderInfoBean, and a null parse leaves the screen as it was. Called from initView, from
     * onRefresh and after each successful state update.
     */
    fun getOrderInfo_2() {
        val params = HashMap<String, String>()
        params["orderId"] = orderId
        ChenBangControllor.getInstance().getOrderInfo(HashMapUtils.getHashMap(params), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                val bean = GsonUtils.GsonToBean(data, OrderInfoBean::class.java)
                if (bean != null) {
                    LogUtils.logE("bean.evaluationStatus==" + bean.evaluationStatus)

                    // Stored before redrawing so the click handlers and the per-item buttons see
                    // the latest order.
                    orderInfo = bean
                    // Status text collected in the orderState branch and written once to
                    // tv_order_state after the chain.
                    var state = ""
                    // orderState picks the labels and sections: "0" closed, "1" awaiting payment,
                    // "2" awaiting receipt, "3" shipped, "4" awaiting use, "5" complete. Other
                    // values change no buttons or sections and leave the status label empty.
                    if ("0" == bean.orderState) {
                        //0已关闭
                        state = "已关闭"
                        (findViewById(R.id.tv_orders_cancle) as TextView).text = "删除订单"
                        (findViewById(R.id.tv_orders_confirm) as TextView).visibility = View.GONE
                        (findViewById(R.id.tv_pay_state) as TextView).text = "订单已关闭"
                        (findViewById(R.id.tv_order_close) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.ll_order_wait) as LinearLayout).visibility = View.GONE
                        (findViewById(R.id.cv_wait_pay) as CardView).visibility = View.VISIBLE
                    } else if ("1" == bean.orderState) {
                        //1待付款
                        state = "待付款"
                        (findViewById(R.id.tv_orders_cancle) as TextView).text = "取消订单"
                        (findViewById(R.id.tv_orders_confirm) as TextView).text = "付款"
                        (findViewById(R.id.cv_wait_pay) as CardView).visibility = View.VISIBLE
                        LogUtils.logE("orderCloseTime==" + bean.orderCloseTime)
                        val orderCloseTime = bean.orderCloseTime
                        // The countdown starts only when orderCloseTime is positive and uses it as
                        // milliseconds left. Zero or less leaves the timer fields as inflated.
                        if (bean.orderCloseTime > 0) {
                            initTimer(bean.orderCloseTime)
                        }

                    } else if ("2" == bean.orderState) {
                        (findViewById(R.id.order_dv) as LinearLayout).visibility = View.VISIBLE
                        //2待收货
                        state = "待收货"
                        (findViewById(R.id.tv_orders_cancle) as TextView).text = "申请退款"
                        (findViewById(R.id.tv_orders_cancle) as TextView).visibility = View.GONE
                        (findViewById(R.id.tv_orders_confirm) as TextView).text = "确认收货"
                    } else if ("4" == bean.orderState) {
                        //4待消费
                        state = "待消费"
                        (findViewById(R.id.tv_orders_cancle) as TextView).text = "申请退款"
                        (findViewById(R.id.tv_orders_cancle) as TextView).visibility = View.GONE
                        (findViewById(R.id.tv_orders_confirm) as TextView).visibility = View.GONE
                    } else if ("3" == bean.orderState) {
                        (findViewById(R.id.order_dv) as LinearLayout).visibility = View.VISIBLE
                        (findViewById(R.id.order_dvone) as TextView).text = "订单已发货"
                        (findViewById(R.id.order_dvtwo) as TextView).text = "商家已经发货,请留意物流确认收货"
                        (findViewById(R.id.tv_orders_confirm) as TextView).text = "确认收货"
                        (findViewById(R.id.tv_orders_cancle) as TextView).visibility = View.GONE

                    } else if ("5" == bean.orderState) {
                        //5交易完成
                        if ("1" == bean.evaluationStatus) {
                            //已评价
                            state = "已评价"
                            (findViewById(R.id.rl_order_operation) as RelativeLayout).visibility = View.GONE
                        } else {
                            // Unrated completed orders keep the operation bar with only a "评价"
                            // button, while rated ones hide the whole bar.
                            state = "待评价"
                            (findViewById(R.id.rl_order_operation) as RelativeLayout).visibility = View.VISIBLE
                            (findViewById(R.id.tv_orders_cancle) as TextView).visibility = View.GONE
                            (findViewById(R.id.tv_orders_confirm) as TextView).text = "评价"
                        }

                    }
                    (findViewById(R.id.tv_order_state) as TextView).text = state

                    (findViewById(R.id.tv_good_price) as TextView).text = "¥" + bean.goodsAmount

                    //优惠券
                    bean.discountAmount
                    (findViewById(R.id.ll_discount) as LinearLayout).visibility = View.VISIBLE
                    (findViewById(R.id.tv_good_couponPrice) as TextView).text = "-¥" + bean.couponPrice

                    //促销优惠 promoPrice
                    bean.couponPrice
                    (findViewById(R.id.ll_promo) as LinearLayout).visibility = View.VISIBLE
                    (findViewById(R.id.tv_good_promoPrice) as TextView).text = "-¥" + bean.promoPrice

                    (findViewById(R.id.tv_store_name_) as TextView).text = bean.storeName

                    (findViewById(R.id.tv_orders_price) as TextView).text = "" + bean.orderAmount
                    (findViewById(R.id.tv_orderSn) as TextView).text = "订单编号：" + bean.orderSn
                    // Kept in a field because the pay click reads it later.
                    orderSn = bean.orderSn
                    (findViewById(R.id.tv_tradeSn) as TextView).text = "交易号：" + bean.tradeSn
                    (findViewById(R.id.tv_orderCreateTime) as TextView).text = "创建时间：" + DateUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", bean.createTime)
                    // orderType "1" is a goods order with a shipping address and freight. Any
                    // other value is a service order with booking details and the in-store price.
                    if ("1" == bean.orderType) {
                        //商品订单
                        (findViewById(R.id.ll_server) as LinearLayout).visibility = View.GONE
                        (findViewById(R.id.ll_server_msg) as LinearLayout).visibility = View.GONE
                        (findViewById(R.id.fl_address) as FrameLayout).visibility = View.VISIBLE
                        (findViewById(R.id.rv_recerve) as RelativeLayout).visibility = View.GONE
                        (findViewById(R.id.ll_freight) as LinearLayout).visibility = View.VISIBLE
                        (findViewById(R.id.tv_freightPrice) as TextView).text = "" + bean.shippingAmount
                        (findViewById(R.id.tv_order_address) as TextView).text = bean.orderAddress.address
                        (findViewById(R.id.tv_order_user) as TextView).text = bean.orderAddress.person
                        (findViewById(R.id.tv_order_phone) as TextView).text = bean.orderAddress.mobPhone
                    } else {
                        //服务订单
                        (findViewById(R.id.ll_server) as LinearLayout).visibility = View.VISIBLE
                        (findViewById(R.id.ll_server_msg) as LinearLayout).visibility = View.VISIBLE
                        (findViewById(R.id.fl_address) as FrameLayout).visibility = View.GONE
                        (findViewById(R.id.ll_freight) as LinearLayout).visibility = View.GONE
                        (findViewById(R.id.tv_goodPrice_) as TextView).text = "¥" + bean.orderAmount
                        (findViewById(R.id.tv_orderToshopPrice) as TextView).text = "¥" + bean.orderToshopPrice

                        // The booking-code panel is shown only for service orders awaiting use
                        // ("4").
                        if ("4" == bean.orderState) {
                            (findViewById(R.id.rv_recerve) as RelativeLayout).visibility = View.VISIBLE
                            (findViewById(R.id.tv_recerveCode) as TextView).text = "预约码：" + bean.orderWriteoffCode
                            (findViewById(R.id.tv_recerveTime) as TextView).text = "有效期至" + bean.finalTime + ",请尽快到院使用"
                        }

                        // Booking details come from the first goods entry only. checkList is
                        // checked before index 0 is read.
                        if (ValidatorUtil.checkList(bean.goodsVoList)) {
                            (findViewById(R.id.tv_reserveTime) as TextView).text = "预约时间：" + bean.goodsVoList[0].reserveTime
                            (findViewById(R.id.tv_nameZh) as TextView).text = "预约人：" + bean.goodsVoList[0].nameZh
                            (findViewById(R.id.tv_mobile) as TextView).text = "联系电话：" + bean.goodsVoList[0].mobile
                        }
                        // The panel background is picked by orderWriteoffCode: "2" and "0" each
                        // select a mipmap, and other values keep the layout's background.
                        if ("2" == bean.orderWriteoffCode) {
                            //已消费
                            (findViewById(R.id.rv_recerve) as RelativeLayout).setBackground(resources.getDrawable(R.mipmap.past_bg))
                        } else if ("0" == bean.orderWriteoffCode) {
                            (findViewById(R.id.rv_recerve) as RelativeLayout).setBackground(resources.getDrawable(R.mipmap.reserve_bg))
                        }
                    }

                    // The goods adapter is created only when checkList passes. Otherwise the
                    // RecyclerView keeps any adapter set by an earlier fetch.
                    if (ValidatorUtil.checkList(bean.goodsVoList)) {
                        // Each fetch sets a new adapter and layout manager, replacing the previous
                        // list. convert runs at bind time, so it reads the button labels as they
                        // are when each row is bound.
                        adapter = object : BaseRecyclerAdapter<OrderGoodBean>(activity, bean.goodsVoList, R.layout.adapter_order_detail_good) {
                            override fun convert(holder: BaseRecyclerHolder, item: OrderGoodBean, position: Int, isScrolling: Boolean) {
                                LogUtils.logE("name=" + item.goodsName + ";img=" + item.goodsImage)
                                holder.setText(R.id.tv_good_name, item.goodsName)
                                // Count and price are turned into strings before being set as
                                // text.
                                holder.setText(R.id.tv_good_number, item.goodsNum.toString() + "")
                                holder.setText(R.id.tv_good_price, item.goodsPrice.toString())
                                holder.setViewGone(R.id.tv_platPrice)
                                holder.setViewGone(R.id.tv_toshopPrice)
                                // Items with no image URL show the launcher icon instead.
                                if (item.goodsImage != null) {
                                    holder.setImageByUrl(R.id.iv_good_img, item.goodsImage)
                                } else {
                                    holder.setImageResource(R.id.iv_good_img, R.mipmap.ic_launcher)
                                }

                                // Per-item after-sale actions are shown only for states "2", "3"
                                // and "4", and for completed orders not yet rated. In every other
                                // state the status label is hidden.
                                if ("2" == bean.orderState || "3" == bean.orderState || "4" == bean.orderState || ("5" == bean.orderState && "1" != bean.evaluationStatus)) {
                                    holder.setViewVisible(R.id.tv_item_status)
                                    LogUtils.logE("退款状态：" + item.refundState + ";退货状态：" + item.returnState)
                                    // Each item's own refundState or returnState picks the label,
                                    // tested in order. "2" shows in-progress and opens
                                    // RefundResultActivity with refundId, "1" and "3" open
                                    // ChooseRefundMoneyActivity with the whole order, and "0"
                                    // hides it. For example, refundState "2" with returnState "1"
                                    // shows in-progress.
                                    if ("2" == item.refundState || "2" == item.returnState) {
                                        holder.setText(R.id.tv_item_status, "退货/退款中")
                                        (holder.getView(R.id.tv_item_status) as TextView).setOnClickListener {
                                            LogUtils.logE("item.recId==" + item.recId)
                                            val bundle = Bundle()
                                            bundle.putString("refundId", item.refundId.toString() + "")
                                            openActivity(RefundResultActivity::class.java, bundle)
                                        }
                                    } else if ("1" == item.refundState || "1" == item.returnState) {
                                        holder.setText(R.id.tv_item_status, "申请退款")
                                        (holder.getView(R.id.tv_item_status) as TextView).setOnClickListener {
                                            val bundle = Bundle()
                                            bundle.putSerializable("orderInfo", orderInfo)
                                            openActivity(ChooseRefundMoneyActivity::class.java, bundle)

                                            // The screen registers with the utils AppManager only
                                            // after the refund screen is opened, unlike the rating
                                            // path, which registers first.
                                            com.calrovel.utils.AppManager.addDestoryActivity(this@OrderDetailsActivity, "OrderDetailsActivity")

                                        }
                                    } else if ("3" == item.refundState || "3" == item.returnState) {
                                        holder.setText(R.id.tv_item_status, "申请售后")
                                        (holder.getView(R.id.tv_item_status) as TextView).setOnClickListener { v: View ->
                                            val bundle = Bundle()
                                            bundle.putSerializable("orderInfo", orderInfo)
                                            openActivity(ChooseRefundMoneyActivity::class.java, bundle)

                                            com.calrovel.utils.AppManager.addDestoryActivity(this@OrderDetailsActivity, "OrderDetailsActivity")

                                        }

                                    } else if ("0" == item.refundState || "0" == item.returnState) {
                                        holder.setViewGone(R.id.tv_item_status)
                                    }
                                    // Reads the confirm button's text at bind time. getOrderInfo_2
                                    // sets "评价" for unrated completed orders before building this
                                    // adapter, and updateOrderInfo("5") also sets it. In that case
                                    // every item shows after-sales, overriding the label chosen
                                    // above.
                                    val tvConfirm = findViewById(R.id.tv_orders_confirm) as TextView
                                    if ("评价" == tvConfirm.text.toString()) {
                                        holder.setViewVisible(R.id.tv_item_status)
                                        holder.setText(R.id.tv_item_status, "申请售后")
                                        (holder.getView(R.id.tv_item_status) as TextView).setOnClickListener { v: View ->
                                            val bundle = Bundle()
                                            bundle.putSerializable("orderInfo", orderInfo)
                                            openActivity(ChooseRefundMoneyActivity::class.java, bundle)
                                            com.calrovel.utils.AppManager.addDestoryActivity(this@OrderDetailsActivity, "OrderDetailsActivity")

                                        }
                                    }
                                } else {
                                    holder.setViewGone(R.id.tv_item_status)
                                }
                                (holder.getView(R.id.ll_good_item) as LinearLayout).setOnClickListener { v ->
                                    val bundle = Bundle()
                                    // Opens the good's detail for the entry at the bound position,
                                    // passing its id and name as strings.
                                    bundle.putString("goodsId", bean.goodsVoList!![position].goodsId.toString() + "")
                                    bundle.putString("goodsName", bean.goodsVoList!![position].goodsName.toString() + "")
                                    openActivity(GoodDetailActivity::class.java, bundle)
                                }
                            }
                        }
                        (findViewById(R.id.rv_order_detail_goods) as RecyclerView).adapter = adapter
                        (findViewById(R.id.rv_order_detail_goods) as RecyclerView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    }

                }
            }

            // Error type 1 shows the server's message, type 3 opens the login screen, and any
            // other type logs and shows a generic data-error toast. updateOrderInfo and delOrder
            // repeat the same split.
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
     * Sends a new orderState for this order: "0" from the cancel dialog, "5" from the
     * confirm-receipt dialog.
     */
    fun updateOrderInfo(orderState: String) {
        val params = HashMap<String, String>()
        params["orderId"] = orderId
        params["orderState"] = orderState
        ChenBangControllor.getInstance().updateOrderState(HashMapUtils.getHashMap(params), activity, object : OnBaseDataListener<String?> {
            override fun onNewData(data: String?) {
                // Buttons are relabelled at once on success, so the next click takes the new path
                // even before the re-fetch below answers. For example, after "0" the left button
                // reads "删除订单".
                if ("0" == orderState) {
                    (findViewById(R.id.tv_orders_cancle) as TextView).text = "删除订单"
                    //取消订单
                    (findViewById(R.id.tv_orders_confirm) as TextView).visibility = View.GONE
                } else if ("5" == orderState) {
                    //交易完成
                    (findViewById(R.id.tv_orders_confirm) as TextView).text = "评价"
                    (findViewById(R.id.tv_orders_cancle) as TextView).visibility = View.GONE
                }
                // Notifies the caller's tag with the extra "dtailbtnclick" argument, then
                // re-fetches so status, prices and item labels follow the server.
                RefreshListener.onNotity(tag, "dtailbtnclick", "")
                getOrderInfo_2()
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
     * Deletes the order. On success it shows a toast, notifies both the caller's tag and
     * "MineFragment", and finishes, so nothing on this screen is redrawn afterwards.
     */
    fun delOrder() {
        val params = HashMap<String, String>()
        params["orderId"] = orderId
        ChenBangControllor.getInstance().delOrder(HashMapUtils.getHashMap(params), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("删除成功")
                RefreshListener.onNotity(tag)
                RefreshListener.onNotity("MineFragment")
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
     * Counts down closeTime milliseconds in one-second steps, writing hours, minutes and seconds
     * into three separate TextViews.
     */
    fun initTimer(closeTime: Long) {
        countDownTimer = object : CountDownTimer(closeTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 3725000 ms left gives second 3725 and minute 62, so hh is "1", mm "2"
                // and ss "5". Values are not zero-padded, and hours are not wrapped at 24.
                val second = millisUntilFinished / 1000
                val minute = second / 60
                val hh = (minute / 60).toString()
                val mm = (minute % 60).toString()
                val ss = (second % 60).toString()
                (findViewById(R.id.tv_close_hh) as TextView).text = hh
                (findViewById(R.id.tv_close_mm) as TextView).text = mm
                (findViewById(R.id.tv_close_ss) as TextView).text = ss
            }

            // Nothing happens at the end, so the last values written by onTick stay on screen.
            override fun onFinish() {
            }
        }
        // Starts only after the field is assigned, so onDestroy always holds the running timer it
        // must cancel.
        countDownTimer?.start()
    }
}
