/*
 * Shows a paged product list in a RecyclerView inside a SmartRefreshLayout, fetched through
 * ChenBangControllor's search call. The query is built from either the name or the class id passed
 * to newInstance, plus any FiltrateBean filter stored in mfiterbean. Each response is parsed into
 * GoodListBean items and appended to lists, which the adapter reads directly. page, lists and
 * mfiterbean are shared state: load-more advances page, while the three onRefresh overloads reset
 * them and reload from page 1. onActivityCreated runs initialize before bindEvent, and both need
 * the inflated view because every widget is found through view.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/*
*商品页面
*/
class GoodFragment : CpBaseFragment() {
    /**
     * Built on the first page that returns data and reused for later pages; a new one replaces it
     * whenever search(bean) gets results.
     */
    private var adapter: BaseRecyclerAdapter<GoodListBean>? = null
    /**
     * Set by the pull-to-refresh listener so the page-1 response knows to call finishRefresh, then
     * cleared again there.
     */
    var isRefresh=false
    /**
     * Last filter received through onRefresh(obj). Paged loads from search(flag) keep adding its
     * fields until it is set back to null.
     */
    var mfiterbean: FiltrateBean? = null
    var classid = ""
    var name = ""
    var canExcute = true
    var isFirstExcute = true
    /**
     * Page number sent with each request. It starts at 1, grows on load-more and drops back by one
     * when a later page fails.
     */
    var page = 1
    var rows = 10

    /**
     * Single backing list for the adapter and the click handler; responses are appended to it, so
     * it holds every page loaded so far.
     */
    var lists: ArrayList<GoodListBean>? = ArrayList<GoodListBean>()
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        //绑定布局
        rootView = inflater?.inflate(R.layout.fragment_good, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reapplies the current visibility hint through its setter, only once per instance, before
        // the first data load.
        if (canExcute) {
            canExcute = false
            userVisibleHint = userVisibleHint
        }

        initialize()
        bindEvent()
    }

    override fun initialize() {
        //得到菜单的所有商品
        if (arguments != null) {
            // Arguments come from newInstance; without them name and classid stay empty.
            name = arguments!!.getString("name")
            classid = arguments!!.getString("classid")
        }
        // A non-empty name means a keyword search; otherwise the list is loaded by class id, or
        // with neither when classid is also empty.
        if (name.isNotEmpty()) {
            search(1)
        } else {
            search(2)
        }

        view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setRefreshFooter(ClassicsFooter(activity))

        // Pull-to-refresh is turned off here, while load-more stays available with the classic
        // footer set just above.
        view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setEnableRefresh(false)
        LogUtils.logE("className===" + classid)
    }

