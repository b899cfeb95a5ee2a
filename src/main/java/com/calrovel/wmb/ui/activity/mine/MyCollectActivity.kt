/*
 * Shows the user's collected goods as a paged list with pull-to-refresh, load-more and a manage
 * mode for picking and deleting entries. getGoodsCollect requests the current page and rows,
 * appends the reply to list or replaces list with it, and builds a new adapter over the result. It
 * then closes whichever indicator started the load. The page, isRefresh, isEdit and list fields
 * are shared by these callbacks, and each bean's isCheck flag holds the selection that the adapter
 * draws and the delete button reads. delGoodsCollect sends the checked ids and then reloads from
 * page 1.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CollectBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 我的收藏页
 */
class MyCollectActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Replaced by a new adapter on every successful load, and set to null when the result is
     * empty.
     */
    private var adapter: BaseRecyclerAdapter<CollectBean>? = null
    /**
     * Read by convert to show or hide each row's choose icon, so a change only shows after
     * notifyDataSetChanged.
     */
    var isEdit: Boolean = false
    /**
     * Holds every row loaded so far across pages, and is null before the first reply or after a
     * null first page.
     */
    var list: List<CollectBean>? = null
    /**
     * One-based page for the next request; load-more raises it, onError lowers it, and refresh and
     * delete reset it to 1.
     */
    var page = 1
    var rows = 10
    /**
     * Marks a load started by pull-to-refresh so that only that reply calls finishRefresh; the
     * flag is cleared afterwards.
     */
    var isRefresh = false

    override fun setLayoutId(): Int {
        return R.layout.activity_my_collect
    }

    /**
     * Starts outside edit mode with the delete bar hidden and fetches page 1 straight away.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.layout_title).text = "我的收藏"
        findViewById<TextView>(R.id.layout_confirm).text = "管理"
        isEdit = false
        findViewById<RelativeLayout>(R.id.rl_collect_edit).visibility = View.GONE
        findViewById<TextView>(R.id.layout_confirm).visibility = View.VISIBLE
        getGoodsCollect()
    }


    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.layout_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_del_collect).setOnClickListener(this)
        //刷新
        findViewById<SmartRefreshLayout>(R.id.refresh_collect).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Going back to page 1 makes the reply replace the rows rather than append to
                // them.
                page = 1
                isRefresh = true
                getGoodsCollect()
            }

        })
        //加载更多
        findViewById<SmartRefreshLayout>(R.id.refresh_collect).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // No list yet, or after a load that returned null, counts as an empty page.
                val count = list?.size ?: 0
                // Full pages so far are assumed to mean more rows may follow: with rows at 10, 10
                // rows after page 1 ask for the next page, while 9 or fewer end loading.
                if (count >= page * rows) {
                    page++
                    getGoodsCollect()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_collect).finishLoadMore()
                }
            }
        })
        //全选监听
        findViewById<CheckBox>(R.id.cb_collect_all).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Sets the same isCheck value on every loaded bean, so both checked and unchecked rows
            // follow the box.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    for (data in list!!) {
                        data.isCheck = true
                    }
                } else {
                    for (data in list!!) {
                        data.isCheck = false
                    }
                }
                // Needed because convert draws the choose icon from each bean's isCheck.
                adapter?.notifyDataSetChanged()
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> {
                finish()
            }
            // The button's own text holds the mode: "管理" enters edit mode and shows the delete
            // bar, and "完成" leaves it. Nothing toggles while no rows are loaded.
            R.id.layout_confirm -> {
                if (list == null || list!!.isEmpty()) {
                    return
                }
                if ("管理" == findViewById<TextView>(R.id.layout_confirm).text.toString()) {
                    findViewById<TextView>(R.id.layout_confirm).text = "完成"
                    isEdit = true
                    findViewById<RelativeLayout>(R.id.rl_collect_edit).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.layout_confirm).text = "管理"
                    isEdit = false
                    findViewById<RelativeLayout>(R.id.rl_collect_edit).visibility = View.GONE
                }
                // Rebinds every row so that convert applies the new isEdit to the choose icons.
                adapter?.notifyDataSetChanged()
            }
            // Joins the collectId of each checked row with commas, then drops the trailing comma.
            // For example, checked ids 3 and 7 give "3,7". When nothing is checked, no request is
            // sent.
            R.id.tv_del_collect -> {
                val stringBuffer = StringBuffer()
                for (data in list!!) {
                    if (data.isCheck) {
                        stringBuffer.append(data.collectId)
                        stringBuffer.append(",")
                    }
                }
                if (stringBuffer.isNotEmpty()) {
                    stringBuffer.deleteCharAt(stringBuffer.length - 1)
                    delGoodsCollect(stringBuffer.toString())
                }
            }
        }
    }


    /**
     * 获取收藏列表
     */
    fun getGoodsCollect() {
        val params = HashMap<String, String>()
        // Page and rows go to the request as strings, for example page 2 and rows 10 become "2"
        // and "10".
        params["page"] = "" + page
        params["rows"] = "" + rows
        ChenBangControllor.getInstance().findGoodsCollect(HashMapUtils.getHashMap(params), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                // A later page is added after the rows already shown; the first page replaces
                // them.
                val reply = GsonUtils.GsonToList(data, object : TypeToken<List<CollectBean>>() {

                })
                // With 10 rows shown and a page 2 reply of 4, list becomes 14 rows. On page 1 a
                // null reply leaves list null, which falls into the empty branch below.
                list = if (page > 1) list.orEmpty() + reply.orEmpty() else reply
                // An empty or null result shows the empty view, takes the old rows off the list,
                // ends the running indicator and leaves edit mode.
                if (list == null || list!!.isEmpty()) {
                    finishIndicators()
                    adapter = null
                    findViewById<RecyclerView>(R.id.rv_my_collect).adapter = null
                    findViewById<LinearLayout>(R.id.layout_null).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_collect_edit).visibility = View.GONE
                    findViewById<TextView>(R.id.layout_confirm).text = "管理"
                    return
                }
                // Each bean is drawn with the adapter_footmark_item layout, and the adapter is
                // built over the whole merged list each time.
                adapter = object : BaseRecyclerAdapter<CollectBean>(getActivity(), list, R.layout.adapter_footmark_item) {
                    override fun convert(holder: BaseRecyclerHolder, item: CollectBean, position: Int, isScrolling: Boolean) {
                        holder.setText(R.id.tv_footmark_good_name, item.goodsName)
                        holder.setText(R.id.tv_footmark_store_name, item.storeName)
                        holder.setText(R.id.tv_footmark_good_price, "${item.collectPrice}")
                        if (item.goodsImage != null) {
                            holder.setImageByUrl(R.id.riv_footmark_good_img, item.goodsImage!!)
                        } else {
                            holder.setImageResource(R.id.riv_footmark_good_img, R.mipmap.ic_launcher)
                        }
                        // The choose icon appears only in edit mode, but its checked or unchecked
                        // image is set in both modes.
                        if (isEdit) {
                            (holder.getView(R.id.iv_footmark_choose) as ImageView).visibility = View.VISIBLE
                        } else {
                            (holder.getView(R.id.iv_footmark_choose) as ImageView).visibility = View.GONE
                        }
                        if (item.isCheck) {
                            holder.setImageResource(R.id.iv_footmark_choose, R.mipmap.checkbox_true)
                        } else {
                            holder.setImageResource(R.id.iv_footmark_choose, R.mipmap.checkbox_false)
                        }
                        // Only a goodsType of exactly "2" shows the iv_footmark_inture view; any
                        // other value or null hides it.
                        if ("2" == item.goodsType) {
                            holder.setViewVisible(R.id.iv_footmark_inture)
                        } else {
                            holder.setViewGone(R.id.iv_footmark_inture)
                        }
                        (holder.getView(R.id.ll_footmark) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                bundle.putString("goodsId", "${item.goodsId}")
                                openActivity(GoodDetailActivity::class.java, bundle)
                            }

                        })
                    }
                }
                findViewById<RecyclerView>(R.id.rv_my_collect).layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.rv_my_collect).adapter = adapter
                // A tap flips isCheck on the bean at that position in list, and the redraw swaps
                // its checkbox image.
                adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                        if (list!![position].isCheck) {
                            list!![position].isCheck = false
                        } else {
                            list!![position].isCheck = true
                        }
                        adapter?.notifyDataSetChanged()
                    }
                })
                // This is the same choice finishIndicators makes. A page above 1 means load-more
                // started the request; otherwise only a pull-to-refresh needs closing.
                if (page > 1) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_collect).finishLoadMore()
                } else if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_collect).finishRefresh()
                    isRefresh = false
                }
                // Hides the empty view again after an earlier empty result.
                findViewById<LinearLayout>(R.id.layout_null).visibility = View.GONE
            }

            override fun onError(errorType: Int, error: String?) {
                // Indicators close before page is lowered, so a failed page 3 still ends
                // load-more. Page then drops to 2, and with 20 rows shown the next check 20 >= 2 *
                // 10 asks for page 3 again.
                finishIndicators()
                // A failed later page is asked for again by the next load-more.
                if (page > 1) page--
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * 删除收藏
     */
    fun delGoodsCollect(ids: String) {
        val params = HashMap<String, String>()
        params["ids"] = ids
        ChenBangControllor.getInstance().delGoodsCollect(HashMapUtils.getHashMap(params), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                // The list is refetched rather than edited locally, so the rows shown match the
                // server after deletion.
                showToask("删除成功")
                // The reload starts again from page 1, as later pages are added to it.
                page = 1
                // With page 1 and isRefresh false, the reply replaces the rows and touches neither
                // indicator.
                getGoodsCollect()
            }

            // Maps errors the same way as the list load but leaves page, the list and the
            // indicators unchanged.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * The initial load and the reload after a delete run with page 1 and isRefresh false, so
     * neither indicator is touched for them.
     */
    private fun finishIndicators() {
        if (page > 1) {
            findViewById<SmartRefreshLayout>(R.id.refresh_collect).finishLoadMore()
        } else if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.refresh_collect).finishRefresh()
            isRefresh = false
        }
    }
}
