/*
 * Builds the home page and loads its parts one after another on a timer. Each task's reply starts
 * the next step through gvList() and homeData(). The grid and banner taps open the class list and
 * the goods detail, and the search, flash sale and VIP entries open their screens. Pull-to-refresh
 * calls load() again, which runs the whole chain from the banners.
 */
package com.calrovel.wmb.ui.fragments.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.widget.imageview.GlideImageLoader
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.good.GoodListBean
import com.calrovel.wmb.bean.home.BannerBean
import com.calrovel.wmb.bean.home.HomeGvBean
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.calrovel.wmb.ui.activity.OpenVIPActivity
import com.calrovel.wmb.ui.activity.goods.ActGoodsActivity
import com.calrovel.wmb.ui.activity.goods.GoodClassifyActivity
import com.calrovel.wmb.ui.activity.search.SearchActivity
import com.calrovel.wmb.ui.fragments.home.adapter.HomeGvAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.syvetor.lohas.other.base.BaseWaWaAdapter
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.Timer

/**
 * 首页 (tab 0 of MainActivity): search bar, banner, class grid, flash sale and VIP entries, adverts,
 * recommended classes, a pager of goods by class and a pager of articles by class. The parts load in
 * a chain on a timer: BannerTask -> gvList() -> GvListTask -> homeData() -> HomeDataTask; pulling
 * down starts the chain again.
 */
class HomeFragment : CpBaseFragment() {
    var list: List<BannerBean>? = null
    var gvlist: List<HomeGvBean>? = null
    var homeGvAdapter: HomeGvAdapter? = null
    var goodlist: BaseRecyclerAdapter<GoodListBean>? = null
    /**
     * Timer(true) runs its tasks on one background daemon thread, one task at a time, and that
     * thread does not keep the process alive.
     */
    private val timer = Timer(true)

    companion object {
        fun newInstance(): HomeFragment = HomeFragment()
    }

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    /**
     * initialize() and bindEvent() reach the layout's views, so they run only after the view and
     * activity exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialize()
        bindEvent()
    }

    override fun initialize() {
        banner_home.setImageLoader(GlideImageLoader())
        // BannerTask keeps list in the order of the images shown: page i opens the goods list[i] names
        banner_home.setOnBannerListener { position ->
            val bundle = Bundle()
            bundle.putString("goodsId", list!![position].resUrl)
            openActivity(GoodDetailActivity::class.java, bundle)
        }
        homeGvAdapter = HomeGvAdapter(mContext)
        homeGvAdapter!!.setClickLister(object : BaseWaWaAdapter.OnReBaseClickLister<HomeGvBean> {
            override fun onItemClick(view: View, bean: HomeGvBean) {
                val bundle = Bundle()
                bundle.putString("title", bean.gcName)
                // The class id is passed as text under "classid".
                bundle.putString("classid", "" + bean.gcId)
                openActivity(GoodClassifyActivity::class.java, bundle)
            }
        })
        gv_home.adapter = homeGvAdapter
        rv_home_recommend.layoutManager = LinearLayoutManager(mContext)
        // This starts the load chain on the first show of the page.
        load()
    }

    override fun bindEvent() {
        tv_home_search.setOnClickListener {
            val bundle = Bundle()
            // The "商品" tag opens the search on goods.
            bundle.putString("tag", "商品")
            openActivity(SearchActivity::class.java, bundle)
        }
        tv_home_act.setOnClickListener { openActivity(ActGoodsActivity::class.java) }
        tv_home_vip.setOnClickListener { openActivity(OpenVIPActivity::class.java) }
        refresh_home.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                load()
            }
        })
    }

    /** Home banners are type 1. */
    fun load() {
        // The banners load after 100 ms; gvList() and homeData() then run with no delay when the
        // previous step calls them.
        timer.schedule(BannerTask(this, 1), 100)
    }

    fun gvList() {
        timer.schedule(GvListTask(this), 0)
    }

    fun homeData() {
        timer.schedule(HomeDataTask(this), 0)
    }
}
