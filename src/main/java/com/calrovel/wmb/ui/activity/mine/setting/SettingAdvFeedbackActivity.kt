/*
 * Declares a swipe-back activity that acts as its own click listener, supplying its layout through
 * setLayoutId and handling clicks in onClick.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.view.View

import com.calrovel.base.BaseSwipeBackActivity

/**
 * 描述：建议反馈
 */
class SettingAdvFeedbackActivity : BaseSwipeBackActivity(), View.OnClickListener {
    override fun setLayoutId(): Int {
        TODO("not implemented")
    }

    override fun onClick(v: View?) {
        TODO("not implemented")
    }

}
