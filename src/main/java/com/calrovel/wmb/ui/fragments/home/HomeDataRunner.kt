/*
 * Shows the home data reply on HomeFragment. It parses the JSON into HomeDataBean and fills the
 * recommended classes, the three advert images, and, once, the goods and article pagers. Both
 * callbacks stop the pull-to-refresh first and do nothing if the fragment's view is already gone.
 * Later refreshes only renew the recommended list and the adverts, because a pager that already
 * has an adapter is left as it is.
 */
package com.calrovel.wmb.ui.fragments.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GlideUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.home.HomeDataBean
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.calrovel.wmb.ui.fragments.MyFragmentPagerAdapter
import com.calrovel.wmb.ui.fragments.home.article.ArticleFragment
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 首页数据: recommended classes (HomeRecommendAdapter), the three adverts (a tap opens the goods
 * named by resUrl), and, the first time, the goods pager ("推荐" with every recommended goods, then
 * one page per class) and the article pager (one page per article class).
 */
class HomeDataRunner(val task: HomeDataTask) : OnBaseDataListener<String> {

    override fun onNewData(data: String?) {
        val fragment = task.fragment
        // A reply that comes after the page's view is gone (another tab, or the screen closed) has nothing to show.
        if (fragment.view == null) return
        // This stops the pull-to-refresh indicator for this load before any parsing, whatever the
        // reply holds.
        fragment.refresh_home.finishRefresh()
        val bean = GsonUtils.GsonToBean(data, HomeDataBean::class.java)
        // Each reply builds a new adapter, so the recommended list always shows the latest
        // classes.
        fragment.rv_home_recommend.adapter = HomeRecommendAdapter(this, fragment.activity, bean.homeRecommend, R.layout.adapter_home_recommend)
        val adverts = listOf(fragment.iv_home_adv1 to bean.head_one_adv, fragment.iv_home_adv2 to bean.head_two_adv, fragment.iv_home_adv3 to bean.head_three_adv)
        for ((image, advs) in adverts) {
            // Only the first advert of each slot is used. A null or empty list hides that slot's
            // image.
            val adv = advs?.firstOrNull()
            image.visibility = if (adv == null) View.GONE else View.VISIBLE
            if (adv != null) {
                GlideUtils.getInstance(fragment.activity).loadView(adv.advUrl, image)
                image.setOnClickListener {
                    val bundle = Bundle()
                    // The advert's resUrl is passed as the goods id that GoodDetailActivity opens.
                    bundle.putString("goodsId", adv.resUrl)
                    fragment.openActivity(GoodDetailActivity::class.java, bundle)
                }
            }
        }
        val recommends = bean.homeRecommend
        val goodsPager = fragment.cvp_home_goods
        // This builds the pager only once. An empty or missing class list leaves it unset, so the
        // next load tries again.
        if (goodsPager.adapter == null && !recommends.isNullOrEmpty()) {
            // Page 0 holds every class's goods in class order, and a class with null goods adds
            // nothing. For example, class A with 2 goods and class B with null give 2 goods on
            // page 0.
            val pages = arrayListOf<Fragment>(HomeEecommendGoodFragment(0, goodsPager, recommends.flatMap { it.goodsListVo ?: emptyList() }))
            // Class pages start at index 1, because "推荐" takes page 0. In that example, A is page
            // 1 and B is page 2.
            recommends.forEachIndexed { i, item -> pages.add(HomeGoodFragment(i + 1, goodsPager, item.classId)) }
            // The titles are built in the same order as the pages, so titles[i] labels pages[i].
            goodsPager.adapter = MyFragmentPagerAdapter(fragment.childFragmentManager, pages, arrayOf("推荐") + recommends.map { it.className })
            fragment.ps_home_goods.setViewPager(goodsPager)
        }
        val classes = bean.articleClasses
        val articlePager = fragment.cvp_home_article
        if (articlePager.adapter == null && !classes.isNullOrEmpty()) {
            // Each article page gets its index, its class id and the home's refresh layout.
            val pages = classes.mapIndexed { i, item -> ArticleFragment(i, articlePager, item.acId, fragment.refresh_home) }
            articlePager.adapter = MyFragmentPagerAdapter(fragment.childFragmentManager, pages, classes.map { it.acName }.toTypedArray())
            fragment.ps_home_article.setViewPager(articlePager)
            // Every article page sets the home's load-more when it starts; the page on show takes it
            // back when chosen, and once the pager has laid out its first pages.
            fragment.ps_home_article.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = pages[position].bindEvent()

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // An offset of 0 means the pager has settled exactly on this position.
                    if (positionOffset == 0f) pages[position].bindEvent()
                }
            })
        }
    }

    override fun onError(errorType: Int, error: String?) {
        if (task.fragment.view == null) return
        task.fragment.refresh_home.finishRefresh()
        // Error type 1 is shown to the user as a toast; every other type is only logged.
        if (errorType == 1) {
            task.fragment.showToask(error.toString())
        } else {
            LogUtils.logE(error)
        }
    }
}
