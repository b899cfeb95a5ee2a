/*
 * Shows the member's messages in a RecyclerView inside a SmartRefreshLayout, ten rows per page.
 * getMemberMessage reads the shared page field for its request, and its callback uses page and
 * isRefresh to decide which spinner to finish and whether to replace or extend lists.
 * Pull-to-refresh resets page to 1, load-more raises it first, and a failed load-more lowers it
 * again. On opening, the first page is fetched and a separate request marks the member's messages
 * as read, and its reply is ignored.
 */
package com.calrovel.wmb.ui.activity.msg

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.DateUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.MessageBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_msg.*

class MsgActivity : BaseSwipeBackActivity() {

    // Set only by pull-to-refresh, so the callback finishes the refresh spinner only when one was
    // started; the first load from initView leaves it false.
    var isRefresh: Boolean = false
    private var lists: ArrayList<MessageBean>? = ArrayList()
    // Page number sent with each request; it must be changed before getMemberMessage is called,
    // since the callback reads it again to route the result.
    var page: Int = 1
    var rows = 10
    private var adapter: BaseRecyclerAdapter<MessageBean>? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_msg
    }

    override fun initView() {
        super.initView()
        layout_title.text = "消息中心"

        getMemberMessage()
        upmessageread()
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        refresh_msg.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes the callback clear the old rows instead of appending
                // to them.
                page = 1
                isRefresh = true
                getMemberMessage()
            }

        })

        refresh_msg.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more requests another page only while at least ten messages are held; with,
                // say, 7 rows the spinner is stopped at once and no request is sent.
                if (lists?.size!! >= 10) {
                    page++
                    getMemberMessage()
                } else {
                    refresh_msg.finishLoadMore()
                }
            }
        })
    }


    fun getMemberMessage() {
        val map = HashMap<String, String>()
        map["page"] = page.toString() + ""
        map["rows"] = rows.toString() + ""
        ChenBangControllor.getInstance().getMemberMessage(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(_data: String?) {
                var data = GsonUtils.GsonToList(_data, object : TypeToken<List<MessageBean>>() {})
                // A null or empty list falls to the else branch, the same as a page with no
                // messages.
                if (data != null && data.isNotEmpty()) {
                    // New rows are appended to the existing list; page 1 (a pull-to-refresh) starts
                    // it again.
                    if (page == 1) lists?.clear()
                    lists?.addAll(data)
                    // The adapter and layout manager are built on the first successful load; later
                    // loads refresh the adapter, which wraps the same lists instance.
                    if (adapter == null) {
                    adapter = object : BaseRecyclerAdapter<MessageBean>(getActivity(), lists, R.layout.adapter_msg) {
                        override fun convert(holder: BaseRecyclerHolder, item: MessageBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_title, item.title)
                            holder.setText(R.id.tv_content, item.context)
                            holder.setText(R.id.time_msg, (DateUtils.transferLongToDate("yyyy-MM-dd HH:mm", item.createDate)))
                        }
                    }
                    rv_msgs.setLayoutManager(LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false))
                    rv_msgs.setAdapter(adapter)
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {

                        }
                    })
                    } else {
                        adapter?.notifyDataSetChanged()
                    }
                    // The page number picks the spinner: page 2 or later ends load-more, while
                    // page 1 ends pull-to-refresh only if one was started.
                    if (page > 1) {
                        refresh_msg.finishLoadMore()
                    } else if (isRefresh) {
                        refresh_msg.finishRefresh()
                        isRefresh = false
                    }
                    layout_null.visibility = View.GONE
                } else {
                    // An empty later page only stops load-more and keeps the rows already shown;
                    // the empty-state layout appears only when page 1 has nothing.
                    if (page > 1) {
                        refresh_msg.finishLoadMore()
                    } else {
                        // On page 1 with no data, a running refresh spinner is finished here.
                        if (isRefresh) {
                            refresh_msg.finishRefresh()
                            isRefresh = false
                        }
                        layout_null.visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // A failed load-more steps page back, so the next load-more asks for the same page
                // again: failing on page 3 leaves page at 2, and the retry requests 3.
                if (page > 1) {
                    page--
                    refresh_msg.finishLoadMore()
                } else if (isRefresh) {
                    refresh_msg.finishRefresh()
                    isRefresh = false
                }
                // errorType 1 shows the message it carries, 3 opens AccountLoginActivity, and any
                // other type is logged and replaced by a generic toast.
                when (errorType) {
                    1 -> ToastUtil.getInstance(getActivity()).shortToast(error)
                    3 -> openActivity(AccountLoginActivity::class.java)
                    else -> {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                    }

                }
            }

        })
    }

    // Sends the stored userId as memberId; both callbacks are empty, so success or failure leaves
    // the screen unchanged.
    fun upmessageread() {

        val map = HashMap<String, String>()
        var share = Share.get()
        map["memberId"] = share.userId
        ChenBangControllor.getInstance().UpdateMsgRead(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onError(errorType: Int, error: String?) {

            }

            override fun onNewData(data: String?) {

            }

        })
    }

}
