/*
 * Shows two tabbed lists of invited members, both built from AchievementsFragment with a type
 * string. The tab strip is bound to the pager after the adapter is set.
 */
package com.calrovel.wmb.ui.activity.mine

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.wmb.R
import com.calrovel.wmb.ui.fragments.MyFragmentPagerAdapter
import com.calrovel.wmb.ui.fragments.mine.AchievementsFragment

/** 分销管理: the members this member invited (type "1") and those they invited in turn (type "2"). */
class CommissionManagerActivity : BaseSwipeBackActivity() {

    override fun setLayoutId(): Int = R.layout.activity_commission_manager

    override fun initView() {
        super.initView()
        val pager = findViewById<ViewPager>(R.id.vp_achievements)
        // Fragment order must match the titles: "1" pairs with 一级成员 and "2" with 二级成员.
        pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, listOf<Fragment>(AchievementsFragment("1"), AchievementsFragment("2")),
                arrayOf("一级成员", "二级成员"))
        // Done after the adapter is set, because the tabs are built from the pager's pages.
        findViewById<TabLayout>(R.id.tab_achievements).setupWithViewPager(pager)
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<View>(R.id.layout_back).setOnClickListener { finish() }
    }
}
