/*
 * Shows a paged list of the user's orders requested with status "4", loading only the first time
 * the fragment becomes visible after its activity is created. The list is fetched through
 * ChenBangControllor, and pages are driven by SmartRefreshLayout pull-to-refresh and load-more.
 * getOderData parses each page into OrderBean entities and attaches one OrderGoodBean sub-item per
 * goods entry, so OrderAdapter can show each order expanded with its goods. The onRefresh
 * overloads react to adapter and other-screen callbacks: they open order details, fetch order info
 * before opening GradeActivity, or reload page one and notify MineFragment.
 */
package com.calrovel.wmb.ui.fragments.mine.orders

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.reflect.TypeToken
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.OrderBean
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.bean.OrderInfoBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.GradeActivity
import com.calrovel.wmb.ui.activity.mine.OrderDetailsActivity
import com.calrovel.wmb.ui.fragments.mine.adapter.OrderAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class WaitEvaluateOrderFragment : CpBaseFragment() {

    /**
     * Holds only the orders parsed from the most recent response, not all loaded pages; load-more
     * checks its size to decide whether another page may exist.
     */
    var list: List<OrderBean>? = null
    var adapter: OrderAdapter? = null
    var refresh_layout: SmartRefreshLayout? = null
    var data_null:LinearLayout? = null
    /**
     * Set while a pull-to-refresh is in flight so the response or error handler knows to stop the
     * refresh animation and clear the flag.
     */
    var isRefresh: Boolean = false
    /**
     * canExcute stays true until onActivityCreated, so visibility hints that arrive earlier return
     * without touching views; isFirstExcute then limits initialize and bindEvent to a single run.
     */
    var canExcute = true
    var isFirstExcute = true
    /**
     * page is 1-based and rows is the page size sent to the server, but load-more compares against
     * a literal 10 rather than rows.
     */
    var page = 1
    var rows = 10
    var orderId: String = ""

    companion object {
        fun newInstance(): WaitEvaluateOrderFragment {
            val bundle = Bundle()
            val fragment = WaitEvaluateOrderFragment()
            fragment.arguments = bundle
            return fragment

        }
    }

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        // rootView must be set here because the findViewById calls in initialize run against it.
        rootView = inflater?.inflate(R.layout.fragment_good, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Replays the current visibility hint once the activity exists, so a fragment already
        // visible at creation still loads.
        if (canExcute) {
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) return
        // Runs setup only on the first visible hint, which also triggers the first request through
        // initialize.
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
            initialize()
            bindEvent()
        }
        userVisibleHint
    }

    override fun initialize() {
        super.initialize()
        data_null = findViewById(R.id.data_null)
        refresh_layout = findViewById(R.id.refresh_layout)

        getOderData()

    }

    override fun bindEvent() {
        super.bindEvent()
        refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Resets to the first page; isRefresh makes the response finish the refresh
                // indicator.
                page = 1
                isRefresh = true
                list = null
                list = ArrayList()
                getOderData()
            }

        })

        refresh_layout?.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                var size = list?.size
                // A full page suggests more data: if the last response had 10 orders, page goes
                // from 1 to 2 and fetches; with 7 orders the load-more indicator just stops and
                // page stays.
                if (size != null && size >= 10) {
                    page+=1
                    getOderData()
                }else {
                    refresh_layout?.finishLoadMore()
                }
            }

        })
    }


    fun getOderData() {
        // The request is sent only when the stored login flag equals "1"; otherwise the login
        // screen opens instead.
        if (Share.get().isLogin.equals("1")) {


            val map = HashMap<String, String>()
            map.put("status", "4")
            map.put("page", page.toString() + "")
            map.put("rows", rows.toString() + "")

            ChenBangControllor.getInstance().myOrderList(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
                override fun onNewData(data: String?) {
                    LogUtils.logE("待评价订单：" + data)
                    // Replaces list with this page's orders; a null or empty parse falls to the
                    // empty-page branch below.
                    list = GsonUtils.GsonToList(data, object : TypeToken<List<OrderBean>>() {})
                    if (list != null && !list!!.isEmpty()) {
                        LogUtils.logE(list!!.get(0).storeName)
                        val entities = ArrayList<MultiItemEntity>()
                        for (i in list!!.indices) {
                            var entity = list!!.get(i)
                            // Copies each goods entry into an OrderGoodBean carrying order-level
                            // fields, so every sub-item row can show the order type, state, total
                            // and id.
                            for (j in list!!.get(i).goodsVoList.indices) {

                                var goodbean: OrderGoodBean = OrderGoodBean()
                                goodbean.goodsName = list!!.get(i).goodsVoList[j].goodsName
                                goodbean.goodsNum = list!!.get(i).goodsVoList[j].goodsNum
                                goodbean.goodsPrice = list!!.get(i).goodsVoList[j].goodsPrice
                                goodbean.specInfo = list!!.get(i).goodsVoList[j].specInfo
                                goodbean.goodType = list!!.get(i).orderType
                                goodbean.orderState = list!!.get(i).orderState
                                goodbean.totel = list!!.get(i).orderAmount
                                goodbean.orderId = list!!.get(i).orderId
                                goodbean.goodsImage = list!!.get(i).goodsVoList[j].goodsImage

                                // Marks the final goods of each order, e.g. with 3 goods only j =
                                // 2 gets last = true.
                                if (j == list!!.get(i).goodsVoList.size - 1) {
                                    goodbean.last = true

                                } else {
                                    goodbean.last = false
                                }
                                entity.addSubItem(goodbean)
                            }

                            entities.add(entity)
                        }

                        // Page 1 builds a fresh adapter and installs it on the RecyclerView with a
                        // vertical layout; later pages pass the new entities to the existing
                        // adapter.
                        if (page == 1) {
                            adapter = OrderAdapter(entities, "WaitEvaluateOrderFragment", mContext)
                            view?.findViewById<RecyclerView>(R.id.rv_goods)?.setAdapter(adapter)
                            view?.findViewById<RecyclerView>(R.id.rv_goods)?.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))
                        } else {
                            if (!isRefresh) {
                                adapter?.refreshList(entities)
                            } else {
                                adapter?.setList(entities)
                            }
                        }
                        // Expands every order so its goods sub-items are visible right away.
                        adapter?.expandAll()
                        // Stops whichever indicator started this request, load-more for later
                        // pages and refresh for page 1.
                        if (page > 1) {
                            refresh_layout?.finishLoadMore()
                        } else {
                            if (isRefresh) {
                                refresh_layout?.finishRefresh()
                                isRefresh = false
                            }
                        }
                        data_null?.visibility = View.GONE
                    } else {
                        // An empty later page only ends load-more; an empty first page clears the
                        // adapter and shows the empty-state view.
                        if (page > 1) {
                            refresh_layout?.finishLoadMore()
                        } else {
                            adapter?.setList(ArrayList<MultiItemEntity>())
                            if (isRefresh) {
                                refresh_layout?.finishRefresh()
                                isRefresh = false
                            }
                            data_null?.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onError(type: Int, errorMsg: String?) {
                    // Rolls page back after a failed load-more so the next attempt requests the
                    // same page again.
                    if (page > 1) {
                        page -= 1
                        refresh_layout?.finishLoadMore()
                    } else if (isRefresh) {
                        refresh_layout?.finishRefresh()
                        isRefresh = false
                    }
                    // Error type 1 shows the server message, type 3 opens login, and any other
                    // type logs the message and shows a generic toast.
                    if (type.equals(1)) {
                        ToastUtil.getInstance(activity as Context?).shortToast(errorMsg)
                    } else if (type.equals(3)) {
                        openActivity(AccountLoginActivity::class.java)
                    } else {
                        LogUtils.logE(errorMsg)
                        ToastUtil.getInstance(activity as Context?).shortToast("数据异常")
                    }
                }
            })
        } else {
            openActivity(AccountLoginActivity::class.java)
        }

    }

    /**
     * Opens order details with obj converted to a string order id and a tag naming this fragment.
     */
    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        var mbundle: Bundle = Bundle()
        mbundle.putString("orderId", "" + obj);
        mbundle.putString("tag", "WaitEvaluateOrderFragment");
        openActivity(OrderDetailsActivity::class.java, mbundle)
    }

    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        // "mbtnclick" stores the order id and fetches its info before grading; every other tag
        // reloads page 1 and tells MineFragment to update its order display.
        if (tag.equals("mbtnclick")) {
            orderId = "" + obj
            getOrderInfo()
        } else if (tag.equals("dtailbtnclick")) {
            page = 1
            list = null
            list = ArrayList()
            RefreshListener.onNotity("MineFragment", "updateOrder", "")
            getOderData()
        } else {
            page = 1
            list = null
            list = ArrayList()
            RefreshListener.onNotity("MineFragment", "updateOrder", "")
            getOderData()
        }
    }

    /**
     * Reloads from page 1 and notifies MineFragment, without setting isRefresh, so no refresh
     * indicator is finished.
     */
    override fun onRefresh() {
        super.onRefresh()
        page = 1
        list = null
        list = ArrayList()
        RefreshListener.onNotity("MineFragment", "updateOrder", "")
        getOderData()


    }

    /**
     * Uses the orderId stored by the "mbtnclick" callback; it opens GradeActivity with the parsed
     * OrderInfoBean as a serializable extra, and does nothing if parsing yields null.
     */
    fun getOrderInfo() {
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        ChenBangControllor.getInstance().getOrderInfo(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                var bean: OrderInfoBean? = GsonUtils.GsonToBean(data, OrderInfoBean::class.java)
                if (bean != null) {
                    var mbundle: Bundle = Bundle()
                    mbundle.putSerializable("orderInfo", bean);
                    openActivity(GradeActivity::class.java, mbundle)
                }
            }

            // Uses the same error-type mapping as the list request, with no page or indicator
            // state to undo.
            override fun onError(type: Int, errorMsg: String?) {
                if (type.equals(1)) {
                    ToastUtil.getInstance(activity as Context?).shortToast(errorMsg)
                } else if (type.equals(3)) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(errorMsg)
                    ToastUtil.getInstance(activity as Context?).shortToast("数据异常")
                }
            }
        });
    }
}
