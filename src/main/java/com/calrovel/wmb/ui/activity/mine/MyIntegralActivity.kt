/*
 * Shows the points balance from an extra over three history tabs. Every tab is a PointsFragment
 * that differs only in its int argument, which is paired by position with the tab titles.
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
import com.calrovel.wmb.ui.fragments.mine.PointsFragment

/** 我的积分: the points held (Int extra "point") and the points history, all / gained / spent. */
class MyIntegralActivity : BaseSwipeBackActivity() {

    override fun setLayoutId(): Int = R.layout.activity_my_integral

    override fun initView() {
        super.initView()
        // A missing extra shows 0.
        findViewById<TextView>(R.id.tv_my_points).text = intent.getIntExtra("point", 0).toString()
        val pager = findViewById<ViewPager>(R.id.vp_points)
        // 0, 1 and 2 pair by position with 全部, 收入 and 支出.
        pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, listOf<Fragment>(PointsFragment(0), PointsFragment(1), PointsFragment(2)),
                arrayOf("全部", "收入", "支出"))
        findViewById<TabLayout>(R.id.tab_points).setupWithViewPager(pager)
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<View>(R.id.layout_back).setOnClickListener { finish() }
    }
}
