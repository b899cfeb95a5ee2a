/*
 * Shows a paged list of family members fetched from getMemberFamily with type "2", and lets the
 * user filter it by name from the search box. Both getFamilys overloads send the shared page and
 * rows fields and rebuild the list, adapter and empty view from each reply. Picking a row pairs
 * that family member with cartBean, sends the pair to "CartsOrderActivity" through RefreshListener
 * and then closes "MyFamilyActivity". The record button on a row opens ArchivesActivity for that
 * member instead. Emptying the search box or calling onRefresh reloads the unfiltered first page.
 */
package com.calrovel.wmb.ui.fragments.mine.family

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.AppManager
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CartBean
import com.calrovel.wmb.bean.CartFamilyBean
import com.calrovel.wmb.bean.FamilyBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.ArchivesActivity
import kotlinx.android.synthetic.main.fragment_family.*

/**
 * 我的亲友首页
 */
@SuppressLint("ValidFragment")
class ReserveOtherFamilyFragment(cartBean: CartBean) : CpBaseFragment() {
    // Cart line that the chosen family member is attached to; it is stored in the arguments so
    // that it survives the fragment being rebuilt.
    var cartBean: CartBean = cartBean

    // The system recreates a fragment through this constructor; onCreate takes the cart line back
    // from the arguments.
    constructor() : this(CartBean())

    init {
        // Runs for both constructors, so the no-argument path stores an empty CartBean here.
        arguments = Bundle().apply { putSerializable("cartBean", cartBean) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the current field when there are no arguments or the key is missing, so
        // cartBean is never null after this point.
        cartBean = arguments?.getSerializable("cartBean") as CartBean? ?: cartBean
    }

    // Rebuilt on every successful reply; null until the first non-empty list arrives.
    var adapter: BaseRecyclerAdapter<FamilyBean>? = null
    // Replaced by each reply; the row click handlers index into whatever list holds at click time.
    var list: List<FamilyBean>? = ArrayList()
    var canExcute = true
    var isFirstExcute = true
    // Reset to 1 before each user-started reload, so every request shown here asks for the first
    // page of rows entries.
    var page = 1
    var rows = 10

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_family, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // canExcute is cleared before the call, so the current visibility hint is re-sent only on
        // the first onActivityCreated of this instance.
        if (canExcute) {
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
        // Loading starts before the listeners are bound, so the first request goes out without a
        // name filter.
        initialize()
        bindEvent()
    }

    override fun initialize() {
        getFamilys()
    }

    override fun bindEvent() {
        super.bindEvent()
        //监听软键盘回车键
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, action: Int, event: KeyEvent?): Boolean {
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索要执行的事件
                    val searchStr = et_search.text.toString()
                    // An empty query is skipped here because the TextWatcher below already reloads
                    // the full list when the box becomes empty.
                    if (!searchStr.isNullOrEmpty()) {
                        page = 1
                        getFamilys(searchStr)
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the search.
                return false
            }
        })

        //搜索框清空时重新加载列表
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // This fires on every edit but reloads only when the text becomes empty, for
                // example after the user clears "Li" back to "". Each such change sends a new
                // request.
                if (charSequence == null || charSequence.isEmpty()) {
                    page = 1
                    getFamilys()
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
    }

