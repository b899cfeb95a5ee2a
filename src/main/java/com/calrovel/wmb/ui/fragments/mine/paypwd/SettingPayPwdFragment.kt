/*
 * Runs one page of a pager that sets the pay password through SMS verification. Each page shows
 * the masked stored phone number and a get-code button that requests a code and, on success,
 * starts a countdown on that button. When the six-digit input is finished, the value is written to
 * GlobalUtils.code, and the pager moves from page 0 to 1 or from 1 to 2. The pages pass data only
 * through that shared field.
 */
package com.calrovel.wmb.ui.fragments.mine.paypwd

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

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

@SuppressLint("ValidFragment")
class SettingPayPwdFragment(var index:Int, var pager: NoScrollViewPager) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_setting_pay_pwd,container,false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        bindEvent()
    }

    lateinit var countDownTimer: CountDownTimerUtils
    fun initView() {
        // Built before bindEvent wires the get-code button, because sendCode's success callback
        // starts this timer.
        countDownTimer = CountDownTimerUtils(view!!.findViewById(R.id.tv_payPwd_getCode), 60000, 1000)


        // Every page shows the same masked number, whatever its index.
        view!!.findViewById<TextView>(R.id.tv_payPwd_phone).text=HideDataUtil.hidePhoneNo(Share.get().phone)

    }

    fun bindEvent() {

        view!!.findViewById<TextView>(R.id.tv_payPwd_getCode).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                sendCode(Share.get().phone)
            }

        })

        view!!.findViewById<PayPwdEditText>(R.id.ppet_setPayPwd).initStyle(R.drawable.shape_white_payet, 6, 1f, R.color.cCCCCCC, R.color.black, 20)
        view!!.findViewById<PayPwdEditText>(R.id.ppet_setPayPwd).setOnTextFinishListener(object :PayPwdEditText.OnTextFinishListener{
            override fun onFinish(code: String) {
                // Stored before the index check on every page, so each finished entry overwrites
                // the last one. After pages 0 and 1, GlobalUtils.code holds page 1's digits.
                GlobalUtils.code=code
                // Page 2, or any other index, stores the entry but does not change the page.
                if (index==0){
                    pager.setCurrentItem(1,false)
                }else if(index==1){
                    pager.setCurrentItem(2,false)
                }
            }
        })
    }


    /**
     * Same request as the other pay-password page. Error type 1 shows the server's message, type 3
     * opens the login screen, others are only logged, and the countdown starts only after a
     * successful send.
     */
    fun sendCode(phone:String) {
        var hashMap=HashMap<String,String>()
        hashMap["mobile"]=phone
        ChenBangControllor.getInstance().sendUpdateCode(HashMapUtils.getHashMap(hashMap), activity, object: OnBaseDataListener<String> {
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
