/*
 * Shows store search results as two tabbed pages built from the query the screen opened with. The
 * first page is 综合 and the second is 销量, in the same order as their titles. Re-searching does not
 * rebuild the pages. Instead the edited text goes to each fragment by name through RefreshListener
 * with the action "search". The fragments must be listening under those names for the new text to
 * arrive.
 */
package com.calrovel.wmb.ui.activity.search

import android.support.v4.app.Fragment
import android.view.View
import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.wmb.R
import com.calrovel.wmb.ui.dialog.FiltrateStoreDialog
import com.calrovel.wmb.ui.fragments.MyFragmentPagerAdapter
import com.calrovel.wmb.ui.fragments.home.store.SalesVolumeFragment
import com.calrovel.wmb.ui.fragments.home.store.SynthesizeFragment
import kotlinx.android.synthetic.main.activity_search_store.*

/**
 * Store results of a search ("店铺" in SearchActivity): 综合 and 销量 pages, re-search and the
 * province/city filter, which reaches both pages through RefreshListener.
 */
class SearchStoreActivity : BaseSwipeBackActivity(), View.OnClickListener {
    // Set once in initView from the "searchText" extra and used to create both pages.
    var searchText: String = ""
    override fun setLayoutId(): Int {
        return R.layout.activity_search_store
    }

    override fun initView() {
        super.initView()
        AppManager.addDestoryActivity(this, "SearchStoreActivity")
        // A missing extra becomes "", so the pages start with an empty query instead of null.
        searchText = intent.getStringExtra("searchText") ?: ""
        ev_searchStore.setText(searchText)
        // The fragment order must match the titles array, because MyFragmentPagerAdapter pairs
        // titles[i] with fragments[i].
        val fragments = arrayListOf<Fragment>(SynthesizeFragment.newInstance(searchText), SalesVolumeFragment.newInstance(searchText))
        vp_searchStore.setAdapter(MyFragmentPagerAdapter(supportFragmentManager, fragments, arrayOf("综合", "销量")))
        psTab_searchStore.setViewPager(vp_searchStore)
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_searchStore_back.setOnClickListener(this)
        tv_filtrate.setOnClickListener(this)
        tv_searching.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_searchStore_back -> finish()
            // The dialog is created again on each tap, so it keeps no choices between openings.
            R.id.tv_filtrate -> FiltrateStoreDialog(mContext).show()
            R.id.tv_searching -> {
                // Both pages get the same current box text, each addressed by its own fragment
                // name.
                RefreshListener.onNotity("SynthesizeFragment", "search", ev_searchStore.text.toString())
                RefreshListener.onNotity("SalesVolumeFragment", "search", ev_searchStore.text.toString())
            }
        }
    }
}
