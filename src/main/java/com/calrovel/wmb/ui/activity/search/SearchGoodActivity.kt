/*
 * Shows results for the text passed in as "searchText" on three fragment tabs, with each fragment
 * built from that text. Searching again from ev_searchGood sends the new text to all three
 * fragments through RefreshListener, addressed by fragment name with the "search" key. The pager
 * listener records the last selected tab in flag. Selecting the price tab when flag already names
 * it toggles priceUp and sends "1" or "0" to the price fragment. onRefresh stores the value it
 * receives in classid as an Int.
 */
package com.calrovel.wmb.ui.activity.search

import android.view.View
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.ui.dialog.FiltrateGoodDialog
import com.calrovel.wmb.ui.fragments.MyFragmentPagerAdapter
import com.calrovel.wmb.ui.fragments.home.good.GoodFragment
import com.calrovel.wmb.ui.fragments.home.good.GoodGradeFragment
import com.calrovel.wmb.ui.fragments.home.good.GoodPriceFragment
import com.calrovel.wmb.ui.fragments.home.weight.PagerSlidingTabStripHome3
import kotlinx.android.synthetic.main.activity_search_good.*

class SearchGoodActivity : BaseSwipeBackActivity(), View.OnClickListener {
    var searchText: String = ""
    override fun setLayoutId(): Int {
        return R.layout.activity_search_good
    }

    // Stays -1 until onRefresh runs; an obj whose text is not a number makes toInt() throw
    // NumberFormatException.
    var classid: Int = -1
    override fun initView() {
        super.initView()
        AppManager.addDestoryActivity(this, "SearchGoodActivity")
        // extras is read without a null check, so the activity has to be started with a bundle, as
        // SearchActivity does.
        if (intent.extras.getString("searchText") != null) {
            searchText = intent.extras.getString("searchText")
            ev_searchGood.setText(searchText)
        }
        // The fragments are created with searchText, so it must be read from the intent before
        // this call.
        initFragmentPager(cvp_searchGood, psTab_searchGood)
        // With three pages, a limit of 2 keeps every tab alive from any position, so each fragment
        // keeps its loaded results while the user switches tabs.
        cvp_searchGood.setOffscreenPageLimit(2)
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_searchGood_back.setOnClickListener(this)
        tv_filtrate.setOnClickListener(this)
        tv_searching.setOnClickListener(this)
    }

    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        classid = obj.toString().toInt()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_searchGood_back -> {
                finish()
            }
            R.id.tv_filtrate -> FiltrateGoodDialog(mContext).show()
            R.id.tv_searching -> {
                LogUtils.logE("搜索：" + ev_searchGood.text.toString())
                // The same text goes to all three fragments, so every sort order reloads, not only
                // the visible one.
                RefreshListener.onNotity("GoodFragment", "search", ev_searchGood.text.toString())
                RefreshListener.onNotity("GoodPriceFragment", "search", ev_searchGood.text.toString())
                RefreshListener.onNotity("GoodGradeFragment", "search", ev_searchGood.text.toString())
            }
        }
    }

    // Starts empty, so the first selection of the price tab records it without toggling the order.
    var flag: String = ""
    var priceUp = true

    //适配器切换监听
    fun initFragmentPager(viewPager: ViewPager, pagerSlidingTabStrip: PagerSlidingTabStripHome3) {
        // Positions 0, 1 and 2 here match the titles array and the position checks in
        // onPageSelected below.
        val fragments = arrayListOf<Fragment>(GoodFragment.newInstance(searchText,""), GoodPriceFragment.newInstance(searchText,""), GoodGradeFragment.newInstance(searchText,""))
        val titles = arrayOf("销量", "价格", "评分")
        viewPager.setAdapter(MyFragmentPagerAdapter(supportFragmentManager, fragments, titles))
        pagerSlidingTabStrip.setViewPager(viewPager)
        pagerSlidingTabStrip.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    flag = "GoodFragment"
                } else if (position == 1) {
                    // flag still holds the tab selected before this one, so moving from another
                    // tab to price leaves priceUp unchanged.
                    if (flag == "GoodPriceFragment") {
                        // a second tap on the price tab flips its order: "1" low to high, "0" high to low
                        priceUp = !priceUp
                        RefreshListener.onNotity("GoodPriceFragment", "search", if (priceUp) "1" else "0")
                    }
                    flag = "GoodPriceFragment"
                } else if (position == 2) {
                    flag = "GoodGradeFragment"
                }
            }
        })
        viewPager.setCurrentItem(0)
    }

}
