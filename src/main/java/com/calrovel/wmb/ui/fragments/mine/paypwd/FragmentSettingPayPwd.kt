/*
 * Runs one step of a three-page pay-password change inside a NoScrollViewPager, with `index`
 * choosing the step. Step 0 proves identity in one of two ways: the current pay password, which
 * the server checks through verifyPayPwd, or an SMS code once the user switches to the code
 * layout. Step 1 keeps the new password, and step 2 checks the repeat and submits through
 * updatePayPwd or updatePayPwdbyOldPwd. The pages share data only through the GlobalUtils fields
 * code, oldPassword and password, so they must be filled in the order 0, 1, 2.
 */
package com.calrovel.wmb.ui.fragments.mine.paypwd

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.CountDownTimerUtils
import com.calrovel.utils.GlobalUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.HideDataUtil
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.NoScrollViewPager
import com.calrovel.widget.PayPwdEditText
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

import java.util.HashMap

/**
 * The step number and the pager arrive through the constructor rather than a Bundle, which is why
 * the ValidFragment lint check is suppressed.
 */
@SuppressLint("ValidFragment")
class FragmentSettingPayPwd(var index:Int,var pager: NoScrollViewPager) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting_pay_pwd,container,false)
    }
    /**
     * initView and bindEvent run here rather than in onCreateView because every lookup goes
     * through view!!, which is only set once onCreateView has returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        bindEvent()
    }

    /**
     * Assigned in initView; sendCode's success callback starts it, so initView must have run
     * before any code is requested.
     */
    lateinit var countDownTimer: CountDownTimerUtils
    fun initView() {
        // The timer is bound to the get-code TextView with a total of 60000 ms and a step of 1000
        // ms.
        countDownTimer = CountDownTimerUtils(view!!.findViewById(R.id.tv_payPwd_getCode), 60000, 1000)

        // Only step 0 shows the "other way" link that switches to SMS verification; an index
        // outside 0..2 keeps the layout's default title and link visibility.
        if (index==0){
            view!!.findViewById<TextView>(R.id.tv_payPwd_title).text="输入支付密码，完成身份验证"
            view!!.findViewById<TextView>(R.id.tv_settingPayPwd_otherWay).visibility= View.VISIBLE
        }else if (index==1){
            view!!.findViewById<TextView>(R.id.tv_payPwd_title).text="请输入新的支付密码"
            view!!.findViewById<TextView>(R.id.tv_settingPayPwd_otherWay).visibility= View.GONE
        }else if (index==2){
            view!!.findViewById<TextView>(R.id.tv_payPwd_title).text="请再次输入新密码"
            view!!.findViewById<TextView>(R.id.tv_settingPayPwd_otherWay).visibility= View.GONE
        }

        view!!.findViewById<PayPwdEditText>(R.id.ppet_payPwd).initStyle(R.drawable.shape_white_payet, 6, 1f, R.color.cCCCCCC, R.color.black, 20)
        view!!.findViewById<PayPwdEditText>(R.id.ppet_payPwd).setOnTextFinishListener(object :PayPwdEditText.OnTextFinishListener{
            override fun onFinish(code: String) {
                if (index==0){
                    // The visibility of ll_code records which identity path was chosen, because
                    // only the other-way click in bindEvent makes it visible. When it is visible,
                    // the six digits are taken as the SMS code and the page advances without a
                    // server check. Otherwise they are the current password, and the page advances
                    // only once verifyPayPwd gets "true".
                    if (view!!.findViewById<LinearLayout>(R.id.ll_code).visibility== View.VISIBLE){
                        //获取到验证码
                        GlobalUtils.code=code
                        pager.setCurrentItem(1,false)
                    }else{
                        //获取到支付密码
                        GlobalUtils.oldPassword=code
                        verifyPayPwd(code)
                    }
                }else if(index==1){
                    // Kept so that step 2 can compare the repeated entry against it.
                    GlobalUtils.password=code
                    pager.setCurrentItem(2,false)
                }else if(index==2){
                    // For example, a first entry of 123456 and a repeat of 123465 only show the
                    // mismatch toast, send no request and leave the pager on step 2.
                    if(GlobalUtils.password.equals(code)){
                        // An empty or null code means the old-password path was taken, so the
                        // change is authorised by oldPassword. Otherwise the SMS code authorises
                        // it. UpdatePayPwdActivity clears the code when a change starts.
                        if (GlobalUtils.code.isNullOrEmpty()){
                            updatePayPwdbyOldPwd(code)
                        }else{
                            updatePayPwd(code)
                        }
                    }else{
                        ToastUtil.getInstance(context).shortToast("两次密码输入不一致")
                    }
                }
            }

        })


        //延迟100ms弹出软件盘
        Handler().postDelayed(Runnable {
            // A Handler built with no arguments posts to the calling thread's looper, so the focus
            // request runs on the main thread 100 ms after setup.
            view!!.findViewById<PayPwdEditText>(R.id.ppet_payPwd).setFocus()
        },100)

    }

    /**
     * Switching to SMS hides the title and the link for good on this page and shows the masked
     * stored phone number; the get-code button always sends to that stored number, not to any
     * typed value.
     */
    fun bindEvent() {
        view!!.findViewById<TextView>(R.id.tv_settingPayPwd_otherWay).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                view!!.findViewById<TextView>(R.id.tv_settingPayPwd_otherWay).visibility=View.GONE
                view!!.findViewById<TextView>(R.id.tv_payPwd_title).visibility=View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_code).visibility=View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_payPwd_phone).text=HideDataUtil.hidePhoneNo(Share.get().phone)
            }
        })

        view!!.findViewById<TextView>(R.id.tv_payPwd_getCode).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                sendCode(Share.get().phone)
            }
        })

    }

    /**
     * Sends mobile, msgCode (the code saved at step 0) and the new payPwd together. On success it
     * stores "0" through saveIsSetPPwd and notifies the listener keyed "UpdatePayPwdActivity".
     */
    fun updatePayPwd(payPwd:String) {
        var hashMap= HashMap<String,String>()
        hashMap["mobile"]= Share.get().phone
        hashMap["msgCode"]= GlobalUtils.code
        hashMap["payPwd"]= payPwd
        ChenBangControllor.getInstance().updatePayPwd(HashMapUtils.getHashMap(hashMap), activity, object: OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                //密码设置成功
                ToastUtil.getInstance(context).shortToast("密码设置成功")
                Share.get().saveIsSetPPwd("0")
                RefreshListener.onNotity("UpdatePayPwdActivity")
            }

            // Error type 1 shows the server's message, type 3 opens AccountLoginActivity, and any
            // other type is only logged, so the user sees nothing.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(context).shortToast(error.toString())
                } else if (errorType == 3) {
                    var intent = Intent()
                    intent.setClass(context, AccountLoginActivity::class.java)
                    context?.startActivity(intent)
                } else {
                    LogUtils.logE(error)
                }
            }

        })
    }

    /**
     * Authorises the change with the password saved at step 0 rather than an SMS code, and calls a
     * different endpoint (updatePayPassword) with the keys oldPassword and newPassword; the
     * success and error handling match updatePayPwd.
     */
    fun updatePayPwdbyOldPwd(payPwd:String) {
        var hashMap= HashMap<String,String>()
        hashMap["oldPassword"]= GlobalUtils.oldPassword
        hashMap["newPassword"]= payPwd
        ChenBangControllor.getInstance().updatePayPassword(HashMapUtils.getHashMap(hashMap), activity, object: OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                //密码设置成功
                ToastUtil.getInstance(context).shortToast("密码设置成功")
                Share.get().saveIsSetPPwd("0")
                RefreshListener.onNotity("UpdatePayPwdActivity")
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(context).shortToast(error.toString())
                } else if (errorType == 3) {
                    var intent = Intent()
                    intent.setClass(context, AccountLoginActivity::class.java)
                    context?.startActivity(intent)
                } else {
                    LogUtils.logE(error)
                }
            }

        })
    }

    /**
     * The response body must be exactly the string "true" to pass. Any other body, including null,
     * shows the wrong-password toast and leaves the pager on step 0 so the user can retry.
     */
    fun verifyPayPwd(payPwd:String) {
        var hashMap= HashMap<String,String>()
        hashMap["payPwd"]= payPwd
        ChenBangControllor.getInstance().verifyPayPwd(HashMapUtils.getHashMap(hashMap), activity, object: OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("data=$data")
                if ("true"==data){
                    LogUtils.logE("验证旧密码通过")
                    pager.setCurrentItem(1,false)
                }else{
                    ToastUtil.getInstance(context).shortToast("密码错误")
                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(context).shortToast(error.toString())
                } else if (errorType == 3) {
                    var intent = Intent()
                    intent.setClass(context, AccountLoginActivity::class.java)
                    context?.startActivity(intent)
                } else {
                    LogUtils.logE(error)
                }
            }

        })
    }

    /**
     * The countdown starts only in the success callback, so a failed send leaves the get-code
     * button free to be tapped again at once.
     */
    fun sendCode(phone:String) {
        var hashMap= HashMap<String,String>()
        hashMap["mobile"]= phone
        ChenBangControllor.getInstance().sendUpdateCode(HashMapUtils.getHashMap( hashMap), activity, object: OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                ToastUtil.getInstance(context).shortToast("发送验证码成功")
                countDownTimer.start()
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(context).shortToast(error.toString())
                } else if (errorType == 3) {
                    var intent = Intent()
                    intent.setClass(context, AccountLoginActivity::class.java)
                    context?.startActivity(intent)
                } else {
                    LogUtils.logE(error)
                }
            }

        })
    }
}
