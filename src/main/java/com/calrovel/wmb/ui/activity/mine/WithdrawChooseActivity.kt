/*
 * Lets the user pick one of two withdrawal options and reports the choice back to the
 * balance-withdraw screen. initView takes the starting type from the launching intent. Each row
 * click sets type (1 or 2), swaps the check marks, sends type under the
 * "MyBalanceWithdrawActivity" tag through RefreshListener and closes the screen.
 */
package com.calrovel.wmb.ui.activity.mine

import android.view.View

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.wmb.R

import kotlinx.android.synthetic.main.activity_withdraw_choose.*

class WithdrawChooseActivity : BaseSwipeBackActivity() {

    var type: Int = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_withdraw_choose
    }

    override fun initView() {
        super.initView()
        layout_title.text = "选择"
        intent.extras.getInt("type")
        // The intent must carry extras; if the "type" key is absent, getInt returns 0.
        type = intent.extras.getInt("type")
    }

    override fun bindEvent() {
        super.bindEvent()

        layout_back.setOnClickListener {
            finish()
        }

        ll_zfb.setOnClickListener {
            type = 1
            iv_checked_zfb.visibility = View.VISIBLE
            iv_checked_wx.visibility = View.GONE
            // The listener registered under this tag receives the chosen type, here 1.
            RefreshListener.onNotity("MyBalanceWithdrawActivity", type)
            finish()
        }

        ll_wx.setOnClickListener {
            type = 2
            iv_checked_zfb.visibility = View.GONE
            iv_checked_wx.visibility = View.VISIBLE
            RefreshListener.onNotity("MyBalanceWithdrawActivity", type)
            finish()
        }
    }
}
