/*
 * Shows the member's balance and a paged list of income and expense records, with a button that
 * opens the withdraw screen. initView shows the amount passed under "money" and then loads the
 * wallet and the first page of records. Pull-to-refresh resets to page 1 and reloads both, while
 * load-more asks for the next page only after full pages have come back. The fields page, rows,
 * list and isRefresh carry state from each request to its callback, and finishIndicators closes
 * whichever refresh or load-more indicator is pending. The wallet kept in bean supplies the
 * withdrawAmount that is handed to MyBalanceWithdrawActivity.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.view.View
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
import com.calrovel.wmb.bean.BalanceBean
import com.calrovel.wmb.bean.WalletBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_balance.*

class MyBalanceActivity : BaseSwipeBackActivity(), View.OnClickListener {

    // The passed amount is shown at once and later replaced by the wallet's availableAmount.
    // Without a "money" string no request starts here, so the list stays empty until a
    // pull-to-refresh.
    override fun initView() {
        super.initView()

        layout_title.text = "我的余额"

        if (intent.extras.getString("money") != null) {
            money = intent.extras.getString("money")
            tv_my_balance.text = money

            getMemberWallet()

            getMemberBalance()

        }
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
        tv_withdraw.setOnClickListener(this)

        srl_balance.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting page to 1 makes the balance response replace the list instead of
                // appending to it. isRefresh records that finishRefresh must be called when that
                // response returns.
                page = 1
                isRefresh = true
                getMemberBalance()

                getMemberWallet()
            }
        })

        srl_balance.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Full pages so far mean more records may follow
                if ((list?.size ?: 0) >= page * rows) {
                    // Example: with rows 10 and page 2, holding 20 records gives 20 >= 20, so page
                    // becomes 3 and a third page is requested; holding 17 gives 17 < 20, and the
                    // indicator just closes.
                    page++
                    getMemberBalance()
                } else {
                    srl_balance.finishLoadMore()
                }
            }

        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> finish()
            R.id.tv_withdraw -> {
                val bundle = Bundle()
                // The amount is passed as a Double under "money", the key and type that
                // MyBalanceWithdrawActivity reads with getDouble.
                bundle.putDouble("money",bean?.withdrawAmount?:return)
                openActivity(
                    MyBalanceWithdrawActivity::class.java, bundle
                )
            }
        }
    }

    // Fetches the wallet; its withdrawAmount is what the withdraw screen receives, so tv_withdraw
    // does nothing before this succeeds.
    fun getMemberWallet() {

        // No parameters of its own are added, so the request carries only what
        // HashMapUtils.getHashMap puts into the map.
        val map = HashMap<String, String>()
        ChenBangControllor.getInstance()
            .getMemberWallet(
                HashMapUtils.getHashMap(map), activity,
                object : OnBaseDataListener<String> {
                    override fun onNewData(under: String?) {
                        bean = GsonUtils.GsonToBean(
                            under, WalletBean::class.java
                        )
                        if (bean != null) {
                            tv_my_balance.text = "" + bean?.availableAmount

                            // Only the background and the label change; the click listener stays
                            // set. Nothing on this screen restores the normal style after a later
                            // refresh.
                            if ((bean?.withdrawAmount ?: throw NullPointerException()) < 100) {
                                tv_withdraw.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_grey_solid_cccccc))
                                tv_withdraw.text = "提现额度最低100元"
                            }

                        }
                    }


                    override fun onError(errorType: Int, error: String?) {
                        // Error type 1 shows the server's message and type 3 opens the login
                        // screen; any other type is logged and a generic toast is shown.
                        if (errorType == 1) {
                            ToastUtil.getInstance(activity).shortToast(error)
                        } else if (errorType == 3) {
                            openActivity(AccountLoginActivity::class.java)
                        } else {
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                        }


                    }
                })


    }

    // Holds every record loaded so far across pages; onLoadMore compares its size with page *
    // rows.
    var list : List<BalanceBean>? = null
    fun getMemberBalance() {

        val map = HashMap<String, String>()
        // Page numbers are 1-based and are sent as strings together with the page size.
        map.put("page", "" + page)
        map.put("rows", "" + rows)
        ChenBangControllor.getInstance()
            .getMemberBalance(
                HashMapUtils.getHashMap(map), activity,
                object : OnBaseDataListener<String> {
                    override fun onNewData(under: String?) {
                        LogUtils.logE("收支数据：" + under)

                         // A later page is added after the records already shown; the first
                         // page replaces them.
                         val reply = GsonUtils.GsonToList(under, object : TypeToken<List<BalanceBean>>() {
                        })
                         // Example: on page 2, 10 records held plus 10 returned gives 20. On page
                         // 1 a null reply leaves list null.
                         list = if (page > 1) list.orEmpty() + reply.orEmpty() else reply

                        // On an empty or unparsable response only the pending refresh or
                        // load-more indicator is finished.
                        if (list?.isNullOrEmpty() == false) {
                            // Each non-empty response builds a new adapter over the whole
                            // accumulated list and sets it in place of the previous one, instead
                            // of updating the old adapter.
                            adapter = object : BaseRecyclerAdapter<BalanceBean>(
                                activity,
                                list,
                                R.layout.adapter_balance
                            ) {

                                override fun convert(
                                    holder: BaseRecyclerHolder,
                                    item: BalanceBean,
                                    position: Int,
                                    isScrolling: Boolean
                                ) {

                                    holder.setText(R.id.tv_balance_name, item.remark)
                                    // createTime is formatted as year-month-day with 24-hour time.
                                    holder.setText(
                                        R.id.tv_balance_time,
                                        "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", item.createTime)
                                    )

                                    // Only type "1" counts as income, shown with "+" in colour
                                    // cFF5257; any other value is shown as an outgoing amount with
                                    // "-" in c666666.
                                    if ("1" == item.type) {
                                        holder.setText(R.id.tv_balance_money, "+" + item.amount)

                                        (holder.getView(R.id.tv_balance_money) as TextView).setTextColor(
                                            resources.getColor(R.color.cFF5257)
                                        )
                                    } else {
                                        holder.setText(R.id.tv_balance_money, "-" + item.amount)
                                        (holder.getView(R.id.tv_balance_money) as TextView).setTextColor(
                                            resources.getColor(R.color.c666666)
                                        )
                                    }


                                }

                            }
                            rv_deal.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                            rv_deal.adapter = adapter
                            adapter?.setOnItemClickListener(object :
                                BaseRecyclerAdapter.OnItemClickListener {

                                override fun onItemClick(
                                    parent: RecyclerView,
                                    view: View,
                                    position: Int
                                ) {
                                }

                            })

                            // On page 1, finishRefresh runs only after a pull-to-refresh, because
                            // the first load from initView opens no indicator.
                            if (page > 1)
                                srl_balance.finishLoadMore()
                            else {
                                if (isRefresh) {
                                    srl_balance.finishRefresh()
                                    isRefresh = false
                                }
                            }

                        } else {
                            finishIndicators()
                        }

                    }

                    override fun onError(errorType: Int, error: String?) {
                        // This runs before the page is decremented, so it still sees page > 1 and
                        // closes the load-more indicator.
                        finishIndicators()
                        // A failed later page is asked for again by the next load-more.
                        if (page > 1) page--
                        if (errorType == 1) {
                            ToastUtil.getInstance(activity).shortToast(error)
                        } else if (errorType == 3) {
                            openActivity(AccountLoginActivity::class.java)
                        } else {
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                        }


                    }
                })


    }

    private var adapter: BaseRecyclerAdapter<BalanceBean>? = null

    // A 1-based index of the last page requested, shared by the request, its callbacks and
    // onLoadMore.
    var page = 1
    var rows = 10
    var money = ""

    var bean: WalletBean? = null

    // Set to true from a pull-to-refresh until its balance response or error is handled.
    var isRefresh = false

    override fun setLayoutId(): Int {
        return R.layout.activity_my_balance
    }

    // Mirrors the success branch, so the same indicator closes whether a page fails, comes back
    // empty or succeeds.
    private fun finishIndicators() {
        if (page > 1) {
            srl_balance.finishLoadMore()
        } else if (isRefresh) {
            srl_balance.finishRefresh()
            isRefresh = false
        }
    }
}
