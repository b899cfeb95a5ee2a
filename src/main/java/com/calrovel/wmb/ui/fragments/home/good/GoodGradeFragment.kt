/*
 * Shows a paged, pull-to-refresh list of goods fetched through ChenBangControllor's search call.
 * The list is filtered either by the name and classid passed in arguments or by a FiltrateBean
 * received through onRefresh(obj). Both search overloads build a string query map from the shared
 * page, rows, name, classid and bean fields, append the parsed GoodListBean results to lists, and
 * bind or notify a RecyclerView adapter over that same list. Refresh and load-more listeners set
 * page and isRefresh before searching, and the response callbacks read those fields to pick which
 * SmartRefreshLayout indicator to finish and whether to step page back on error.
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

class GoodGradeFragment : CpBaseFragment() {
    /**
     * Adapter attached to rv_goods once a first page has been shown; the onRefresh overloads call
     * notifyDataSetChanged on it after clearing lists.
     */
    var adapter : BaseRecyclerAdapter<GoodListBean>? = null
    /**
     * Active filter; while it is non-null, load-more continues with search(bean). Pull-to-refresh
     * and a new name search clear it.
     */
    var bean : FiltrateBean? = null

    /**
     * Set by pull-to-refresh so that the next page-1 response in search(flag) clears lists before
     * adding, then finishes the refresh header and resets this to false.
     */
    var isRefresh = false
    var classid :String = ""
    var name :String = ""
    var canExcute = true
    var isFirstExcute = true

    /**
     * Page number sent with each request, starting at 1. Load-more increments it before searching,
     * and onError decrements it again, so a failed page 3 request leaves page at 2 and the next
     * pull asks for 3 again.
     */
    var page = 1
    /**
     * Page size sent as rows; load-more compares lists against the literal 10, which matches this
     * value.
     */
    var rows = 10

    /**
     * Cumulative list of every page loaded so far; each adapter built here wraps this same
     * instance, and click handlers index it by adapter position.
     */
    var lists : java.util.ArrayList<GoodListBean>? = java.util.ArrayList()

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_good,container,false)
        return rootView!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(canExcute) {
            canExcute = false
            // Assigning the hint to itself re-runs its setter with the current value; canExcute is
            // cleared first, so this happens only once per fragment instance.
            userVisibleHint = userVisibleHint
        }
        initialize()
        bindEvent()
    }

    override fun initialize() {
        if (arguments!=null){
            // Both keys are unwrapped with !!, so arguments must carry name and classid, as
            // newInstance sets them; a missing key throws.
            name = arguments!!.getString("name")!!
            classid = arguments!!.getString("classid")!!
        }

        // A stored filter takes priority and restarts at page 1. Otherwise a non-empty name
        // searches by name (flag 1) and an empty one by class (flag 2); for example,
        // newInstance("", "12") leads to search(2) sending classId=12.
        bean?.let { page = 1; search(it) } ?: run {
            if (name.isNotEmpty()){
                search(1)
            } else {
                search(2)
            }
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setRefreshFooter(ClassicsFooter(activity))
    }

    override fun bindEvent() {
        adapter?.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {

            }
        }

        // Pull-to-refresh drops any filter and restarts at page 1. The flag is chosen from classid
        // here (empty means search by name), whereas initialize chooses it from name.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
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
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // Because lists accumulates every page, once it holds 10 or more items this check
                // stays true on each later pull, and paging ends only when a page comes back
                // empty. With fewer than 10 items in total, for example 7, no request is made and
                // the footer closes at once.
                if (lists!!.size >= 10){
                    page++
                    if (bean != null) {
                        search(bean!!)
                    } else if (classid.isEmpty()) {
                        search(1)
                    } else {
                        search(2)
                    }
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                }
            }

        })
    }

    /**
     * Flag 1 queries by name; any other value queries by classId, which is left out when classid
     * is empty. Fixed values for type, order and conditions are added, plus the current page and
     * rows.
     */
    fun search(flag : Int){
        var map = HashMap<String,String>()
        map["type"] = "1"
        if (flag == 1){
            map["name"] = name
        } else {
            if (classid.isNotEmpty()){
                map["classId"] = classid
            }
        }
        map["order"] = "desc"
        map["conditions"] = "4"
        map["page"] = "$page"
        map["rows"] = "$rows"

        ChenBangControllor.getInstance().search(map,activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                // The fragment may have lost its view while the request was in flight; returning
                // here keeps the view!! lookups below from throwing.
                if (view == null) return
                LogUtils.logE(data)

                // Parsed as a JSON array of GoodListBean; a null or empty result falls to the else
                // branch.
                val list = GsonUtils.GsonToList(data, object : TypeToken<List<GoodListBean>>(){}) as List<GoodListBean>?

                if (list?.isNotEmpty() == true){
                    // Only a pull-to-refresh clears the old rows here. On the first load lists
                    // starts empty, and the onRefresh overloads clear it themselves before
                    // searching.
                    if (isRefresh) {
                        lists?.clear()
                    }
                    lists?.addAll(list)

                    // A new adapter is built on every non-empty response, wrapping the shared
                    // lists.
                    adapter = object : BaseRecyclerAdapter<GoodListBean>(activity,lists,R.layout.adapter_good_list){
                        override fun convert(
                            holder: BaseRecyclerHolder,
                            item: GoodListBean,
                            position: Int,
                            isScrolling: Boolean
                        ) {
                            LogUtils.logE("item.goodsName==" + item.goodsName)
                            holder.setText(R.id.goodname, item.goodsName)
                            holder.setText(R.id.t_store, item.storeName)
                            holder.setText(R.id.t_price, "${item.goodsStorePrice}")
                            // Sale count followed by a fixed Chinese suffix.
                            holder.setText(R.id.t_num_poe, "${item.salenum}人已购买")
                            // Items without an image URL show the launcher icon instead.
                            if(item.goodsImage!=null) {
                                holder.setImageByUrl(R.id.goods_image, item.goodsImage)
                            } else {
                                holder.setImageResource(R.id.goods_image,R.mipmap.ic_launcher)
                            }
                            // The iv_inture marker is shown only when isInsurance is exactly the
                            // string "1".
                            if ("1" == item.isInsurance){
                                holder.setViewVisible(R.id.iv_inture)
                            } else {
                                holder.setViewGone(R.id.iv_inture)
                            }
                        }

                    }

                    val rvGoods = view!!.findViewById<RecyclerView>(R.id.rv_goods)
                    // On later pages with an adapter already attached, the new adapter is dropped
                    // in favour of the attached one, which already wraps lists, so notifying it
                    // shows the appended rows. Page 1 attaches the new adapter together with a
                    // fresh vertical layout manager.
                    if (page > 1 && rvGoods.adapter != null) {
                        adapter = rvGoods.adapter as BaseRecyclerAdapter<GoodListBean>
                        adapter?.notifyDataSetChanged()
                    } else {
                        rvGoods.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
                        rvGoods.adapter = adapter
                    }
                    // Reassigned on each response; the handler reads lists at click time, so the
                    // position matches the appended data.
                    adapter?.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener{
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            val intent = Intent(activity, GoodDetailActivity::class.java)
                            intent.putExtra("goodsId", "" + lists!![position].goodsId)
                            intent.putExtra("goodsName", "" + lists!![position].goodsName)
                            startActivity(intent)
                        }
                    }
                    // Load-more responses close the footer; a page-1 response closes the header
                    // only when a pull-to-refresh started it.
                    if (page > 1){
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        if (isRefresh) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishRefresh()
                            isRefresh = false
                        }
                    }

                    view!!.findViewById<LinearLayout>(R.id.layout_null).visibility = View.GONE

                } else {
                    // An empty later page means no more data, so only the footer closes; an empty
                    // first page shows the empty-state layout.
                    if (page > 1){
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.layout_null).visibility = View.VISIBLE
                        if (isRefresh) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishRefresh()
                            isRefresh = false
                        }
                    }
                }

            }

            override fun onError(errorType: Int, error: String?) {
                if (page > 1){
                    page--
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_goodList)?.finishLoadMore()
                } else if (isRefresh) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_goodList)?.finishRefresh()
                    isRefresh = false
                }
                // errorType 1 shows the received message directly; any other type logs it and
                // shows a generic toast.
                if (errorType == 1){
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }

        })
    }

    /**
     * On the first page, filtered search clears lists before the request, so its results replace
     * what was shown.
     */
    fun search(bean: FiltrateBean){

        if (page == 1) {
            lists?.clear()
        }
        val map = HashMap<String,String?>()
        map["type"] = "1"
        // Unlike search(flag), the name-or-class choice here comes from classid: an empty classid
        // sends name, otherwise classId is sent.
        if (classid.isEmpty()){
            map["name"] = name
        } else {
            if (classid.isNotEmpty()){
                map["classId"] = classid
            }
        }
        map["conditions"] = "4"
        map["page"] = "$page"
        map["rows"] = "$rows"

        // welfare is sent only when it is set. The price bounds are sent as a pair, sPrice and
        // ePrice, gated on startPrice alone.
        if (!bean.welfare.isNullOrEmpty()){
            map["welfare"] = "${bean.welfare}"
        }
        if (!bean.startPrice.isNullOrEmpty()){
            map["sPrice"] = "${bean.startPrice}"
            map["ePrice"] = "${bean.endPrice}"
        }

        // service is always put, even when null, since this map takes nullable values.
        map["service"] = bean.server
        // The concatenation turns cityId into text before comparing, so a city of -1 leaves cityId
        // out of the request; any other value is sent as text.
        if ("-1" != "" + bean.cityId) {
            map["cityId"] = "" + bean.cityId
        }

        ChenBangControllor.getInstance().search(map,activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                if (view == null) return
                LogUtils.logE("筛选数据：$data")
                val list = GsonUtils.GsonToList(data, object : TypeToken<List<GoodListBean>>(){}) as List<GoodListBean>?

                if (list?.isNotEmpty() == true){
                    // There is no isRefresh clearing here; page-1 clearing happens before the
                    // request is sent.
                    lists?.addAll(list)
                    LogUtils.logE("list[0].gcId==" + list[0].gcId)
                    // Passes the first result's gcId to the listener registered under the
                    // "SearchGoodActivity" tag, on every non-empty page.
                    RefreshListener.onNotity("SearchGoodActivity",list[0].gcId)
                    adapter = object : BaseRecyclerAdapter<GoodListBean>(activity,lists,R.layout.adapter_good_list){
                        override fun convert(
                            holder: BaseRecyclerHolder,
                            item: GoodListBean,
                            position: Int,
                            isScrolling: Boolean
                        ) {
                            holder.setText(R.id.goodname, item.goodsName)
                            holder.setText(R.id.t_store, item.storeName)
                            holder.setText(R.id.t_price, "${item.goodsStorePrice}")
                            holder.setText(R.id.t_num_poe, "${item.salenum}人已购买")
                            if(item.goodsImage!=null) {
                                holder.setImageByUrl(R.id.goods_image, item.goodsImage)
                            } else {
                                holder.setImageResource(R.id.goods_image,R.mipmap.ic_launcher)
                            }
                            if ("1" == item.isInsurance){
                                holder.setViewVisible(R.id.iv_inture)
                            } else {
                                holder.setViewGone(R.id.iv_inture)
                            }
                        }

                    }

                    val rvGoods = view!!.findViewById<RecyclerView>(R.id.rv_goods)
                    if (page > 1 && rvGoods.adapter != null) {
                        adapter = rvGoods.adapter as BaseRecyclerAdapter<GoodListBean>
                        adapter?.notifyDataSetChanged()
                    } else {
                        rvGoods.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
                        rvGoods.adapter = adapter
                    }
                    adapter?.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener{
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            LogUtils.logE("click--" + position)
                            val intent = Intent(activity, GoodDetailActivity::class.java)
                            intent.putExtra("goodsId", "" + lists!![position].goodsId)
                            intent.putExtra("goodsName", "" + lists!![position].goodsName)
                            startActivity(intent)
                        }
                    }
                    if (page > 1){
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        if (isRefresh) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishRefresh()
                            isRefresh = false
                        }
                    }

                    view!!.findViewById<LinearLayout>(R.id.layout_null).visibility = View.GONE

                } else {
                    // An empty later page only closes the footer; an empty first page shows the
                    // empty-state layout.
                    if (page > 1){
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_goodList).finishLoadMore()
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.layout_null).visibility = View.VISIBLE
                    }
                }

            }

            // Only a failed later page is stepped back; the toast follows the same errorType rule
            // as search(flag).
            override fun onError(errorType: Int, error: String?) {
                if (page > 1){
                    page--
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_goodList)?.finishLoadMore()
                }
                if (errorType == 1){
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }

        })
    }

    /**
     * Receives a filter from outside. Storing it in bean makes later load-more pages keep the
     * filter, and page is reset so that search(bean) clears lists first.
     */
    override fun onRefresh(obj: Any?) {
        LogUtils.logE("筛选-" + obj)
        obj?.let {
            if (it is FiltrateBean){
                bean = it
                page = 1
                search(it)
            }
        }
    }

    /**
     * Only the "search" tag is handled: obj becomes the new name, the filter is dropped, and a
     * name search starts at page 1.
     */
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        tag?.let {
            when (it) {
                "search" -> {
                    name = "" + obj
                    bean = null
                    // The list is emptied, and the adapter shows no rows until search fills it.
                    lists?.clear()
                    adapter?.notifyDataSetChanged()
                    page = 1
                    search(1)
                }
            }
        }
    }

    /**
     * Full reset: the filter, rows and page are cleared, then initialize re-reads name and classid
     * from arguments, replacing any name set through the "search" tag, and starts over.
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
         * Both values go into arguments, where initialize requires them; an empty name makes the
         * first load search by classid.
         */
        fun newInstance(name: String,classid:String): GoodGradeFragment {
            val args = Bundle()
            args.putString("name",name)
            args.putString("classid",classid)
            val fragment = GoodGradeFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
