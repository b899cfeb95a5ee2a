/*
 * Shows a paginated list of goods returned by ChenBangControllor.search, found either by product
 * name or by class id and sorted by store price in ascending or descending order. initialize reads
 * the arguments set by newInstance and sends the first request. bindEvent wires pull-to-refresh
 * and load-more on the SmartRefreshLayout, and both send search again using the shared page
 * counter. Each successful response adds to lists, sorts it and rebuilds the adapter over lists,
 * so item clicks index the same list that is shown. The onRefresh overloads let other screens push
 * a filter, switch the sort order or start a new name search, and a non-null bean makes later
 * pages use the filtered request.
 */
package com.calrovel.wmb.ui.fragments.home.good

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.gson.reflect.TypeToken
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.FiltrateBean
import com.calrovel.wmb.bean.good.GoodListBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class GoodPriceFragment : CpBaseFragment() {
    /**
     * Rebuilt on every successful response and null until the first one, so calls on it go through
     * ?.
     */
    var adapter: BaseRecyclerAdapter<GoodListBean>? = null
    var classid = ""
    var name = ""
    /**
     * Guard so the userVisibleHint reassignment in onActivityCreated runs only the first time.
     */
    var canExcute = true
    var isFirstExcute = true
    /**
     * True while a pull-to-refresh request is pending. The unfiltered response then replaces lists
     * instead of appending to it and calls finishRefresh, after which this flag is reset to false.
     */
    var isRefresh = false
    /**
     * Page number sent with each request, starting at 1. Load-more increments it and onError
     * decrements it again, so a failed page is requested again next time.
     */
    var page = 1
    /**
     * Page size sent as rows. The load-more check uses the literal 10, which matches this value.
     */
    var rows = 10
    /**
     * Results gathered across pages. Each adapter is built over this object, and item clicks index
     * into it.
     */
    var lists: ArrayList<GoodListBean>? = ArrayList()
    var pricetype: Boolean? = true // 价格升低降标识，true升低，false降低
    /**
     * uplists and downlists are filled only by the filtered search. They hold an ascending copy
     * and the descending list.
     */
    var uplists: ArrayList<GoodListBean>? = null
    var downlists: ArrayList<GoodListBean>? = null
    /**
     * The active filter. While it is non-null, load-more pages go through search(FiltrateBean).
     * Pull-to-refresh, a new name search and onRefresh() all clear it.
     */
    var bean: FiltrateBean? = null

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {

        rootView = inflater?.inflate(R.layout.fragment_good, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once per instance. Assigning userVisibleHint to itself goes through the property
        // setter, so setUserVisibleHint is called once the activity exists.
        if (canExcute) {
            canExcute = false
            userVisibleHint = userVisibleHint
        }
        initialize()
        bindEvent()
    }

    override fun initialize() {
        uplists = ArrayList()
        downlists = ArrayList()
        if (arguments != null) {
            // Both keys must be present, because getString(...)!! throws if either is missing.
            // newInstance always puts both.
            name = arguments!!.getString("name")!!
            classid = arguments!!.getString("classid")!!
        }
        // A non-empty name selects the name search (1). Otherwise the class-id search (2) is used.
        if (name.isNotEmpty()) {
            search(1)
        } else {
            search(2)
        }
        // Runs on every initialize call, so onRefresh() also installs a new footer.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setRefreshFooter(ClassicsFooter(activity) as RefreshFooter)
    }

    override fun bindEvent() {
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // Pull-to-refresh drops any filter and restarts at page 1. Here the search type is
                // chosen by whether classid is empty, whereas initialize chooses by name.
                page = 1
                isRefresh = true
                bean = null
                if (classid.isEmpty()) {
                    search(1)
                } else {
                    search(2)
                }
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // Another page is requested only when at least 10 items are loaded, meaning the
                // first page came back full. Otherwise the footer is stopped at once. For example,
                // 7 results means no further page is requested.
                if (lists?.size!! >= 10) {
                    page++
                    if (bean != null) {
                        search(bean!!)
                    } else if (classid.isEmpty()) {
                        search(1)
                    } else {
                        search(2)
                    }
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                }
            }
        })
    }

    /**
     * 搜索列表，1是通过名字搜索，2是通过分类id搜索
     */
    fun search(searchtype: Int) {
        val map = HashMap<String, String>()
        // type, order and conditions are fixed values sent with every request from this method.
        map["type"] = "1"
        if (searchtype == 1) {
            map["name"] = name
        } else {
            // With searchtype 2 and an empty classid, no classId key is sent.
            if (classid.isNotEmpty()) {
                map["classId"] = classid
            }
        }
        map["order"] = "asc"
        map["conditions"] = "3"
        map["page"] = "$page"
        map["rows"] = "$rows"
        ChenBangControllor.getInstance().search(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                // The response can arrive after the fragment's view is destroyed. requireView
                // would then throw, so the callback returns here.
                if (view == null) return
                LogUtils.logE(data)
                // A null or empty parse result takes the else branch below, which only updates the
                // refresh indicators and the empty view.
                val list = GsonUtils.GsonToList(data, object : TypeToken<List<GoodListBean>>() {}) as List<GoodListBean>?
                if (list != null && !list.isEmpty()) {
                    run {
                        // On a pull-to-refresh, the new page replaces whatever lists already held.
                        if (isRefresh) {
                            lists?.clear()
                        }
                        lists?.addAll(list)
                        // The whole gathered list is sorted again, so newly appended rows are
                        // merged into price order rather than left at the end.
                        if (pricetype!!) {
                            lists!!.sortWith(Comparator<GoodListBean> { p0, p1 -> compareValues(p0.goodsStorePrice, p1.goodsStorePrice) })
                        } else {
                            // Comparing p1 with p0 orders the highest price first. For example,
                            // prices 5 and 12 compare 12 against 5, which is positive, so 12 is placed
                            // before 5.
                            lists!!.sortWith(Comparator<GoodListBean> { p0, p1 -> compareValues(p1.goodsStorePrice, p0.goodsStorePrice) })
                        }
                        // A new adapter wrapping lists is created on each response and installed
                        // on the RecyclerView below, along with a fresh layout manager.
                        adapter = object : BaseRecyclerAdapter<GoodListBean>(activity, lists, R.layout.adapter_good_list) {
                            override fun convert(holder: BaseRecyclerHolder, item: GoodListBean, position: Int, isScrolling: Boolean) {
                                holder.setText(R.id.good_item_content, item.goodsName)
                                holder.setText(R.id.lab_product_shop_name, item.storeName)
                                holder.setText(R.id.goods_zhekou, item.goodsStorePrice.toString())
                                holder.setText(R.id.t_num_poe, item.salenum.toString()+"人已购买")
                                if (item.goodsImage != null) {
                                    holder.setImageByUrl(R.id.goods_img, item.goodsImage)
                                } else {
                                    holder.setImageResource(R.id.goods_img, R.mipmap.ic_launcher)
                                }
                                // The insurance badge shows only when isInsurance is the string
                                // "1". Rows are reused, so the gone branch is needed to hide the
                                // badge on a reused row.
                                if ("1" == item.isInsurance) {
                                    holder.setViewVisible(R.id.iv_inture)
                                } else {
                                    holder.setViewGone(R.id.iv_inture)
                                }
                            }
                        }
                    }
                    LogUtils.logE("list.size:" + list.size)
                    requireView().findViewById<RecyclerView>(R.id.rv_goods).setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    requireView().findViewById<RecyclerView>(R.id.rv_goods).adapter = adapter
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            val intent = Intent(activity, GoodDetailActivity::class.java)
                            // position refers to lists because the adapter was built over lists,
                            // so the extras match the clicked row.
                            intent.putExtra("goodsId", "" + lists!![position].goodsId)
                            intent.putExtra("goodsName", "" + lists!![position].goodsName)
                            startActivity(intent)
                        }
                    })
                    // page > 1 means this response answers a load-more, so only the footer is
                    // stopped. On page 1 the header is stopped only if a pull-to-refresh started
                    // it.
                    if (page > 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        if (isRefresh) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishRefresh()
                            isRefresh = false
                        }
                    }
                    requireView().findViewById<LinearLayout>(R.id.layout_null).visibility = View.GONE
                } else {
                    // An empty page after the first keeps the current rows on screen. An empty
                    // first page shows layout_null.
                    if (page > 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        if (isRefresh) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishRefresh()
                            isRefresh = false
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_null).visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(type: Int, msg: String?) {
                // The view may already be gone, so ?. is used here instead of requireView. Both
                // indicators are stopped because either one could be running.
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_goodList)?.let { it.finishRefresh(); it.finishLoadMore() }
                isRefresh = false
                // Rolling the page back makes the next load-more request the same page again.
                if (page > 1) page--
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(msg)
                } else {
                    LogUtils.logE(msg)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }

        })
    }

    /**
     * 接受筛选的数据，重新请求列表
     */
    fun search(filtrateBean: FiltrateBean) {
        // On the first page the filter replaces the current results.
        if (page == 1) lists?.clear()
        val map = HashMap<String, String>()
        map["type"] = "1"
        // The base query follows classid: an empty classid sends name, otherwise classId is sent
        // even if name is also set.
        if (classid.isEmpty()) {
            map["name"] = name
        } else {
            map["classId"] = classid
        }
        map["conditions"] = "3"
        map["page"] = "$page"
        map["rows"] = "$rows"
        // Optional filter fields are added only when they have a value.
        if (!filtrateBean.welfare.isNullOrEmpty()) {
            map["welfare"] = "" + filtrateBean.welfare //福利
        }

        // ePrice is sent whenever startPrice is non-empty. Its own value is not checked.
        if (!filtrateBean.startPrice.isNullOrEmpty()) {
            map["sPrice"] = "" + filtrateBean.startPrice
            map["ePrice"] = "" + filtrateBean.endPrice
        }
        map["service"] = filtrateBean.server
        // cityId is compared as text, so a cityId whose text is -1 is left out of the request.
        if ("-1" != "" + filtrateBean.cityId) {
            map["cityId"] = "" + filtrateBean.cityId
        }
        ChenBangControllor.getInstance().search(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                if (view == null) return
                LogUtils.logE("筛选数据：" + data)
                val list = GsonUtils.GsonToList(data, object : TypeToken<List<GoodListBean>>() {}) as List<GoodListBean>?
                if (list != null && !list.isEmpty()) {
                    lists?.addAll(list)
                    // Sorting ascending and copying, then sorting descending in place, produces
                    // both orders. For example, prices 3, 8 and 5 give uplists [3, 5, 8] and
                    // downlists [8, 5, 3]. downlists is the same object as the previous lists.
                    lists!!.sortWith(Comparator<GoodListBean> { p0, p1 -> compareValues(p0.goodsStorePrice, p1.goodsStorePrice) })
                    uplists = ArrayList(lists!!)
                    lists!!.sortWith(Comparator<GoodListBean> { p0, p1 -> compareValues(p1.goodsStorePrice, p0.goodsStorePrice) })
                    downlists = lists
                    // lists is repointed to the list that matches pricetype. When the order is
                    // ascending, lists becomes the copy, so later appends and sorts act on the
                    // copy.
                    if (pricetype!!) lists = uplists else lists = downlists
                    LogUtils.logE("list[0].gcId==" + list[0].gcId)
                    // The first result's gcId is passed to RefreshListener under the tag
                    // SearchGoodActivity.
                    RefreshListener.onNotity("SearchGoodActivity", list[0].gcId)
                    // The adapter is rebuilt over the repointed lists, so the shown rows and the
                    // click positions refer to the same object.
                    adapter = object : BaseRecyclerAdapter<GoodListBean>(activity, lists, R.layout.adapter_good_list) {
                        override fun convert(holder: BaseRecyclerHolder, item: GoodListBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.good_item_content, item.goodsName)
                            holder.setText(R.id.lab_product_shop_name, item.storeName)
                            holder.setText(R.id.goods_zhekou, item.goodsStorePrice.toString())
                            holder.setText(R.id.t_num_poe, item.salenum.toString()+"人已购买")
                            if (item.goodsImage != null) {
                                holder.setImageByUrl(R.id.goods_img, item.goodsImage)
                            } else {
                                holder.setImageResource(R.id.goods_img, R.mipmap.ic_launcher)
                            }
                            if ("1" == item.isInsurance) {
                                holder.setViewVisible(R.id.iv_inture)
                            } else {
                                holder.setViewGone(R.id.iv_inture)
                            }
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.rv_goods).setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    requireView().findViewById<RecyclerView>(R.id.rv_goods).adapter = adapter
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            LogUtils.logE("click--" + position)
                            val intent = Intent(activity, GoodDetailActivity::class.java)
                            intent.putExtra("goodsId", "" + lists!![position].goodsId)
                            intent.putExtra("goodsName", "" + lists!![position].goodsName)
                            startActivity(intent)
                        }
                    })

                    if (page > 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        if (isRefresh) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishRefresh()
                            isRefresh = false
                        }
                    }
                    requireView().findViewById<LinearLayout>(R.id.layout_null).visibility = View.GONE
                } else {
                    // On an empty first page, only layout_null is shown.
                    if (page > 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.layout_null).visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(type: Int, msg: String?) {
                // Only a load-more failure rolls back page and stops the footer. A failure on page
                // 1 only shows the toast.
                if (page > 1) {
                    page--
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_goodList)?.finishLoadMore()
                }
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(msg)
                } else {
                    LogUtils.logE(msg)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }


    override fun onRefresh(any: Any?) {
        // Only a FiltrateBean is acted on, and other values are ignored. Storing it in bean keeps
        // later load-more pages filtered, and setting page to 1 makes search clear lists first.
        if (any is FiltrateBean) {
            bean = any
            page = 1
            search(any)
        }
    }

    override fun onRefresh(tag: String?, any: Any?) {
        super.onRefresh(tag, any)
        when (tag) {
            "search" -> {
                // "0" switches to descending order and "1" to ascending order. Any other value is
                // taken as a new search name.
                if (any.toString() == "0") {
                    pricetype = false
                    // pricetype was just set to false, so only the else branch runs and the list
                    // is sorted highest price first before the adapter is refreshed.
                    if (pricetype!!) {
                        lists!!.sortWith(Comparator<GoodListBean> { p0, p1 -> compareValues(p0.goodsStorePrice.toInt(), p1.goodsStorePrice.toInt()) })
                        adapter?.notifyDataSetChanged()
                    } else {
                        lists!!.sortWith(Comparator<GoodListBean> { p0, p1 -> compareValues(p1.goodsStorePrice, p0.goodsStorePrice) })
                    }
                    adapter?.notifyDataSetChanged()

                } else {
                    if (any.toString() == "1") {
                        pricetype = true
                        // pricetype was just set to true, so the first branch runs. It compares
                        // goodsStorePrice.toInt() values, while the descending branch compares
                        // goodsStorePrice directly.
                        if (pricetype!!) {
                            lists!!.sortWith(Comparator<GoodListBean> { p0, p1 -> compareValues(p0.goodsStorePrice.toInt(), p1.goodsStorePrice.toInt()) })
                            adapter?.notifyDataSetChanged()
                        } else {
                            lists!!.sortWith(Comparator<GoodListBean> { p0, p1 -> compareValues(p1.goodsStorePrice, p0.goodsStorePrice) })
                        }
                        adapter?.notifyDataSetChanged()
                    } else {
                        // A new name drops any filter and restarts the name search at page 1.
                        name = any.toString()
                        bean = null
                        if (lists != null)
                            // The current list is emptied so the name search starts from no results.
                            // The adapter is replaced once the response arrives.
                            lists?.clear()
                        adapter?.notifyDataSetChanged()
                        page = 1
                        search(1)
                    }
                }
            }
        }
    }

    /**
     * Full reset: the filter and rows are dropped and page returns to 1. initialize then reads the
     * arguments again, so name goes back to the argument value before the first request is sent
     * again.
     */
    override fun onRefresh() {
        super.onRefresh()
        bean = null
        lists?.clear()
        adapter?.notifyDataSetChanged()
        page = 1
        initialize()
    }



    companion object {
        /**
         * Packs both values into arguments for initialize to read later. Both must be present
         * there.
         */
        fun newInstance(name: String, classid: String): GoodPriceFragment {
            val args = Bundle()
            args.putString("name", name)
            args.putString("classid", classid)
            val fragment = GoodPriceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A single callback that takes a status as an Int.
     */
    interface Priceupdown {
        fun updownstatus(status: Int)
    }

}
