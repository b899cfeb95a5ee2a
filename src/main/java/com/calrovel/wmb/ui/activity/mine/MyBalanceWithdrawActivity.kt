/*
 * Collects a withdrawal amount, a payment method and an account number, and submits them as a
 * withdrawal application. The ceiling comes from the "money" Double set by MyBalanceActivity. The
 * method row opens WithdrawChooseActivity with the current type, and the choice comes back through
 * onRefresh, which sets type to 1 or 2 and updates the icon, label and hint. Submitting parses the
 * amount, refuses any value above money and then calls addWithdrawAppli.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.view.View
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import kotlinx.android.synthetic.main.activity_my_balance_withdraw.*

class MyBalanceWithdrawActivity : BaseSwipeBackActivity(), View.OnClickListener {

    override fun initView() {
        super.initView()

        layout_title.text = "提现"

        // getDouble yields 0.0 for a missing key, which leaves money at 0.0, so any positive
        // amount is then refused.
        if (intent.extras.getDouble("money") != null){
            money = intent.extras.getDouble("money")
        }


    }

    override fun bindEvent() {
        super.bindEvent()

        layout_back.setOnClickListener(this)
        tv_withdrawing.setOnClickListener(this)
        ll_choose_withdraw.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when(v?.id){

            R.id.layout_back->finish()
            R.id.ll_choose_withdraw->{
                val bundle = Bundle()
                // The current method is sent under "type" to WithdrawChooseActivity.
                bundle.putInt("type",type)
                openActivity(WithdrawChooseActivity::class.java,bundle)
            }
            R.id.tv_withdrawing ->{
                // Empty or non-numeric input returns with no message. Example: with money 120.5,
                // entering "150" shows the toast and sends nothing, while "120.5" is submitted.
                val amount = et_withdraw_money.text.toString().toDoubleOrNull() ?: return
                if (amount>money){
                    showToask("输入金额大于可提现金额")
                    return
                }

                addWithdrawAppli()
            }


        }
    }

    override fun onRefresh(`object`: Any?) {
        super.onRefresh(`object`)
        // Only 1 and 2 change state; any other object leaves type and the displayed method as they
        // were.
        if (`object` == 1) {
            type = `object` as Int

            riv_payment_method.setBackgroundResource(R.mipmap.zfb_icon)
            tv_payment_method.text = "支付宝"

            et_accountNo.hint="支付宝账户/手机号"


        } else if (`object` == 2) {
            type = `object` as Int

            riv_payment_method.setBackgroundResource(R.mipmap.wx_icon)
            tv_payment_method.text = "微信"

            et_accountNo.hint="微信账户/手机号"
        }
    }

    fun addWithdrawAppli() {

        val map = HashMap<String, String>()
        // The amount is sent as the typed text, not as the value parsed in onClick.
        map.put("amount", et_withdraw_money.text.toString())
        map.put("payPwd", "")
        map.put("type", ""+type)
        map.put("accountNo", et_accountNo.text.toString())
        map.put("accountName", "")
        ChenBangControllor.getInstance()
            .addWithdrawAppli(HashMapUtils.getHashMap(map), activity, object :OnBaseDataListener<String>{
                override fun onNewData(under: String?) {
                    // A successful request only shows a toast; the screen stays open and the
                    // fields keep their contents.
                    showToask("申请成功")
                }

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

    // Holds 1 or 2 as set by onRefresh, starting at 1, and is sent as the "type" parameter.
    var type = 1
    var money = 0.0

    override fun setLayoutId(): Int {
        return R.layout.activity_my_balance_withdraw
    }

}
