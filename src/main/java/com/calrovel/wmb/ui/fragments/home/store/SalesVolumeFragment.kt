/*
 * Shows a paged list of stores from a search request and opens a store's details when a row is
 * tapped. initialize reads the query text from the arguments and sends the first request for page
 * 1. The load-more listener advances page and repeats whichever query is active: the plain text
 * search, or the region search kept in regionFilter. Each non-empty response is merged into
 * shownStores by mergeStores, and a new adapter is built over the merged list. The host's
 * onRefresh callbacks reset page to 1 and switch between the two queries, and onError rolls back a
 * failed load-more page.
 */
package com.calrovel.wmb.ui.fragments.home.store

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.reflect.TypeToken
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.StoreAddressBean
import com.calrovel.wmb.bean.good.StoreBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.store.StoreDetailsActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_store.*

/**
 *      @des           销量
 *
 */
class SalesVolumeFragment : CpBaseFragment() {

    // Replaced on every non-empty response, so it always wraps the latest merged list and never a
    // single page on its own.
    private var adapter: BaseRecyclerAdapter<StoreBean>? = null

    // Set only by the refresh listener; a first-page success then finishes the header and clears
    // it.
    var isRefresh: Boolean = false //是否点击了刷新
    var canExcute = true
    var isFirstExcute = true
    // Sent as "name" by both search variants; it comes from the "text" argument or from a "search"
    // tag in onRefresh.
    var text = ""
    // One-based page index. A value above 1 marks a load-more, which appends to the shown stores
    // and finishes the footer instead of the header.
    var page = 1
    // Sent as "rows", but the load-more check compares against a literal 10 rather than this
    // field.
    var rows = 10

    // Holds only the most recent response page; the load-more listener reads its size to decide
    // whether to ask for more.
    var lists: List<StoreBean>? = ArrayList()
    // Every store shown so far, across loaded pages.
    private var shownStores: List<StoreBean> = ArrayList()
    // The region filter of the current results, or null for a plain search.
    private var regionFilter: StoreAddressBean? = null

