/*
 * Runs the payment screen for either an order or, when the "hqvip" extra is present, a membership
 * card purchase. The user picks one of three mutually exclusive payment methods. Tapping pay sends
 * a request through ChenBangControllor, and the reply is handed to the WeChat or Alipay SDK;
 * balance payment first asks for a payment password in a dialog. Alipay runs on a worker thread
 * and reports back through payHandler, while a WeChat success arrives as a string in onRefresh.
 * Every success path opens PaySussessActivity with a payType label and finishes this screen.
 */
package com.calrovel.wmb.ui.activity.goods

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.alipay.sdk.app.PayTask
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.AppManager
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.WeiChatBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.setting.UpdatePayPwdActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_pay_money.*
import kotlinx.android.synthetic.main.dialog_common_layout.view.*
import kotlinx.android.synthetic.main.dialog_number_keyboard.view.*

import org.json.JSONObject

class PayMoneyActivity : BaseSwipeBackActivity(),View.OnClickListener {
    var tradeSn = ""
    var orderSn = ""
    /**
     * Shown with a ¥ prefix and set only when an orderSn extra came with the intent; otherwise it
     * stays an empty string.
     */
    var money = ""
    var time = ""
    // "hqvip" means this screen pays for a membership card instead of an order
    var hqvip:String? = null
    /**
     * Message code that ties the Alipay worker thread to payHandler; handleMessage ignores any
     * other what value.
     */
    private val ALI_SDKPAY_FLAG = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_pay_money
    }

    override fun initView() {
        super.initView()
        AppManager.addDestoryActivity(this,"PayMoneyActivity")
        layout_title.text = "支付订单"
        // Order details are read only when an orderSn extra exists. In the membership flow orderSn
        // and money keep their empty defaults.
        if (intent.extras.getString("orderSn")!=null){
            orderSn = intent.extras.getString("orderSn")
            money = intent.extras.getString("money")
            tv_orderNo.text = orderSn
            tv_orderMoney.text = "¥" + money
        }
        // Stays null unless the extra is present. The pay branches test it with equals, which
        // gives false for a null receiver, so null selects the order path.
        hqvip = intent.extras.getString("hqvip")
        if (hqvip!=null){
            showToask("")
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
        ll_wx.setOnClickListener(this)
        ll_zfb.setOnClickListener(this)
        ll_balance.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
        // Each checkbox listener unchecks the other two only when its own box becomes checked. At
        // most one method is therefore selected, but unchecking a box can leave none selected,
        // which the pay button reports with a toast.
        cb_weixin.setOnCheckedChangeListener({ compoundButton, b ->
            if (b){
                cb_zhifubao.isChecked = false
                cb_balance.isChecked = false
            }
        })
        cb_zhifubao.setOnCheckedChangeListener({ compoundButton, b ->
            if (b){
                cb_weixin.isChecked = false
                cb_balance.isChecked = false
            }
        })
        cb_balance.setOnCheckedChangeListener({ compoundButton, b ->
            if (b){
                cb_weixin.isChecked = false
                cb_zhifubao.isChecked = false
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.layout_back -> finish()
            // Tapping a row sets all three boxes explicitly instead of relying on the listeners
            // above.
            R.id.ll_wx -> {
                cb_weixin.isChecked = true
                cb_zhifubao.isChecked = false
                cb_balance.isChecked = false
            }
            R.id.ll_zfb -> {
                cb_weixin.isChecked = false
                cb_zhifubao.isChecked = true
                cb_balance.isChecked = false
            }
            R.id.ll_balance -> {
                cb_weixin.isChecked = false
                cb_zhifubao.isChecked = false
                cb_balance.isChecked = true
            }
            R.id.tv_pay -> {
                // payType: 2 = WeChat, 1 = Alipay
                if (cb_weixin.isChecked){
                    if (hqvip.equals("hqvip")) orderHqVIPPay(2) else orderPay(2)
                }else if (cb_zhifubao.isChecked){
                    if (hqvip.equals("hqvip")) orderHqVIPPay(1) else orderPay(1)
                }else if (cb_balance.isChecked){
                    // A stored isSetPPwd of "1" shows the prompt to go set a payment password
                    // instead of the keyboard dialog. Choosing to set it also finishes this
                    // screen, so the user returns without a pending payment.
                    if (Share.get().isSetPPwd == "1"){
                        var dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_layout,null)
                        var dialog =DialogFactory(mContext!!,dialogView,false,true)
                        dialogView.tv_dialog_context.text = "您还未设置支付密码"
                        dialogView.tv_dialog_right.text = "去设置"
                        dialogView.tv_dialog_right.setOnClickListener({
                            openActivity(UpdatePayPwdActivity::class.java)
                            dialog.dismiss()
                            finish()
                        })
                        dialogView.tv_dialog_left.setOnClickListener({ dialog.dismiss() })
                        dialog.show()
                    }else{
                        var dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_number_keyboard,null)
                        var dialog =DialogFactory(mContext!!,dialogView,false,true)
                        dialogView.ppet_payPwd.initStyle(R.drawable.shape_white_payet, 6, 1f, R.color.cCCCCCC, R.color.black, 20)
                        dialogView.tv_forget_payPwd.setOnClickListener({ openActivity(UpdatePayPwdActivity::class.java) })
                        // The finished password string goes straight to the membership or order
                        // balance request, and the dialog closes at once without waiting for the
                        // reply.
                        dialogView.ppet_payPwd.setOnTextFinishListener({ str ->
                            if (hqvip.equals("hqvip")) payMembershipBalance(str) else balancePay(str)
                            dialog.dismiss()
                        })
                        dialogView.iv_dialog_back.setOnClickListener({ dialog.dismiss() })
                        dialog.show()
                    }

                }else
                    showToask("请选择支付方式")
            }
        }
    }

    /**
     * Copies the server-signed fields into a PayReq; timestamp becomes a string by concatenation,
     * so 12345 gives "12345". The API object is created without an app id and registered with
     * weiAppId before sendReq. Nothing here reads the outcome; this class reacts to a WeChat
     * success only in onRefresh.
     */
    private fun payWeichat(weiChatBean: WeiChatBean) {
        var iwxapi = WXAPIFactory.createWXAPI(this, null)
        iwxapi.registerApp(weiAppId)
        var req = PayReq()
        req.appId = weiChatBean.appid
        req.partnerId = weiChatBean.partnerid
        req.prepayId = weiChatBean.prepayid
        req.packageValue = weiChatBean.packageX
        req.nonceStr = weiChatBean.noncestr
        req.timeStamp = "" + weiChatBean.timestamp
        req.sign = weiChatBean.sign
        req.extData = ""
        iwxapi.sendReq(req)
    }

    /**
     * App id passed to registerApp in payWeichat before each request is sent.
     */
    var weiAppId = "YOUR_WECHAT_APP_ID"

    /**
     * Requests payment parameters for orderSn and logs the raw reply. For payType 1 the reply must
     * be JSON holding an orderInfo string for Alipay; any other value parses it as a WeiChatBean
     * for WeChat.
     */
    fun orderPay(payType: Int){
        var map = HashMap<String,String>()
        map.put("orderSn",orderSn)
        map.put("payType","" + payType)
        ChenBangControllor.getInstance().orderPay(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("支付信息："+data)
                if (payType == 1){
                    var orderInfo = JSONObject(data).getString("orderInfo")
                    payAli(orderInfo)
                }else {
                    var weiChatBean = GsonUtils.GsonToBean(data,WeiChatBean::class.java)
                    payWeichat(weiChatBean)
                }


            }

            // errorType 1 shows the server's message, 3 opens the login screen, and any other
            // value is logged and shown as a generic server data error. The other three requests
            // in this class use the same mapping.
            override fun onError(errorType: Int, error: String?) {
                when(errorType){
                    1 -> ToastUtil.getInstance(activity).shortToast(error)
                    3 -> openActivity(AccountLoginActivity::class.java)
                    else -> {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }
            }

        })
    }

    /**
     * Uses the same reply handling as orderPay, but the request buys a membership card for the
     * stored userId and names no order.
     */
    fun orderHqVIPPay(payType: Int){
        var map = HashMap<String,String>()
        map.put("memberId",Share.get().userId)
        map.put("payType","" + payType)
        ChenBangControllor.getInstance().purchaseMembershipCard(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String>{
            override fun onNewData(s: String?) {
                LogUtils.logE("支付信息："+s)
                if (payType == 1){
                    var orderInfo = JSONObject(s).getString("orderInfo")
                    payAli(orderInfo)
                }else {
                    var weiChatBean = GsonUtils.GsonToBean(s,WeiChatBean::class.java)
                    payWeichat(weiChatBean)
                }

            }

            override fun onError(errorType: Int, error: String?) {
                when(errorType){
                    1 -> ToastUtil.getInstance(activity).shortToast(error)
                    3 -> openActivity(AccountLoginActivity::class.java)
                    else -> {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }
            }

        })
    }

    /**
     * Sends orderSn with the entered password. Any successful reply, whatever its content, counts
     * as paid and moves to the success screen labelled as balance payment.
     */
    fun balancePay(payPwd: String){
        var map = HashMap<String,String>()
        map.put("orderSn",orderSn)
        map.put("payPwd",payPwd)

        ChenBangControllor.getInstance().balancePay(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("支付信息："+data)
                showToask("支付成功")
                var bundle = Bundle()
                bundle.putString("payType","余额支付")
                openActivity(PaySussessActivity::class.java,bundle)
                finish()
            }

            override fun onError(errorType: Int, error: String?) {
                when(errorType){
                    1 -> ToastUtil.getInstance(activity).shortToast(error)
                    3 -> openActivity(AccountLoginActivity::class.java)
                    else -> {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }
            }

        })
    }

    /**
     * Membership variant of balancePay: only the password is sent, with no member or order id in
     * the map.
     */
    fun payMembershipBalance(payPwd: String){
        var map = HashMap<String,String>()
        map.put("payPwd",payPwd)

        ChenBangControllor.getInstance().payMembershipBalance(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("支付信息："+data)
                showToask("支付成功")
                var bundle = Bundle()
                bundle.putString("payType","余额支付")
                openActivity(PaySussessActivity::class.java,bundle)
                finish()
            }

            override fun onError(errorType: Int, error: String?) {
                when(errorType){
                    1 -> ToastUtil.getInstance(activity).shortToast(error)
                    3 -> openActivity(AccountLoginActivity::class.java)
                    else -> {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }
            }

        })
    }

    /**
     * Only the exact string meaning WeChat payment succeeded opens the success screen. Other
     * objects and other strings get only the superclass handling.
     */
    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        if (obj is String){
            if (obj == "微信支付成功"){
                showToask("支付成功")
                var bundle = Bundle()
                bundle.putString("payType","微信支付")
                openActivity(PaySussessActivity::class.java,bundle)
                finish()
            }
        }
    }
    private fun payAli(payCode: String){

        // the order string arrives with HTML-escaped ampersands
        val orderInfo = payCode.replace("amp;","")

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result map
        // is posted to payHandler. The order string was unescaped just before, so "a=1&amp;b=2"
        // becomes "a=1&b=2" before it reaches payV2.
        var payRunnable = Runnable {
            var alipay = PayTask(activity)
            var result = alipay.payV2(orderInfo,true)
            var msg = Message()
            msg.what = ALI_SDKPAY_FLAG
            msg.obj = result
            payHandler.sendMessage(msg)
        }
        var payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * The handler is created while the activity is constructed, so handleMessage runs on that
     * thread rather than the payment thread. Of the result map's keys, only resultStatus is acted
     * on. "9000" opens the success screen labelled as Alipay and finishes; "6001" shows a cancel
     * toast; any other status gives no feedback.
     */
    internal var payHandler : Handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                ALI_SDKPAY_FLAG -> {
                    // The map is the one payV2 returned in payAli.
                    var map = msg.obj as Map<String,String>
                    for (item in map.keys){
                        if (TextUtils.equals(item,"resultStatus")){
                            if (TextUtils.equals(map[item],"9000")){
                                showToask("支付成功")
                                var bundle = Bundle()
                                bundle.putString("payType","支付宝支付")
                                openActivity(PaySussessActivity::class.java,bundle)
                                finish()
                            }else if (TextUtils.equals(map[item],"6001")){
                                showToask("取消支付")
                            }
                        }
                    }
                }
            }
        }
    }
}
