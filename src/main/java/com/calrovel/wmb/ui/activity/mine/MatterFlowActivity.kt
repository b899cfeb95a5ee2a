/*
 * Shows the activity_order_details layout in a swipe-back screen; it binds no views and sets no
 * title of its own.
 */
package com.calrovel.wmb.ui.activity.mine

import android.view.View

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.wmb.R

class MatterFlowActivity : BaseSwipeBackActivity(),View.OnClickListener{
    override fun setLayoutId(): Int {
        return  R.layout.activity_order_details;
    }

    override fun onClick(v: View?) {
        TODO("not implemented")
    }
}
