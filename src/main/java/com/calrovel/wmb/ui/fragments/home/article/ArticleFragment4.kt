/*
 * Provides the fourth pager page, a vertical RecyclerView of ArticleListBean rows. The fragment
 * keeps the pager, the list and a SmartRefreshLayout handed in by its creator, and shares the
 * refresh layout with its sibling pages. onCreateView inflates the page and registers it under
 * index 3. onActivityCreated builds the row adapter and binds the load-more callback, relying on
 * the view created in the step before. Unlike its siblings, this page's load-more callback also
 * writes a log line before closing the footer.
 */
package com.calrovel.wmb.ui.fragments.home.article

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.utils.LogUtils
import com.calrovel.widget.viewpager.CustomViewpager
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.article.ArticleListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ArticleFragment4 constructor(vp:CustomViewpager,data:List<ArticleListBean>,smartRefreshLayout: SmartRefreshLayout) :Fragment() {

    var vps:CustomViewpager = vp

    var data: List<ArticleListBean> = data

    var smartRefreshLayout: SmartRefreshLayout = smartRefreshLayout

    /**
     * Assigned in initialize and null before that; every onActivityCreated replaces it with a new
     * adapter.
     */
    private var adapter: BaseRecyclerAdapter<ArticleListBean>?=null
    /**
     * 是否要渲染
     */
    var canExcute=true

    var isFirstExcute = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_vp_article4, container, false)
        // Registers this page's root view with the pager at index 3, so the pager can look up the
        // view for that position.
        vps.setObjectForPosition(inflate, 3)
        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Cleared on first use, so later onActivityCreated calls skip the re-apply but still
        // rebuild the adapter and listener.
        if (canExcute){
            canExcute=false
            // re-apply the current visibility hint once
            userVisibleHint=userVisibleHint
        }
        initialize()
        bindEvent()
    }

    fun initialize() {
        adapter=object : BaseRecyclerAdapter<ArticleListBean>(activity,
            this.data,R.layout.adapter_vp_article){
            override fun convert(holder: BaseRecyclerHolder, item: ArticleListBean, position: Int, isScrolling: Boolean) {
                holder.setText(R.id.tv_article_title,item.articleTitle)
                holder.setText(R.id.tv_article_author,item.articleAuthor)
                holder.setText(R.id.tv_article_date,item.createTime.toString())
                // A missing icon falls back to the launcher mipmap. Because an image is set either
                // way, a reused row holder cannot show a stale picture.
                if (item.articleIcon!=null){
                    holder.setImageByUrl(R.id.riv_article_img, item.articleIcon)
                }else{
                    holder.setImageResource(R.id.riv_article_img, R.mipmap.ic_launcher)
                }
            }
        }
        // Uses a vertical, non-reversed LinearLayoutManager. view!! holds here only because
        // onCreateView has already returned the inflated layout.
        view!!.findViewById<RecyclerView>(R.id.rv_vp_article4).layoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL,false)
        view!!.findViewById<RecyclerView>(R.id.rv_vp_article4).adapter = adapter
    }

    fun bindEvent() {
        // The layout is shared between pages, so this call replaces any load-more listener that an
        // earlier page registered.
        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                // Writes a fixed message through LogUtils.logE each time the user pulls up.
                LogUtils.logE("上拉加载更多")
                // Ends the footer's loading state after a 2000 ms delay; nothing is appended to
                // the list.
                smartRefreshLayout.finishLoadmore(2000)
            }

        })
    }
}
