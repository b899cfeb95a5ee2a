/*
 * Fills the about screen's title and back button, then writes the version name behind the word 版本.
 */
package com.calrovel.wmb.ui.activity.mine

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们: the app's name, logo and version
 */
class AboutUsActivity : BaseSwipeBackActivity() {
    override fun setLayoutId(): Int = R.layout.activity_about_us

    override fun initView() {
        super.initView()
        layout_title.text = "关于我们"
        layout_back.setOnClickListener { finish() }
        try {
            // If the version lookup throws, the error is only logged and the label keeps whatever
            // the layout gave it.
            tv_version.text = "版本 " + myclass.getVersionName(this)
        } catch (e: Exception) {
            LogUtils.logE(e.toString())
        }
    }
}
