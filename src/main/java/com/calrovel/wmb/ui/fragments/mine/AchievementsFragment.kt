package com.calrovel.wmb.ui.fragments.mine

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
import com.calrovel.utils.DateUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AchievementBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_achievements.*

class AchievementsFragment : CpBaseFragment {
    // Rebuilt on every successful response from every page shown.
    var adapter: BaseRecyclerAdapter<AchievementBean>? = null
    var isRefresh = false
    var canExcute = true
    var isFirstExcute = true
    var type: String = ""
    var page = 1
    var rows = 10
    // Holds every page shown so far; load-more checks its size to decide whether another page may
    // exist.
    var list: List<AchievementBean>? = ArrayList<AchievementBean>()

    // The type value is sent unchanged as the "type" request parameter. It is kept in the
    // arguments too, so a fragment that the system recreates asks for the same type.
    constructor(type: String) : super() {
        this.type = type
        arguments = Bundle().apply { putString("type", type) }
    }

    // The system recreates a fragment through this constructor; onCreate takes the type back.
    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString("type") ?: type
    }

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_achievements, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first call pushes the current visibility hint back through setUserVisibleHint; later
        // calls skip it because canExcute stays false.
        if (canExcute) {
            canExcute = false;
            setUserVisibleHint(userVisibleHint)
        }
        // Data is fetched here regardless of visibility, so each fragment requests page 1 as soon
        // as its activity is created.
        initialize()
        bindEvent()
    }

    override fun initialize() {
        getSubordinates()
    }

    override fun bindEvent() {
        super.bindEvent()
        refresh_achievements.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Refresh restarts from page 1 and marks isRefresh so the success path knows to
                // end the refresh animation.
                page = 1
                isRefresh = true
                getSubordinates()
            }
        })

        refresh_achievements.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                // A page shorter than rows is treated as the last one, so with 10 items after
                // page 1 the next request asks for page 2.
                if ((list?.size ?: 0) >= page * rows) {
                    page++
                    getSubordinates()
                } else {
                    // Without this the load-more footer would keep spinning, since no request is
                    // made.
                    refresh_achievements.finishLoadMore()
                }
            }
        })
    }

    fun getSubordinates() {
        var map = HashMap<String, String>()
        map.put("type", type)
        // Page and row counts are sent as strings, e.g. page 3 becomes "3".
        map.put("page", "" + page)
        map.put("rows", "" + rows)
        ChenBangControllor.getInstance().getMySubordinate(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(result: String?) {
                LogUtils.logE("成员数据:" + result)
                // A reply to a view that is gone is dropped; the view loads again when it is made.
                if (view == null) return
                // A later page is added after the items shown; the first page replaces them.
                val reply = GsonUtils.GsonToList(result, object : TypeToken<List<AchievementBean>>() {})
                list = if (page > 1) list.orEmpty() + reply.orEmpty() else reply
                if (!list.isNullOrEmpty()) {
                    adapter = object : BaseRecyclerAdapter<AchievementBean>(activity, list, R.layout.adapter_achievement) {
                        override fun convert(holder: BaseRecyclerHolder, item: AchievementBean, position: Int, isScrolling: Boolean) {
                            if (!item.memberAvatar.isNullOrEmpty()) {
                                holder.setImageByUrl(R.id.lwivo_memberAvatar, item.memberAvatar)
                            }
                            holder.setText(R.id.tv_memberName, item.memberName)
                            holder.setText(R.id.tv_commGenderName, "级别：" + item.commGradeName)
                            holder.setText(R.id.tv_achievement_createTime, "时间：" + DateUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.createTime))
                            holder.setText(R.id.tv_totalConsumptionAmount, "可用积分" + item.points)
                            holder.setText(R.id.tv_totalConsumptionAmount1, "累计积分" + item.totalPoints)

                        }
                    }
                    rv_achievements.adapter = adapter
                    rv_achievements.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    layout_null.visibility = View.GONE
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {

                        }

                    })
                    // Only one indicator is finished, chosen by page number; on a page-1 refresh
                    // isRefresh is cleared so a later plain reload leaves it alone.
                    if (page > 1) {
                        refresh_achievements.finishLoadMore()
                    } else if (isRefresh) {
                        refresh_achievements.finishRefresh()
                        isRefresh = false
                    }
                } else {
                    // On an empty result the running indicator is finished, and the previous
                    // adapter stays attached under the empty view.
                    finishIndicators()
                    layout_null.visibility = View.VISIBLE
                }
            }

            override fun onError(error_type: Int, error: String?) {
                finishIndicators()
                // A failed later page is asked for again by the next load-more.
                if (page > 1) page--
                // error_type 1 shows the server message, 3 sends the user to login, anything else
                // logs and shows a generic notice.
                if (error_type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (error_type == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }

        })
    }

    private fun finishIndicators() {
        if (page > 1) {
            refresh_achievements?.finishLoadMore()
        } else if (isRefresh) {
            refresh_achievements?.finishRefresh()
            isRefresh = false
        }
    }
}
