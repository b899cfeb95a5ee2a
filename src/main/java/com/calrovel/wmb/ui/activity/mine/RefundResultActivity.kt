/*
 * Shows the detail of one refund request and lets the user cancel it. initView reads refundId,
 * tag, orderGoodsId and orderId from the extras, starts the after-sale request and uses tag to
 * choose the visible panel. The request callback parses the JSON into the bean field, which fills
 * the texts, the result status and the goods list. The negotiate-history button passes that bean
 * to NegotiateHistoryActivity. Cancel sends refundId to updateRefundReturn, and on success it
 * closes the refund screens, signals OrderDetailsActivity and finishes.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.AppManager
import com.calrovel.utils.DateUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AfterSaleInfoBean
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import kotlinx.android.synthetic.main.activity_refund_result.*
import java.util.HashMap

/**
 * 退款结果
 */
class RefundResultActivity : BaseSwipeBackActivity(), View.OnClickListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_refund_result
    }

    override fun initView() {
        super.initView()
        layout_title.text = "退款详情"
        if (intent.extras != null){
            // When the key is missing, refundId keeps its "" default, and getAfterSaleInfo then
            // falls back to the order ids.
            if (intent.extras.getString("refundId") != null){
                refundId = intent.extras.getString("refundId")
            }
            intent.extras.getInt("tag")
            // Bundle.getInt returns 0 for a missing key, so a launch without "tag" shows the
            // refunding panel.
            tag = intent.extras.getInt("tag")
            // orderId is read only when orderGoodsId is present, which matches getAfterSaleInfo
            // sending both or neither.
            if (intent.extras.getString("orderGoodsId") != null){
                orderGoodsId = intent.extras.getString("orderGoodsId")
                if (intent.extras.getString("orderId") != null){
                    orderId = intent.extras.getString("orderId")
                }
            }
            //根据传入的参数调用接口
            getAfterSaleInfo()
            // The panel is chosen before the request returns. The callback checks tag again to
            // decide whether to fill the result status.
            if (tag == 0){
                ll_refunding.visibility = View.VISIBLE
                view_9dp.visibility = View.VISIBLE
                ll_refund_result.visibility = View.GONE
            }else{//0表示退款审核中  否则显示退款结果
                ll_refunding.visibility = View.GONE
                view_9dp.visibility = View.GONE
                ll_refund_result.visibility = View.VISIBLE
            }
        }

    }


    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
        tv_negotiate_history.setOnClickListener(this)
        tv_refund_cancle.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.layout_back -> {
                // Closes the screens registered under these names through AppManager, then this
                // one.
                AppManager.destoryActivity("OrderDetailsActivity")
                AppManager.destoryActivity("ChooseRefundMoneyActivity")
                AppManager.destoryActivity("RefundMoneyActivity")
                finish()
            }
            R.id.tv_negotiate_history -> {
                var bundle = Bundle();
                // bean is still null if the request has not returned or failed.
                // NegotiateHistoryActivity then shows only its title.
                bundle.putSerializable("bean",bean);
                openActivity(NegotiateHistoryActivity::class.java,bundle)
            }
            R.id.tv_refund_cancle -> {
                updateRefundReturn()
            }
        }
    }

    fun getAfterSaleInfo(){

        var map = HashMap<String, String>()
        // refundId takes precedence. For example, refundId "" with orderGoodsId "g1" and no
        // orderId sends {orderId: "", orderGoodsId: "g1"}. If both ids are empty, the request goes
        // out with an empty map.
        if (refundId.isNotEmpty()){
            map["refundId"] = refundId
        }else {
            if (orderGoodsId.isNotEmpty()){
                map["orderId"] = orderId
                map["orderGoodsId"] = orderGoodsId
            }
        }
        ChenBangControllor.getInstance().getAfterSaleInfo(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("退款详情："+data);
                bean = GsonUtils.GsonToBean(data, AfterSaleInfoBean::class.java)
                if (bean != null){
                    tv_refund_result_reason.text = "退款原因：${bean?.reasonInfo}"
                    tv_refund_result_money.text = "退款金额：¥${bean?.refundAmount}"
                    tv_negotiate_money.text = "¥${bean?.refundAmount}"
                    tv_refund_result_createTime.text = "申请时间：${DateUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss",bean?.createTime)}"
                    tv_refund_result_orderId.text = "订单编号：${bean?.tradeSn}"
                    // Status is shown only in result mode. refundState 1 or 2 reads 处理中 with the
                    // time hidden, 3 reads 已完成 with the reply time, and any other value leaves the
                    // view untouched.
                    if (tag != 0){
                        if (bean?.refundState == 1){
                            tv_refund_result.text = "处理中"
                            tv_refund_result_time.visibility = View.GONE
                        }else if (bean?.refundState == 2){
                            tv_refund_result.text = "处理中"
                            tv_refund_result_time.visibility = View.GONE
                        }else if (bean?.refundState == 3){
                            tv_refund_result.text = "已完成"
                            tv_refund_result_time.visibility = View.VISIBLE
                            tv_refund_result_time.text = DateUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss",bean?.replyTime)
                        }
                    }
                    var datas = bean?.orderGoodsVoList
                    // The adapter is built once, on the first response with a non-empty goods
                    // list. Later responses do not rebuild it.
                    if (datas != null && !datas.isEmpty() && null == adapter) {
                        adapter = object : BaseRecyclerAdapter<OrderGoodBean>(activity, bean?.orderGoodsVoList, R.layout.adapter_refund_good) {
                            override fun convert(holder: BaseRecyclerHolder, item: OrderGoodBean, position: Int, isScrolling: Boolean) {
                                holder.setText(R.id.tv_goodname, item.goodsName)
                                holder.setText(R.id.tv_good_num,"x"+item.goodsNum)
                                // A null image URL falls back to the launcher icon.
                                if (item.goodsImage != null) {
                                    holder.setImageByUrl(R.id.img_good_img, item.goodsImage)
                                } else {
                                    holder.setImageResource(R.id.img_good_img, R.mipmap.ic_launcher)
                                }

                            }
                        }
                        tv_refund_result_goods.adapter = adapter
                        tv_refund_result_goods.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    }
                }
            }
            override fun onError(errorType: Int, error: String?) {
                // Error type 1 shows the server's message, type 3 opens the login screen, and any
                // other type is logged and shown as a generic server-data toast.
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }
    fun updateRefundReturn(){

        var map = HashMap<String, String>()
        // refundId is sent as stored, so it is "" when the screen was opened with order ids only.
        map["refundId"] = refundId
        ChenBangControllor.getInstance().updateRefundReturn(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                // Success closes the refund-flow screens and notifies the listener keyed
                // "OrderDetailsActivity" before finishing.
                AppManager.destoryActivity("ChooseRefundMoneyActivity")
                AppManager.destoryActivity("RefundMoneyActivity")
                RefreshListener.onNotity("OrderDetailsActivity")
                showToask("取消成功")
                finish()
            }
            // Uses the same error mapping as getAfterSaleInfo.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Id fields default to "", and the isNotEmpty checks treat that as absent.
     */
    var orderGoodsId = ""
    var orderId = ""
    var tag = 0
    /**
     * Set only by a successful getAfterSaleInfo response, and read by the negotiate-history
     * button.
     */
    var bean: AfterSaleInfoBean? = null;
    var refundId = "";
    /**
     * Null until the first non-empty goods list arrives, and it also guards against building the
     * list twice.
     */
    var adapter: BaseRecyclerAdapter<OrderGoodBean>? = null
}
