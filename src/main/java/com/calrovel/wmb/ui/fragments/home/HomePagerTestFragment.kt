/*
 * Inflates fragment_cart as a pager page and registers that view with the CustomViewpager at the
 * fixed position 1. It has no loading or visibility logic.
 */
package com.calrovel.wmb.ui.fragments.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrovel.base.CpBaseFragment
import com.calrovel.widget.viewpager.CustomViewpager
import com.calrovel.wmb.R

/**
 * 首页轮播图页面
 */
class HomePagerTestFragment(vp:CustomViewpager) : CpBaseFragment() {

    var vps = vp

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_cart, container, false)
        vps.setObjectForPosition(rootView, 1)
        return rootView
    }
}