    /**
     * 获取亲友列表信息
     */
    fun getFamilys() {
        // Request parameters, for example page 1 and rows 10 give
        // {"type":"2","page":"1","rows":"10"}, passed through HashMapUtils before sending.
        val dataMap = HashMap<String, String>()
        dataMap["type"] = "2"
        dataMap["page"] = page.toString() + ""
        dataMap["rows"] = rows.toString() + ""
        //发请求，获取数据
        ChenBangControllor.getInstance()
                .getMemberFamily(
                        HashMapUtils.getHashMap(dataMap),
                        activity,
                        object : OnBaseDataListener<String> {

                            override fun onNewData(data: String?) {
                                LogUtils.logE("成员数据:" + data)
                                // A reply that lands after the view is gone is dropped.
                                if (view == null) return
                                // The parsed reply overwrites the shared list even when it is
                                // empty.
                                list = GsonUtils.GsonToList(data, object : TypeToken<List<FamilyBean>>() {})
                                if (list.isNullOrEmpty()) {
                                    layout_null.visibility = View.VISIBLE
                                    // Detaching the adapter clears rows left over from an earlier
                                    // reply, so only the empty view is shown.
                                    rv_familys.adapter = null
                                    return
                                }

                                // A fresh adapter is built around the list just parsed, so
                                // positions in the row click handler match the field list.
                                adapter = object : BaseRecyclerAdapter<FamilyBean>(activity, list, R.layout.adapter_family) {
                                    override fun convert(holder: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                                        holder.setText(R.id.tv_family_name, item.nameZh)
                                        holder.setText(R.id.tv_family_phone, "联系电话：" + item.mobile)
                                        // Rows without an avatar URL fall back to the launcher
                                        // icon.
                                        if (item.avatar != null)
                                            holder.setImageByUrl(R.id.iv_family, item.avatar)
                                        else
                                            holder.setImageResource(R.id.iv_family, R.mipmap.ic_launcher)
                                        val tv_familyRecord = holder.getView(R.id.tv_family_record) as TextView
                                        tv_familyRecord.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(view: View?) {
                                                // 查看病历
                                                val bundle = Bundle()
                                                // The record button bypasses row selection: it opens
                                                // the member's archive by familyId and leaves the
                                                // cart untouched.
                                                bundle.putString("familyId", item.familyId.toString() + "")
                                                openActivity(ArchivesActivity::class.java, bundle)

                                            }
                                        })
                                    }
                                }

                                rv_familys.adapter = adapter
                                // The layout manager is replaced on every reply along with the
                                // adapter.
                                rv_familys.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                                layout_null.visibility = View.GONE

                                //设置recyclerview item点击监听
                                adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                                    override fun onItemClick(parent: RecyclerView?, itemView: View?, position: Int) {
                                        //选中亲友，通知订单页面并关闭亲友页面
                                        var cartFamilyBean = CartFamilyBean()
                                        cartFamilyBean.setCartBean(cartBean)
                                        cartFamilyBean.setFamilyBean(list!![position])
                                        // The order page is notified before the family activity is
                                        // closed, so the pair is delivered while this fragment
                                        // still exists.
                                        RefreshListener.onNotity("CartsOrderActivity", cartFamilyBean)
                                        AppManager.destoryActivity("MyFamilyActivity")
                                    }
                                })
                            }

                            override fun onError(errorType: Int, error: String?) {
                                // errorType 1 shows the server message, 3 sends the user to the
                                // login screen, and any other value is logged and shown as a
                                // generic data error.
                                if (errorType == 1) {
                                    ToastUtil.getInstance(activity).shortToast(error)
                                } else if (errorType == 3) {
                                    openActivity(AccountLoginActivity::class.java)
                                } else {
                                    LogUtils.logE(error)
                                    ToastUtil.getInstance(activity).shortToast("数据异常")
                                }
                            }
                        }
                )
    }

    /**
     * 搜索亲友列表信息
     */
    fun getFamilys(str: String) {
        // The same request as the unfiltered load, with the search text added under "name". A
        // search for "Wang" on page 1 sends type 2, name Wang, page 1, rows 10.
        val dataMap = HashMap<String, String>()
        dataMap["type"] = "2"
        dataMap["name"] = str
        dataMap["page"] = page.toString() + ""
        dataMap["rows"] = rows.toString() + ""
        //发请求，获取数据
        ChenBangControllor.getInstance()
                .getMemberFamily(
                        HashMapUtils.getHashMap(dataMap),
                        activity,
                        object : OnBaseDataListener<String> {

                            override fun onNewData(data: String?) {
                                LogUtils.logE("成员数据:" + data)
                                // A reply that lands after the view is gone is dropped.
                                if (view == null) return
                                // The filtered reply replaces the shared list too, so the row
                                // click handler reads the search results.
                                list = GsonUtils.GsonToList(data, object : TypeToken<List<FamilyBean>>() {})
                                if (list.isNullOrEmpty()) {
                                    layout_null.visibility = View.VISIBLE
                                    // A search with no matches shows the empty view in place of
                                    // the previous results.
                                    rv_familys.adapter = null
                                    return
                                }

                                adapter = object : BaseRecyclerAdapter<FamilyBean>(activity, list, R.layout.adapter_family) {
                                    override fun convert(holder: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                                        holder.setText(R.id.tv_family_name, item.nameZh)
                                        holder.setText(R.id.tv_family_phone, "联系电话：" + item.mobile)
                                        if (item.avatar != null)
                                            holder.setImageByUrl(R.id.iv_family, item.avatar)
                                        else
                                            holder.setImageResource(R.id.iv_family, R.mipmap.ic_launcher)
                                        val tv_familyRecord = holder.getView(R.id.tv_family_record) as TextView
                                        tv_familyRecord.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(view: View?) {
                                                // 查看病历
                                                val bundle = Bundle()
                                                bundle.putString("familyId", item.familyId.toString() + "")
                                                openActivity(ArchivesActivity::class.java, bundle)

                                            }
                                        })
                                    }
                                }

                                // Results are bound the same way as the unfiltered list; a later
                                // reload replaces this adapter.
                                rv_familys.adapter = adapter
                                rv_familys.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                                layout_null.visibility = View.GONE

                                //设置recyclerview item点击监听
                                adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                                    override fun onItemClick(parent: RecyclerView?, itemView: View?, position: Int) {
                                        //选中亲友，通知订单页面并关闭亲友页面
                                        var cartFamilyBean = CartFamilyBean()
                                        // Selection behaves the same for search results: the cart
                                        // line is paired with the matching member at the clicked
                                        // position.
                                        cartFamilyBean.setCartBean(cartBean)
                                        cartFamilyBean.setFamilyBean(list!![position])
                                        RefreshListener.onNotity("CartsOrderActivity", cartFamilyBean)
                                        AppManager.destoryActivity("MyFamilyActivity")
                                    }
                                })
                            }

                            // The error branches are the same as for the unfiltered load.
                            override fun onError(errorType: Int, error: String?) {
                                if (errorType == 1) {
                                    ToastUtil.getInstance(activity).shortToast(error)
                                } else if (errorType == 3) {
                                    openActivity(AccountLoginActivity::class.java)
                                } else {
                                    LogUtils.logE(error)
                                    ToastUtil.getInstance(activity).shortToast("数据异常")
                                }
                            }
                        }
                )
    }

    override fun onRefresh() {
        super.onRefresh()
        // Refreshing always reloads the unfiltered first page, even when the search box still
        // holds text.
        page = 1
        getFamilys()
    }
}
