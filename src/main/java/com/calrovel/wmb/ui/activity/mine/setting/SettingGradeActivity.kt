package com.calrovel.wmb.ui.activity.mine.setting

import android.view.View
import com.calrovel.base.BaseSwipeBackActivity

/**
 * describe：设置水平
 */
class SettingGradeActivity:BaseSwipeBackActivity(),View.OnClickListener {
    /**
     * Both members throw NotImplementedError, so opening this screen fails at once.
     */
    override fun onClick(v: View?) {
        TODO("not implemented")
    }

    override fun setLayoutId(): Int {
        TODO("not implemented")
    }
}
