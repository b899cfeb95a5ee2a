/*
 * Builds five order lists in a fixed order, with the titles in the same order. The tabs are bound
 * to the pager, and then the page given by the tag extra is selected. The tag values listed in the
 * class doc are positions in this list.
 */
package com.calrovel.wmb.ui.activity.mine

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.wmb.R
import com.calrovel.wmb.ui.fragments.MyFragmentPagerAdapter
import com.calrovel.wmb.ui.fragments.mine.orders.OrderFragment
import com.calrovel.wmb.ui.fragments.mine.orders.WaitConsumeOrderFragment
import com.calrovel.wmb.ui.fragments.mine.orders.WaitEvaluateOrderFragment
import com.calrovel.wmb.ui.fragments.mine.orders.WaitPayOrderFragment
import com.calrovel.wmb.ui.fragments.mine.orders.WaitReceivingOrderFragment

/**
 * 我的订单: one tab per order list. The Int extra "tag" picks the first tab shown: 0 all, 1 awaiting
 * payment, 2 awaiting use, 3 awaiting receipt, 4 awaiting review. Each tab loads when first shown.
 */
class MyOrdersActivity : BaseSwipeBackActivity() {

    override fun setLayoutId(): Int = R.layout.activity_my_orders

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.layout_title).text = "我的订单"
        // The order here fixes both the titles and what each tag number opens.
        val fragments = listOf<Fragment>(OrderFragment.newInstance(), WaitPayOrderFragment.newInstance(),
                WaitConsumeOrderFragment.newInstance(), WaitReceivingOrderFragment.newInstance(),
                WaitEvaluateOrderFragment.newInstance())
        val pager = findViewById<ViewPager>(R.id.vp_orders)
        pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragments, arrayOf("全部", "待付款", "待使用", "待收货", "待评价"))
        // All pages stay alive, so each keeps listening for the order changes other screens announce.
        pager.offscreenPageLimit = fragments.size
        findViewById<TabLayout>(R.id.tab_orders).setupWithViewPager(pager)
        // Set last, after the tabs are bound, so the tab strip follows. ViewPager clamps the
        // index, so a tag of 7 opens the last tab.
        pager.currentItem = intent.getIntExtra("tag", 0)
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<View>(R.id.layout_back).setOnClickListener { finish() }
    }
}
