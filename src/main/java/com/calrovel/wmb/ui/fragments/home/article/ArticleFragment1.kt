/*
 * Shows a fixed list of articles, passed in through the constructor, in a RecyclerView on one
 * pager page. onActivityCreated builds the adapter over that list and attaches it to the page's
 * RecyclerView. It then binds a load-more listener that loads nothing and only closes the footer
 * after a delay. No network request is made, so the list shown is the one given at construction.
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
import com.calrovel.widget.viewpager.CustomViewpager
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.article.ArticleListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * The pager, data and refresh layout are passed through the constructor; there is no no-argument
 * constructor.
 */
class ArticleFragment1 : Fragment {

    var vps: CustomViewpager
    var data: List<ArticleListBean>
    var smartRefreshLayout: SmartRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_vp_article1, container, false)
        // The root view is always registered with the pager under position 0.
        vps.setObjectForPosition(view, 0)
        return view
    }

    var canExcute: Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // canExcute limits this to the first onActivityCreated. Assigning userVisibleHint to
        // itself calls setUserVisibleHint with its current value.
        if (canExcute) {
            canExcute = false
            userVisibleHint = userVisibleHint
        }
        initialize()
        bindEvent()
    }

    var isFirstExcute: Boolean = true

    constructor(vp: CustomViewpager, data: List<ArticleListBean>, smartRefreshLayout: SmartRefreshLayout) : super() {
        this.vps = vp
        this.data = data
        this.smartRefreshLayout = smartRefreshLayout
    }

    private var adapter: BaseRecyclerAdapter<ArticleListBean>? = null


    fun initialize() {
        // The adapter is built once over the list given to the constructor and is never rebuilt.
        adapter = object : BaseRecyclerAdapter<ArticleListBean>(activity, data, R.layout.adapter_vp_article) {
            override fun convert(holder: BaseRecyclerHolder, item: ArticleListBean, position: Int, isScrolling: Boolean) {
                holder.setText(R.id.tv_article_title, item.articleTitle)
                holder.setText(R.id.tv_article_author, item.articleAuthor)
                // createTime is shown as its raw toString value, not as a formatted date.
                holder.setText(R.id.tv_article_date, item.createTime.toString())
                // A null icon URL falls back to the launcher icon.
                if (item.articleIcon != null)
                    holder.setImageByUrl(R.id.riv_article_img, item.articleIcon)
                else
                    holder.setImageResource(R.id.riv_article_img, R.mipmap.ic_launcher)

            }
        }
        // onActivityCreated runs after onCreateView has returned the view, so getView() is set
        // here; outside that order the `!!` would throw.
        getView()!!.findViewById<RecyclerView>(R.id.rv_vp_article1).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        getView()!!.findViewById<RecyclerView>(R.id.rv_vp_article1).adapter = adapter
    }

    fun bindEvent() {
        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {

                // Load-more closes after a 2000 ms delay without adding rows.
                smartRefreshLayout.finishLoadmore(2000)
            }
        })
    }
}
