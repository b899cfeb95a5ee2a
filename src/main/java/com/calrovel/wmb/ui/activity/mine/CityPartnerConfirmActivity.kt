/*
 * Shows the screen after a city partner application succeeds. The back arrow closes only this
 * screen, while the return button also passes "CityPartnerActivity" to AppManager.destoryActivity
 * before it finishes.
 */
package com.calrovel.wmb.ui.activity.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.wmb.R

/**
 * 城市合伙人-提交成功界面
 */
class CityPartnerConfirmActivity : BaseSwipeBackActivity(), View.OnClickListener {

    override fun setLayoutId(): Int {
        return R.layout.activity_city_partner_confirm
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.layout_title).setText("城市合伙人")
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_city_partner_return).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.layout_back -> finish()

            R.id.tv_city_partner_return -> {
                // This name must match the one that CityPartnerActivity passed to
                // AppManager.addDestoryActivity before it opened this screen.
                AppManager.destoryActivity("CityPartnerActivity")
                finish()
            }
        }

    }

}
