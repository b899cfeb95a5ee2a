/*
 * Shows one goods class as three tabbed lists. Each list gets the same classid, and the title
 * comes from an extra. MyFragmentPagerAdapter holds the fragments, and the tab strip is bound to
 * the pager only after the adapter is set.
 */
package com.calrovel.wmb.ui.activity.goods

import android.support.v4.app.Fragment
import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.wmb.R
import com.calrovel.wmb.ui.fragments.MyFragmentPagerAdapter
import com.calrovel.wmb.ui.fragments.home.good.GoodFragment
import com.calrovel.wmb.ui.fragments.home.good.GoodGradeFragment
import com.calrovel.wmb.ui.fragments.home.good.GoodPriceFragment
import kotlinx.android.synthetic.main.activity_good_classify.*

/** Goods of one class (extras title and classid) in three tabs: by sales, by price, by rating. */
class GoodClassifyActivity : BaseSwipeBackActivity() {

    override fun setLayoutId(): Int = R.layout.activity_good_classify

    override fun initView() {
        super.initView()
        // Registers this screen with AppManager under the key "GoodClassifyActivity", so it can
        // later be closed by that name.
        AppManager.addDestoryActivity(this, "GoodClassifyActivity")
        layout_title.text = intent.getStringExtra("title")
        val classid = intent.getStringExtra("classid")
        // Each list is built with an empty first argument and the classid. The order must match
        // the tab titles on the next line.
        val fragments = arrayListOf<Fragment>(GoodFragment.newInstance("", classid), GoodPriceFragment.newInstance("", classid), GoodGradeFragment.newInstance("", classid))
        vp_goodClassify.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragments, arrayOf("销量", "价格", "评分"))
        // With a limit of 2, all three pages stay alive, so switching tabs does not rebuild a list
        // or load it again.
        vp_goodClassify.offscreenPageLimit = 2
        psTab_goodClassify.setViewPager(vp_goodClassify)
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener { finish() }
    }
}