    companion object {
        /**
         * Puts text in the arguments bundle under the "text" key, which initialize reads back.
         */
        fun newInstance(text: String): SalesVolumeFragment {
            val args = Bundle()
            args.putString("text", text)
            val fragment = SalesVolumeFragment()
            fragment.arguments = args
            return fragment
        }
    }
    // The synthetic views refresh_storeList, rv_stores and layout_null used below come from this
    // fragment_store layout.
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_store, container, false)
        return rootView
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (canExcute) {
            canExcute = false
            userVisibleHint = userVisibleHint
        }
        initialize()
        bindEvent()
    }
    // Sends the first page request as soon as the views are set up; bindEvent attaches the
    // listeners after this call returns.
    override fun initialize() {
        if (arguments != null) {
            text = arguments!!.getString("text")
        }

        // The footer provides load-more, while the pull-to-refresh header is switched off.
        refresh_storeList.setRefreshFooter(ClassicsFooter(activity))
        refresh_storeList.setEnableRefresh(false)
        search()
    }

    override fun bindEvent() {
        refresh_storeList.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                isRefresh = true
                search()
            }
        })
        refresh_storeList.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // More is requested only when the last response held at least 10 stores. For
                // example, a page of 7 just ends loading, and page stays where it is.
                if (lists!!.size >= 10) {
                    // page is advanced before the request is sent. If that page comes back empty,
                    // page stays advanced; if the request fails, it is rolled back.
                    page++
                    val filter = regionFilter
                    if (filter != null) search(filter) else search()
                } else {
                    refresh_storeList.finishLoadMore()
                }
            }
        })
    }
    // Plain text search with "order" set to "desc". Every value goes into the map as a string, so
    // page 2 is sent as "2".
    fun search() {
        val map = HashMap<String, String>()
        map["type"] = "2"
        map["name"] = text
        map["conditions"] = "2"
        map["order"] = "desc"
        map["page"] = page.toString() + ""
        map["rows"] = rows.toString() + ""
        ChenBangControllor.getInstance().search(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(result: String?) {
                // lists holds only the response page. For a load-more it is appended to the
                // stores already shown.
                lists = GsonUtils.GsonToList(result, object : TypeToken<List<StoreBean>>() {
                })

                // On an empty or null result, finishRefresh is not called, so the header keeps
                // its loading state.
                if (!lists.isNullOrEmpty()) {
                    //有数据
                    val shown = mergeStores(lists!!)
                    // The whole merged list is rebound each time. For example, 10 stores already
                    // shown plus 10 from page 2 gives an adapter of 20.
                    adapter = object : BaseRecyclerAdapter<StoreBean>(activity, shown, R.layout.adapter_store_list) {
                        override fun convert(helper: BaseRecyclerHolder, item: StoreBean, position: Int, isScrolling: Boolean) {
                            helper.setText(R.id.txt_storeName, item.storeName)
                            helper.setText(R.id.txt_address, item.storeAddress)
                            if (item.storeLogo != null) {
                                helper.setImageByUrl(R.id.img_shop_logo, item.storeLogo)
                            } else {
                                helper.setImageResource(R.id.img_shop_logo, R.mipmap.ic_launcher)
                            }
                        }
                    }
                    rv_stores.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rv_stores.adapter = adapter
                    adapter?.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            val intent = Intent(activity,StoreDetailsActivity::class.java)
                            // The click handler reads the list this adapter was built from, so a
                            // later change to lists does not shift position.
                            intent.putExtra("storeId","" + shown[position].storeId)
                            startActivity(intent)
                        }

                    })
                    // A load-more closes the footer. A first-page result closes the header only
                    // when the refresh listener started it.
                    if (page > 1) {
                        refresh_storeList.finishLoadMore()
                    } else {
                        if (isRefresh) {
                            refresh_storeList.finishRefresh()
                            isRefresh = false
                        }
                    }
                    layout_null.visibility = View.GONE
                } else if (page > 1) {
                    refresh_storeList.finishLoadMore()
                } else {
                    //无数据
                    layout_null.visibility = View.VISIBLE
                }

            }

            // Only a load-more rolls page back, so the next load-more asks for the same page
            // again. A typeCode of 1 shows the returned message; other codes log it and show a
            // generic toast.
            override fun onError(typeCode: Int, errorMessage: String?) {
                if (page > 1) {
                    page--
                    refresh_storeList.finishLoadMore()
                }
                if (typeCode == 1) {
                    showToask(errorMessage.toString())
                } else {
                    LogUtils.logE(errorMessage)
                    showToask("数据异常")
                }

            }
        })
    }
    // This variant filters by region. It sends no "order" key, unlike search(). It uses the
    // current page, which the caller resets for a new filter; load-more repeats it with the
    // same filter.
    fun search(bean: StoreAddressBean) {
        val map = HashMap<String, String>()
        map["type"] = "2"
        // Province and city ids go under the same "cityId" key, and the city loop runs second, so
        // a checked city wins. For example, checked province 3 and checked city 31 send "31". Only
        // the first checked entry of each list counts.
        if (bean.getProvinceMap() != null && bean.getProvinceMap().size > 0) {
            val size = bean.getProvinceMap().size
            for (i in 0 until size) {
                if (bean.getProvinceMap().get(i).isChecked) {
                    map["cityId"] = "" + bean.getProvinceMap().get(i).id
                    break
                }
            }
        }
        if (bean.getCityMap() != null && bean.getCityMap().size > 0) {
            val size = bean.getCityMap().size
            for (i in 0 until size) {
                if (bean.getCityMap().get(i).isChecked) {
                    map["cityId"] = "" + bean.getCityMap().get(i).id
                    break
                }
            }
        }
        map["name"] = text
        map["conditions"] = "2"
        // No region is checked means no "cityId" is sent, so the request filters only by text.
        map["page"] = page.toString() + ""
        map["rows"] = rows.toString() + ""
        ChenBangControllor.getInstance().search(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(result: String?) {
                lists = GsonUtils.GsonToList(result, object : TypeToken<List<StoreBean>>() {
                })

                // The response handling below matches search(): merge, rebuild the adapter, then
                // close the footer or the header.
                if (!lists.isNullOrEmpty()) {
                    //有数据
                    val shown = mergeStores(lists!!)
                    adapter = object : BaseRecyclerAdapter<StoreBean>(activity, shown, R.layout.adapter_store_list) {
                        override fun convert(helper: BaseRecyclerHolder, item: StoreBean, position: Int, isScrolling: Boolean) {
                            helper.setText(R.id.txt_storeName, item.storeName)
                            helper.setText(R.id.txt_address, item.storeAddress)
                            if (item.storeLogo != null) {
                                helper.setImageByUrl(R.id.img_shop_logo, item.storeLogo)
                            } else {
                                helper.setImageResource(R.id.img_shop_logo, R.mipmap.ic_launcher)
                            }
                        }
                    }
                    rv_stores.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rv_stores.adapter = adapter
                    adapter?.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            val intent = Intent(activity,StoreDetailsActivity::class.java)
                            intent.putExtra("storeId","" + shown[position].storeId)
                            startActivity(intent)
                        }

                    })

                    if (page > 1) {
                        refresh_storeList.finishLoadMore()
                    } else {
                        if (isRefresh) {
                            refresh_storeList.finishRefresh()
                            isRefresh = false
                        }
                    }
                    layout_null.visibility = View.GONE
                } else if (page > 1) {
                    refresh_storeList.finishLoadMore()
                } else {
                    //无数据
                    layout_null.visibility = View.VISIBLE
                }

            }

            // Error handling is the same as in search(). The page rollback keeps a failed
            // load-more from skipping a page.
            override fun onError(typeCode: Int, errorMessage: String?) {
                if (page > 1) {
                    page--
                    refresh_storeList.finishLoadMore()
                }
                if (typeCode == 1) {
                    showToask(errorMessage.toString())
                } else {
                    LogUtils.logE(errorMessage)
                    showToask("数据异常")
                }

            }
        })
    }
    // Page 1 replaces the shown stores, and later pages append to them. For example, 10 shown plus
    // a 10-store page 2 gives 20, which are returned and stored. A new list is built on each call,
    // so an older adapter's list is never changed.
    private fun mergeStores(pageStores: List<StoreBean>): List<StoreBean> {
        val shown = ArrayList<StoreBean>()
        if (page > 1) shown.addAll(shownStores)
        shown.addAll(pageStores)
        shownStores = shown
        return shown
    }

    // Any other type of data is passed to super only and starts no request.
    override fun onRefresh(data: Any?) {
        super.onRefresh(data)
        // Compares an Any? with the Int literal, so it matches a boxed -1. In that case the region
        // filter is dropped and the text search runs again from page 1.
        if (data == -1) {
            page = 1
            regionFilter = null
            search()
        } else if (data is StoreAddressBean) {
            //搜索
            page = 1
            regionFilter = data
            // Remembering the filter in regionFilter makes later load-mores repeat this region
            // query instead of the plain search.
            search(data)
        }
    }

    // Only the "search" tag is handled. Other tags reach super and nothing else.
    override fun onRefresh(tag: String?, data: Any?) {
        super.onRefresh(tag, data)
        when (tag) {
            "search" -> {
                //搜索
                text = data.toString()
                // Clearing lists makes the load-more check see a size of 0 until the new response
                // arrives. page is reset, so the new text is searched starting from the first
                // page.
                if (lists != null) {
                    lists = ArrayList()
                }
                page = 1
                regionFilter = null
                // Clearing regionFilter means the new text is searched without any region, and
                // later load-mores do the same.
                search()
            }
        }
    }
}
