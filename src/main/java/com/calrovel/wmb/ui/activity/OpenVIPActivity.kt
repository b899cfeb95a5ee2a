/*
 * Builds the membership page: loadImage requests an image URL from the server and shows it in
 * im_vip. The open button decides by login state. A logged-in user goes to PayMoneyActivity with a
 * fixed bundle of extras. Anyone else is sent to AccountLoginActivity, and no payment data is
 * passed. The image request and the button are independent, so the button works even if the image
 * fails to load.
 */
package com.calrovel.wmb.ui.activity

import android.os.Bundle
import android.view.View

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GlideUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.VipUrlbean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.goods.PayMoneyActivity
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import kotlinx.android.synthetic.main.activity_open_vip.*

import java.util.HashMap

class OpenVIPActivity : BaseSwipeBackActivity(), View.OnClickListener {

    override fun initView() {
        super.initView()
        layout_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        layout_title.text = "尊享会员"
        loadImage()
        open.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val share = Share.get()
                // Login is stored as a string flag, and only the exact value "1" counts as logged
                // in.
                if (share.isLogin.equals("1")) {
                    val bundle = Bundle()
                    // These three values are fixed and are the same for every user.
                    // PayMoneyActivity reads them by key.
                    bundle.putString("orderSn", "mm")
                    bundle.putString("money", "298")
                    bundle.putString("hqvip", "hqvip")
                    openActivity(PayMoneyActivity::class.java, bundle)
                } else {
                    openActivity(AccountLoginActivity::class.java)
                }
            }

        })
    }

    fun loadImage() {
        // The map stays empty, so the request carries no parameters.
        var maps = HashMap<String, String>()
        ChenBangControllor.getInstance().getloadImg(maps, activity, object : OnBaseDataListener<String> {

            override fun onNewData(data: String?) {
                var bean = GsonUtils.GsonToBean(data, VipUrlbean::class.java)
                // The parsed bean's url is passed straight to GlideUtils, which loads it into
                // im_vip.
                GlideUtils.getInstance(mContext).loadView(bean.url, im_vip)
            }

            override fun onError(errorType: Int, error: String?) {
                // Only errorType 1 is shown to the user as a toast; every other type is only
                // logged.
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                }
            }

        })
    }

    override fun onClick(v: View?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_open_vip
    }

}
