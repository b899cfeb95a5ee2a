/*
 * Shows the member's coupons in three tabs, one fragment class per state. Each fragment is built
 * with its state code, and the tab strip is bound to the pager once the adapter holds them.
 */
package com.calrovel.wmb.ui.activity.mine

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.wmb.R
import com.calrovel.wmb.ui.fragments.MyFragmentPagerAdapter
import com.calrovel.wmb.ui.fragments.mine.CouponExpireFragment
import com.calrovel.wmb.ui.fragments.mine.CouponUsedFragment
import com.calrovel.wmb.ui.fragments.mine.CouponValidFragment

/** 我的优惠券: the member's coupons by state, valid "0", used "1", expired "2"; each tab loads when shown. */
class MyCouponActivity : BaseSwipeBackActivity() {

    override fun setLayoutId(): Int = R.layout.activity_my_coupon

    override fun initView() {
        super.initView()
        val pager = findViewById<ViewPager>(R.id.vp_coupon)
        pager.adapter = MyFragmentPagerAdapter(supportFragmentManager,
                listOf<Fragment>(CouponValidFragment("0"), CouponUsedFragment("1"), CouponExpireFragment("2")), arrayOf("未使用", "已使用", "已过期"))
        findViewById<TabLayout>(R.id.tab_coupon).setupWithViewPager(pager)
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<View>(R.id.layout_back).setOnClickListener { finish() }
    }
}
