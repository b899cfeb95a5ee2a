/*
 * Shows one ViewPager page as a paged list of articles for a single article class.
 * onActivityCreated starts the first request and then binds the load-more listener, which raises
 * page and requests again. Each request is sent from a Timer thread 100 ms after being scheduled
 * and posts artClassId, page and rows to ChenBangControllor. On success the JSON is parsed, merged
 * with earlier pages and shown through a fresh adapter; on error the message is shown or logged
 * and page is rolled back. The fields page, list and adapter carry state between these calls.
 */
package com.calrovel.wmb.ui.fragments.home.article

import com.calrovel.wmb.net.ChenBangHttp
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.reflect.TypeToken
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.DateUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.viewpager.CustomViewpager
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.article.ArticleListBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.H5WebActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

import java.util.Timer
import java.util.TimerTask

/**
 * The pager, position, class id and refresh layout arrive through the constructor, so the lint
 * check for a public no-argument fragment constructor is suppressed.
 */
@SuppressLint("ValidFragment")
class ArticleFragment : Fragment {

    /**
     * Position under which this page's root view is handed to the pager in onCreateView.
     */
    var index: Int = 0
    var vps: CustomViewpager
    var articleId: Int = 0
    var smartRefreshLayout: SmartRefreshLayout
    var list: List<ArticleListBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_vp_article0, container, false)
        // The inflated root view is registered with the pager for this page's index.
        vps.setObjectForPosition(view, index)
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
        // The first request is only scheduled here and goes out about 100 ms later, after
        // bindEvent has attached the load-more listener.
        initialize()
        bindEvent()
    }

    var isFirstExcute: Boolean = true

    @SuppressLint("ValidFragment")
    constructor(index: Int, vp: CustomViewpager, articleId: Int, smartRefreshLayout: SmartRefreshLayout) : super() {
        this.index = index
        this.vps = vp
        this.articleId = articleId
        this.smartRefreshLayout = smartRefreshLayout
    }

    private var adapter: BaseRecyclerAdapter<ArticleListBean>? = null


    fun initialize() {
        articleList()
    }

    /**
     * One-based page number sent with each request. It rises before a load-more request and falls
     * back when that request fails, so it stays at the last page that loaded.
     */
    var page: Int = 1

    fun bindEvent() {
        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                LogUtils.logE("上拉加载更多")
                // If nothing has loaded yet, or the last result was empty, the footer is closed at
                // once and no request is sent.
                if (list.isNullOrEmpty())
                    smartRefreshLayout.finishLoadmore()
                else {
                    page++
                    articleList()
                }
            }
        })
    }

    /**
     * Page size sent with every request.
     */
    var rows: Int = 10

    fun articleList() {
        // Each call creates a new Timer, and the whole request and its callbacks start from that
        // timer's thread after 100 ms.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // All values are sent as strings; for articleId 3 on the second page the map holds
                // artClassId "3", page "2" and rows "10".
                var map: HashMap<String, String> = HashMap<String, String>()
                map.put("artClassId", "" + articleId)
                map.put("page", "" + page)
                map.put("rows", "" + rows)
                ChenBangControllor.getInstance().articleList(map, activity, object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        LogUtils.logE("文章======$data")
                        // This local list shadows the field, and convert and the click listener
                        // below read it.
                        var list: List<ArticleListBean> = GsonUtils.GsonToList<ArticleListBean>(data,object :TypeToken<List<ArticleListBean>>(){})
                        // A later page is added after the pages loaded before it, and the whole list
                        // is kept in the field that load-more checks.
                        if (page > 1) list = this@ArticleFragment.list.orEmpty() + list
                        this@ArticleFragment.list = list
                        // Each response builds a new adapter over every page loaded so far and
                        // replaces the previous one.
                        adapter = object : BaseRecyclerAdapter<ArticleListBean>(activity, list, R.layout.adapter_vp_article) {
                            override fun convert(holder: BaseRecyclerHolder, item: ArticleListBean, position: Int, isScrolling: Boolean) {
                                // Rows are filled only when the merged list is non-empty.
                                if (!list.isEmpty()) {
                                    holder.setText(R.id.tv_article_title, item.articleTitle)
                                    holder.setText(R.id.tv_article_author, item.articleAuthor)
                                    // createTime is turned into a yyyy-MM-dd date string by
                                    // DateUtils.
                                    holder.setText(R.id.tv_article_date, DateUtils.transferLongToDate("yyyy-MM-dd",  item.createTime))
                                    holder.setImageByUrl(R.id.riv_article_img, item.articleIcon)
                                }
                            }
                        }
                        // getView() may be null here if the fragment's view is gone when the
                        // response arrives; the list is then not attached.
                        val rv = getView()?.findViewById<RecyclerView>(R.id.rv_vp_article0)
                        rv?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        rv?.adapter = adapter
                        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                            override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                                var intent1: Intent = Intent(activity, H5WebActivity::class.java)
                                // The clicked position indexes the same merged list the adapter
                                // was built over, so it picks the tapped article.
                                intent1.putExtra("title", list.get(position).articleTitle)
                                // The page URL is HOST2 plus the article page path, with this
                                // article's id as the articleId query value.
                                intent1.putExtra("url", ChenBangHttp.HOST2 + "app-api/article.html?articleId=" + list.get(position).articleId)
                                intent1.putExtra("tag", "article")
                                intent1.putExtra("img", list.get(position).articleIcon)
                                startActivity(intent1)
                            }
                        })

                        // Page 1 starts no load-more, so only later pages close the footer here.
                        if (page > 1) {
                            smartRefreshLayout.finishLoadmore()
                        }
                    }

                    override fun onError(errorType: Int, error: String?) {
                        // Messages with errorType 1 are shown as a toast; any other type is only
                        // logged.
                        if (errorType == 1) {
                            ToastUtil.getInstance(activity).shortToast(error)
                        } else {
                            LogUtils.logE(error)
                        }
                        // A failed later page steps page back, so the next load-more asks for the
                        // same page again. Closing the footer is posted to the layout's queue.
                        if (page > 1) {
                            page--
                            smartRefreshLayout.post { smartRefreshLayout.finishLoadmore() }
                        }
                    }

                })
            }

        }, 100)
    }
}
