/*
 * Shows one type's points records as a paged list that supports pull-to-refresh and load-more.
 * getMemberPointsList sends the type, page and rows to ChenBangControllor and parses the JSON
 * reply into PointBean items. It then puts the whole collected list into a new adapter on
 * rv_points. The refresh and load-more listeners change page and isRefresh before each request,
 * and the reply callbacks read them to decide whether to append or replace and which indicator to
 * close. onCreate must restore type before onActivityCreated makes the first request.
 */
package com.calrovel.wmb.ui.fragments.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.PointBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_points.*

import java.util.HashMap

/**
 * The constructor takes the type and keeps it in the arguments; the framework rebuilds the fragment
 * through the no-arg constructor, and onCreate takes the type back.
 */
@SuppressLint("ValidFragment")
class PointsFragment(var type: Int) : Fragment() {
    /**
     * Rebuilding through this constructor gives type 0 until onCreate reads the arguments.
     */
    constructor() : this(0)

    init {
        // Runs for both constructors, so the bundle is built from whatever type the constructor
        // received.
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * Holds every record loaded so far across pages, and stays null until the first reply;
     * load-more compares its size against the page threshold.
     */
    private var list: List<PointBean>? = null;
    /**
     * Set only by pull-to-refresh and cleared once the refresh indicator is closed, so the first
     * automatic load closes no refresh indicator.
     */
    var isRefresh = false
    private var adapter: BaseRecyclerAdapter<PointBean>? = null
    var canExcute = true//只在第一次执行onActivityCreated方法时，才去调用setUserVisibleHint
    var isFirstExcute = true
    /**
     * Page numbers start at 1. rows is the page size sent with each request and used in the
     * load-more threshold.
     */
    var page = 1
    var rows = 10
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_points, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so the fallback to the field is taken only when
        // there are no arguments at all.
        type = arguments?.getInt("type") ?: type
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Assigning the property to itself calls setUserVisibleHint again with the current
            // value, once, on the first run.
            userVisibleHint = userVisibleHint
        }
        // Starts the first load before the listeners are attached; that load is neither a refresh
        // nor a load-more.
        initializes()
        bindEvents()
    }

    fun initializes() {
        getMemberPointsList();

    }

    fun bindEvents() {
        refresh_points.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Going back to page 1 makes the reply replace the list instead of adding to it.
                page = 1
                isRefresh = true
                getMemberPointsList()
            }
        })
        refresh_points.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The threshold is the page size in rows times the pages shown: full pages so far
                // suggest more data may exist, so the next page is requested; otherwise loading
                // stops at once.
                if ((list?.size ?: 0) >= page * rows) {
                    // With rows 10 on page 2, holding 20 records passes the check and page 3 is
                    // requested; holding 15 does not.
                    page += 1
                    getMemberPointsList()
                } else {
                    refresh_points.finishLoadMore()
                }
            }

        })

    }

    fun getMemberPointsList() {
        var map = HashMap<String, String>()
        // Every parameter is sent as a string.
        map["type"] = "${type}"
        map["page"] = "${page}"
        map["rows"] = "${rows}"
        ChenBangControllor.getInstance()
            .getMemberPointsList(
                HashMapUtils.getHashMap(map),
                activity,
                object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        LogUtils.logE("积分数据：" + data)
                        // A reply to a view that is gone is dropped; the view loads again when it
                        // is made.
                        if (view == null) return
                        // A later page is added after the records shown and a new adapter is
                        // built on the whole list; the first page replaces them.
                        val reply = GsonUtils.GsonToList(data, object : TypeToken<List<PointBean>>() {})
                        // For example, 10 records shown on page 2 plus 10 new ones gives 20, while
                        // a page 1 reply replaces the list.
                        list = if (page > 1) list.orEmpty() + reply.orEmpty() else reply
                        // A null or empty result keeps whatever adapter is already set and only
                        // stops the indicators.
                        if (null != list && list!!.isNotEmpty()) {
                            // Each reply builds a fresh adapter on the full list instead of
                            // updating the old one.
                            adapter = object : BaseRecyclerAdapter<PointBean>(
                                activity,
                                list,
                                R.layout.adapter_balance
                            ) {
                                override fun convert(
                                    holder: BaseRecyclerHolder,
                                    item: PointBean,
                                    position: Int,
                                    isScrolling: Boolean
                                ) {
                                    holder.setText(R.id.tv_balance_name, item.remark)
                                    holder.setText(
                                        R.id.tv_balance_time,
                                        "" + DateFormat.format(
                                            "yyyy-MM-dd hh:mm:ss",
                                            item.createTime
                                        )
                                    )
                                    // A pointsType of "1" is shown with a plus sign and the
                                    // cFF5257 colour; any other value, null included, is shown
                                    // with a minus sign and c666666.
                                    if ("1" == item.pointsType) {
                                        holder.setText(R.id.tv_balance_money, "+" + item.points)
                                        (holder.getView(R.id.tv_balance_money) as TextView).setTextColor(
                                            resources.getColor(R.color.cFF5257)
                                        );
                                    } else {
                                        holder.setText(R.id.tv_balance_money, "-" + item.points)
                                        (holder.getView(R.id.tv_balance_money) as TextView).setTextColor(
                                            resources.getColor(R.color.c666666)
                                        )
                                    }
                                }
                            }
                            rv_points.setLayoutManager(
                                LinearLayoutManager(
                                    activity,
                                    LinearLayoutManager.VERTICAL,
                                    false
                                )
                            )
                            rv_points.adapter = adapter
                            adapter?.setOnItemClickListener(object :
                                BaseRecyclerAdapter.OnItemClickListener {
                                override fun onItemClick(
                                    parent: RecyclerView,
                                    view: View,
                                    position: Int
                                ) {
                                }

                            })
                            // Later pages close load-more. Page 1 closes the refresh indicator
                            // only when a pull-to-refresh started it.
                            if (page > 1) {
                                refresh_points.finishLoadMore()
                            } else {
                                if (isRefresh) {
                                    refresh_points.finishRefresh()
                                    isRefresh = false
                                }
                            }
                        } else {
                            finishIndicators()
                        }
                    }

                    override fun onError(errorType: Int, error: String?) {
                        // Runs before page is lowered, so it still sees the later page and closes
                        // load-more instead of refresh.
                        finishIndicators()
                        // A failed later page is asked for again by the next load-more.
                        if (page > 1) page--
                        if (errorType == 1){
                            ToastUtil.getInstance(activity).shortToast(error)
                        }else if (errorType == 3){
                            val intent = Intent()
                            // With no context, no class is set and startActivity is skipped as
                            // well.
                            context?.let { intent.setClass(it, AccountLoginActivity::class.java) }
                            context?.startActivity(intent)
                        }else{
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity).shortToast("数据异常")
                        }
                    }
                }
            )
    }

    /**
     * Only defers to the superclass.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Uses the same page and isRefresh rule as the success path, and the ?. calls let it run after
     * the view is gone.
     */
    private fun finishIndicators() {
        if (page > 1) {
            refresh_points?.finishLoadMore()
        } else if (isRefresh) {
            refresh_points?.finishRefresh()
            isRefresh = false
        }
    }
}
