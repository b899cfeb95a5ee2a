/*
 * Shows a paged list of stores found by a search request, filtered by the name text and,
 * optionally, by a province or city taken from a StoreAddressBean. initialize() runs the first
 * name-only search, and onRefresh(obj), onRefresh(tag, obj) and the load-more listener start later
 * ones. Both search() overloads share page, rows, lists and addressBean. Page 1 replaces lists,
 * and later pages append to it. A new adapter is built over the result each time, and the footer
 * is closed when the request finishes.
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

class SynthesizeFragment : CpBaseFragment() {
    // Rebuilt on every successful response, so it always wraps the latest lists.
    var adapter: BaseRecyclerAdapter<StoreBean>? = null
    // Set only by the pull-to-refresh listener, so that the next successful page-1 response calls
    // finishRefresh() and clears it.
    var isRefresh = false

    // Makes the visibility hint be re-sent just once per fragment instance, the first time
    // onActivityCreated runs.
    var canExcute = true
    var isFirstExcute = true
    var text = ""

    // 1-based page number sent to the server. It is reset to 1 by every new search and advanced by
    // load-more.
    var page = 1
    // Page size, also used by load-more to judge whether the last page was full.
    var rows = 10
    // All stores loaded so far for the current search, across pages.
    var lists: List<StoreBean>? = ArrayList()
    // Last location filter used. Load-more reuses it, and a null value means a name-only search.
    private var addressBean: StoreAddressBean? = null
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?) : View {
        // The inflated view is kept in rootView as well as returned.
        rootView = inflater?.inflate(R.layout.fragment_store, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Passes the current visibility hint back through setUserVisibleHint.
            setUserVisibleHint(userVisibleHint)
        }
        initialize()
        bindEvent()
    }

    protected override fun initialize() {
        if (arguments != null) {
            // Reads the text put in the arguments by newInstance.
            text = arguments!!.getString("text")
        }
        refresh_storeList.setRefreshFooter(ClassicsFooter(activity))
        // Pull-to-refresh is turned off, and the footer supplies load-more.
        refresh_storeList.setEnableRefresh(false)
        search()
    }

    protected override fun bindEvent() {
        refresh_storeList.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Only resets state; this listener starts no request itself.
                page = 1
                isRefresh =true
            }
        })
        refresh_storeList.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                // The list holds every page loaded so far. A last page with fewer than rows
                // results means the server has nothing more, so the footer is closed at once.
                val size = lists?.size ?: 0
                // Example: page 2 with 20 stores loaded gives 20 >= 20, so page 3 is requested.
                // With 17 stores loaded the footer just closes.
                if (size >= page * rows) {
                    page += 1
                    // Keeps the active location filter when one is set; otherwise repeats the
                    // name-only search.
                    addressBean?.let { search(it) } ?: search()
                } else {
                    refresh_storeList.finishLoadMore()
                }
            }
        })
    }

    fun search(){
        val map = HashMap<String, String>()
        map["type"] = "2"
        map["name"] = text
        map["conditions"] = "1"
        // The map holds strings only, so page and rows are turned into text.
        map["page"] = ""+page
        map["rows"] = ""+rows
        ChenBangControllor.getInstance().search(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(t: String?) {
                val data = GsonUtils.GsonToList(t, object : TypeToken<List<StoreBean>>() {})
                // Example: 10 stores already shown plus 10 from page 2 gives 20. A null page past
                // the first adds nothing.
                lists = if (page > 1) lists.orEmpty() + data.orEmpty() else data
                // On page 1, a null result from parsing is treated the same as an empty one. Both show
                // layout_null and keep the list view as it was.
                if (lists == null || lists!!.isEmpty()) {
                    layout_null.visibility = View.VISIBLE
                } else {
                    // Each response builds a new adapter over the combined list. Later pages are
                    // appended to earlier ones.
                    val shownList = lists!!
                    adapter = object : BaseRecyclerAdapter<StoreBean>(activity, lists, R.layout.adapter_store_list) {
                        override fun convert(holder: BaseRecyclerHolder, item: StoreBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_name, item.storeName)
                            holder.setText(R.id.tv_address, item.storeAddress)
                            if (item.storeLogo != null) {
                                holder.setImageByUrl(R.id.iv_logo, item.storeLogo)
                            } else {
                                // Stores with no logo URL show the launcher icon.
                                holder.setImageResource(R.id.iv_logo, R.mipmap.ic_launcher)
                            }
                        }
                    }
                    // A new layout manager is set along with each new adapter.
                    rv_stores.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rv_stores.adapter = adapter
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            val intent = Intent(activity, StoreDetailsActivity::class.java)
                            // The store is looked up by position in the list this adapter was
                            // built over. The id is sent as a string
                            // because StoreDetailsActivity reads the extra under the "storeId"
                            // key.
                            intent.putExtra("storeId", "" + (shownList[position].storeId))
                            startActivity(intent)
                        }

                    })
                    // Closes whichever indicator started this request: the footer for later pages,
                    // or the refresh header on page 1.
                    if (page > 1) {
                        refresh_storeList.finishLoadMore()
                    } else if (isRefresh) {
                        refresh_storeList.finishRefresh()
                        isRefresh = false
                    }
                    // Hides the empty-state view once there are stores to show.
                    layout_null.visibility = View.GONE
                }
            }

            override fun onError(isGo2Login: Int, errMsg: String?) {
                if (page > 1) {
                    // Steps the page back so the next load-more asks for the same page again. For
                    // example, a failed page 3 returns to 2.
                    page -= 1
                    refresh_storeList.finishLoadMore()
                }
                // When isGo2Login is 1, the server message is shown. Any other value logs the
                // message and shows a generic toast.
                if (isGo2Login == 1) {
                    showToask(errMsg.toString())
                } else {
                    LogUtils.logE(errMsg)
                    showToask("数据异常")
                }
            }
        })
    }
    // Same request and handling as search(), plus a location filter. The bean is saved first so
    // load-more repeats this filter.
    fun search(bean : StoreAddressBean) {
        var map = HashMap<String,String>()
        addressBean = bean
        map["type"] = "2"
        // Only the first checked province is used.
        if(bean.provinceMap!=null&&bean.provinceMap.size>0){
            for(i in 0.. bean.provinceMap.size-1){
                if(bean.provinceMap.get(i).isChecked){
                    map["cityId"] = ""+bean.provinceMap.get(i).id
                    break;
                }
            }
        }
        // A checked city overwrites the province id under the same "cityId" key, so the city wins
        // when both are checked.
        if(bean.cityMap!=null&&bean.cityMap.size>0){
            for(i in 0.. bean.cityMap.size-1){
                if(bean.cityMap.get(i).isChecked){
                    map["cityId"] = ""+bean.cityMap.get(i).id
                    break;
                }
            }
        }
        map["name"] = text
        map["conditions"] = "1"
        map["page"] = ""+page
        map["rows"] = ""+rows
        ChenBangControllor.getInstance().search(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(t: String?) {
                val data = GsonUtils.GsonToList(t, object : TypeToken<List<StoreBean>>() {})
                // Response handling from here on matches search(): page 1 replaces lists, and
                // later pages append.
                lists = if (page > 1) lists.orEmpty() + data.orEmpty() else data
                if (lists == null || lists!!.isEmpty()) {
                    layout_null.visibility = View.VISIBLE
                } else {
                    val shownList = lists!!
                    adapter = object : BaseRecyclerAdapter<StoreBean>(activity, lists, R.layout.adapter_store_list) {
                        override fun convert(holder: BaseRecyclerHolder, item: StoreBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_name, item.storeName)
                            holder.setText(R.id.tv_address, item.storeAddress)
                            if (item.storeLogo != null) {
                                holder.setImageByUrl(R.id.iv_logo, item.storeLogo)
                            } else {
                                holder.setImageResource(R.id.iv_logo, R.mipmap.ic_launcher)
                            }
                        }
                    }
                    rv_stores.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rv_stores.adapter = adapter
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            val intent = Intent(activity, StoreDetailsActivity::class.java)
                            intent.putExtra("storeId", "" + (shownList[position].storeId))
                            startActivity(intent)
                        }

                    })
                    // Same footer and refresh closing rules as in search().
                    if (page > 1) {
                        refresh_storeList.finishLoadMore()
                    } else if (isRefresh) {
                        refresh_storeList.finishRefresh()
                        isRefresh = false
                    }
                    layout_null.visibility = View.GONE
                }
            }

            override fun onError(isGo2Login: Int, errMsg: String?) {
                if (page > 1) {
                    // Steps the page back on failure, as in search().
                    page -= 1
                    refresh_storeList.finishLoadMore()
                }
                if (isGo2Login == 1) {
                    showToask(errMsg.toString())
                } else {
                    LogUtils.logE(errMsg)
                    showToask("数据异常")
                }
            }
        })
    }

    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        // A value of -1 asks for a plain reload with the current text from the first page. A
        // StoreAddressBean asks for a search filtered by location. Any other object is ignored.
        if (obj == -1) {
            page = 1
            addressBean = null
            search()
        } else {
            if(obj is StoreAddressBean){
                page = 1
                search(obj)
            }
        }
    }

    companion object {
        /**
         * Stores the text under "text", where initialize reads it once the activity is created.
         */
        fun newInstance(text : String) : SynthesizeFragment{
            val bundle = Bundle()
            bundle.putString("text", text)
            val fragment = SynthesizeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        // Only the "search" tag is handled; all other tags are ignored.
        when (tag) {
            "search" -> {
                // A null obj becomes the string "null" through Kotlin's toString.
                text = obj.toString()
                page = 1
                // A new text search drops any location filter and starts again from page 1 with an
                // empty list.
                addressBean = null
                if(lists!=null){
                    lists = ArrayList()
                }
                search()
            }
            else -> {
            }
        }
    }

}