    override fun bindEvent() {
        view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                page = 1
                isRefresh=true
                // This branch decides by classid, not by name as initialize does: an empty classid
                // sends the name, otherwise the class id is sent.
                if (classid.isEmpty()) {
                    search(1)
                } else {
                    search(2)
                }
            }
        })
        view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                // Counts every item loaded so far, not just the last page. If page 1 returned 7
                // items, count is 7 and the footer just closes without a request. If it returned
                // 10, page becomes 2 and the next page is fetched.
                var count = lists?.size!!
                if (count >= 10) {
                    page++
                    if (classid.isEmpty()) {
                        search(1)
                    } else {
                        search(2)
                    }

                } else {
                    view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                }
            }
        })
    }

    //根据条件返回所有商城的商品信息
    fun search(flag: Int) {
        // Flag 1 sends the name; any other value sends classId, and only when it is non-empty. The
        // sort and paging keys are always sent.
        var map = HashMap<String, String>()
        map.put("type", "1")
        if (flag == 1) {
            map.put("name", name)
        } else {
            if (classid.isNotEmpty()) {
                map.put("classId", classid)
            }
        }
        map.put("conditions", "2")
        map.put("order", "desc")
        map.put("page", "" + page)
        map.put("rows", "" + rows)

        // Filter keys come from the stored FiltrateBean. Service is always added; welfare is added
        // only when non-empty; both price bounds are added when startPrice is non-empty. cityId is
        // skipped only when its string form is "-1".
        mfiterbean?.let {
            map.put("service", it.server)
            LogUtils.logD("服务" + it.server)
            var welfare = it.welfare
            if (!welfare.isNullOrEmpty() && welfare != "") {
                map.put("welfare", "" + welfare)
            }
            var startPrice = it.startPrice
            if (!startPrice.isNullOrEmpty()) {
                map.put("sPrice", "" + it.startPrice)
                map.put("ePrice", "" + it.endPrice)
            }
            if ("-1" != "" + it.cityId) {
                map.put("cityId", "" + it.cityId)
            }
        }

        ChenBangControllor.getInstance().search(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                // The response can arrive after the fragment's view is gone, and every step below
                // looks widgets up through view.
                if (view == null) return
                LogUtils.logE(data)
                var list = GsonUtils.GsonToList(data, object : TypeToken<List<GoodListBean>>() {})
                if (!list.isNullOrEmpty()) {
                    // Results are appended, so lists grows page by page. Page 1 builds a new
                    // adapter over the whole list; later pages refresh the existing one.
                    lists?.addAll(list)
                    LogUtils.logE("list[0].gcId==" + list[0].gcId)
                    // Reports the first result's gcId under the "SearchGoodActivity" tag for
                    // whoever listens through RefreshListener.
                    RefreshListener.onNotity("SearchGoodActivity", list[0].gcId)
                    // Because the adapter wraps the same lists instance, a notify is enough to
                    // show appended pages. Page 1, or a missing adapter, builds a fresh one.
                    if (page > 1 && adapter != null) {
                        adapter?.notifyDataSetChanged()
                    } else {
                    adapter = object : BaseRecyclerAdapter<GoodListBean>(activity, lists, R.layout.adapter_good_list) {
                        override fun convert(holder: BaseRecyclerHolder, item: GoodListBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.chechbang_name, item.goodsName)
                            holder.setText(R.id.tv_name, item.storeName)
                            holder.setText(R.id.tv_price, "${item.goodsStorePrice}")
                            holder.setText(R.id.t_num_poe, "${item.salenum}人已购买")
                            // Items without an image URL fall back to the launcher icon; the
                            // insurance badge shows only when isInsurance is exactly "1".
                            if (item.goodsImage != null) {
                                holder.setImageByUrl(R.id.iv, item.goodsImage!!)
                            } else {
                                holder.setImageResource(R.id.iv, R.mipmap.ic_launcher)
                            }
                            if ("1" == item.isInsurance) {
                                holder.setViewVisible(R.id.iv_inture)
                            } else {
                                holder.setViewGone(R.id.iv_inture)
                            }
                        }
                    }

                    view.findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    view.findViewById<RecyclerView>(R.id.rv_goods).adapter = adapter
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            var intent = Intent(activity, GoodDetailActivity::class.java)
                            // position indexes the shared lists, which match the adapter rows
                            // because the adapter reads that same list.
                            intent.putExtra("goodsId", "" + lists!![position].goodsId)
                            intent.putExtra("goodsName", "" + lists!![position].goodsName)
                            startActivity(intent)
                        }
                    })
                    }
                    // Later pages close the load-more footer. Page 1 closes the refresh header
                    // only when a pull-to-refresh started the request.
                    if (page > 1) {
                        view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        if (isRefresh) {
                            view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishRefresh()
                            isRefresh=false
                        }
                    }

                    var layout = view.findViewById<LinearLayout>(R.id.layout_null)
                    layout.visibility = View.GONE
                } else {
                    // An empty later page only closes the footer and keeps the rows already shown.
                    // An empty first page shows the empty-state layout.
                    if (page > 1) {
                        view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        var layout = view.findViewById<LinearLayout>(R.id.layout_null)
                        layout.visibility = View.VISIBLE
                    }

                }
            }

            override fun onError(errorType: Int, error: String?) {
                // Rolls page back so the next load-more asks for the same page again. If page 3
                // fails, page returns to 2 and the next load-more requests 3.
                if (page > 1) {
                    page--
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_goodList)?.finishLoadMore()
                }
                // Error type 1 shows the message it carries; any other type is logged and replaced
                // by a generic toast.
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    //根据条件返回所有商城的商品信息
    fun search(bean: FiltrateBean) {
        // Filtered results replace the current list rather than adding to it, from the first page.
        lists?.clear()
        // The request always starts from page 1, so the callback below always builds a new adapter
        // over the refilled list.
        page = 1
        var map = HashMap<String, String>()
        map.put("type", "1")
        // Same choice as the refresh listener: an empty classid sends the name, otherwise the
        // class id is sent.
        if (classid.isEmpty()) {
            map.put("name", name)
        } else {
            if (classid.isNotEmpty()) {
                map.put("classId", classid)
            }
        }
        map.put("conditions", "2")
        map.put("order", "desc")
        map.put("page", "" + page)
        map.put("rows", "" + rows)
        // Filter fields are read from the bean argument with the same rules as the mfiterbean
        // block in search(flag).
        map.put("service", bean.server)
        LogUtils.logD("服务" + bean.server)
        var welfare = bean.welfare
        if (!welfare.isNullOrEmpty() && welfare != "") {
            map.put("welfare", "" + welfare)
        }
        var startPrice = bean.startPrice
        if (!startPrice.isNullOrEmpty()) {
            map.put("sPrice", "" + bean.startPrice)
            map.put("ePrice", "" + bean.endPrice)
        }
        if ("-1" != "" + bean.cityId) {
            map.put("cityId", "" + bean.cityId)
        }
        LogUtils.logD("服务" + bean.server + bean.cityId)
        ChenBangControllor.getInstance().search(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("筛选数据：" + data)
                var list = GsonUtils.GsonToList(data, object : TypeToken<List<GoodListBean>>() {})
                LogUtils.logE("goods测试" + list.size)
                if (!list.isNullOrEmpty()) {
                    lists?.addAll(list)
                    LogUtils.logE("list[0].gcId==" + list[0].gcId)
                    RefreshListener.onNotity("SearchGoodActivity", list[0].gcId)
                    // Replaces any earlier adapter, so the RecyclerView is rebound to a new
                    // adapter over lists on every filtered result.
                    adapter = object : BaseRecyclerAdapter<GoodListBean>(activity, lists, R.layout.adapter_good_list) {
                        override fun convert(holder: BaseRecyclerHolder, item: GoodListBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.chechbang_name, item.goodsName)
                            holder.setText(R.id.tv_name, item.storeName)
                            holder.setText(R.id.tv_price, "${item.goodsStorePrice}")
                            holder.setText(R.id.t_num_poe, "${item.salenum}人已购买")
                            if (item.goodsImage != null) {
                                holder.setImageByUrl(R.id.iv, item.goodsImage!!)
                            } else {
                                holder.setImageResource(R.id.iv, R.mipmap.ic_launcher)
                            }
                            if ("1" == item.isInsurance) {
                                holder.setViewVisible(R.id.iv_inture)
                            } else {
                                holder.setViewGone(R.id.iv_inture)
                            }
                        }
                    }

                    view.findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    view.findViewById<RecyclerView>(R.id.rv_goods).adapter = adapter
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            LogUtils.logE("click--" + position)
                            var intent = Intent(activity, GoodDetailActivity::class.java)
                            intent.putExtra("goodsId", "" + lists!![position].goodsId)
                            intent.putExtra("goodsName", "" + lists!![position].goodsName)
                            startActivity(intent)
                        }
                    })
                    if (page > 1) {
                        view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        if (isRefresh) {
                            view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishRefresh()
                            isRefresh=false
                        }
                    }

                    var layout = view.findViewById<LinearLayout>(R.id.layout_null)
                    layout.visibility = View.GONE
                } else {
                    if (page > 1) {
                        view.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        var layout = view.findViewById<LinearLayout>(R.id.layout_null)
                        layout.visibility = View.VISIBLE
                    }

                }
            }

            // Unlike search(flag), this path leaves page unchanged and does not close the
            // load-more footer.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    companion object {
        /**
         * Both values are stored as arguments and read back by initialize, including on every full
         * reset through onRefresh().
         */
        fun newInstance(name: String, classid: String): GoodFragment {
            val fragment = GoodFragment()
            val argumnets = Bundle()
            argumnets.putString("name", name)
            argumnets.putString("classid", classid)
            fragment.arguments = argumnets
            return fragment
        }
    }

    /*
    *刷新数据
    */
    override fun onRefresh(obj: Any?) {
        LogUtils.logE("obj-" + obj)
        //更新数据
        if (obj is FiltrateBean) {
            // Storing the filter first makes later load-more pages from search(flag) send the same
            // filter fields.
            mfiterbean = obj
            search(obj)
        }
    }

    //监听一对一消息
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        when (tag) {
            "search" -> {
                // A null obj becomes the string "null" through Kotlin's toString on Any?.
                name = obj.toString()
                if (lists != null) {
                    lists?.clear()
                    // Clearing and notifying first empties the visible list while the new keyword
                    // search is pending. Dropping the filter means the new search sends only the
                    // name.
                    adapter?.notifyDataSetChanged()
                }
                mfiterbean = null
                page = 1
                search(1)
            }
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        lists?.clear()
        adapter?.notifyDataSetChanged()
        mfiterbean = null
        page = 1
        // initialize reads the arguments again, so name and classid go back to the values given to
        // newInstance, overwriting any name set by a "search" message.
        initialize()
    }
}
