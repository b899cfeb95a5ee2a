/*
 * Shows the family members fetched from the server for one cart line and lets the user pick one
 * for that line. After the activity is created, initialize starts the unfiltered load and
 * bindEvent hooks up the search box. A search action loads a list filtered by name, while emptying
 * the box, onRefresh or the next onActivityCreated reload the unfiltered list. Each reply replaces
 * list and builds a new adapter, or shows the empty-state layout when nothing comes back. A tapped
 * row is paired with cartBean, posted to listeners under CartsOrderActivity, and then
 * MyFamilyActivity is closed.
 */
package com.calrovel.wmb.ui.fragments.mine.family

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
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

/**
 * Android lint flags fragments that have a constructor taking arguments, and this annotation turns
 * that check off.
 */
@SuppressLint("ValidFragment")
class ReserveFamilyFragment(var cartBean: CartBean) : CpBaseFragment() {
    // The system recreates a fragment through this constructor; onCreate takes the cart line back
    // from the arguments.
    constructor() : this(CartBean())

    init {
        // This runs for both constructors, so the arguments hold the cart line this instance was
        // built with. With the no-argument constructor, that is an empty CartBean.
        arguments = Bundle().apply { putSerializable("cartBean", cartBean) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or the key is missing, the nullable cast gives null and the
        // value from the constructor is kept.
        cartBean = arguments?.getSerializable("cartBean") as CartBean? ?: cartBean
    }

    /**
     * This stays true until the first onActivityCreated of this instance. That call passes the
     * current visibility hint back through setUserVisibleHint once and then clears the flag.
     */
    var canExcute = true

    /**
     * This is sent as the page parameter of both loads. The search action and an emptied search
     * box set it back to 1 before loading.
     */
    var page: Int = 1
    /**
     * This is sent as the rows parameter with every request.
     */
    var rows: Int = 10
    /**
     * This holds the items parsed from the latest reply of either load. Each reply overwrites it,
     * and it may be null when parsing yields nothing.
     */
    var list: List<FamilyBean>? = ArrayList()
    var isFirstExcute = true
    /**
     * A new adapter is built and stored here for every non-empty reply. An empty reply only
     * detaches the adapter from the view and leaves the old instance in this field.
     */
    var adapter: BaseRecyclerAdapter<FamilyBean>? = null
    override fun onCreateRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): View {
        // The inflated layout is kept in rootView, and that same field is what this method
        // returns.
        rootView = inflater?.inflate(R.layout.fragment_family, container, false)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
        // Both steps run on every onActivityCreated. bindEvent reads view with !!, so it must run
        // after the layout exists.
        initialize()
        bindEvent()
    }

    override fun initialize() {
        getFamilys()
    }

    override fun bindEvent() {
        super.bindEvent()
        view!!.findViewById<EditText>(R.id.et_search)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val text = view!!.findViewById<EditText>(R.id.et_search).text.toString()
                    if (text.isNotEmpty()) {
                        page = 1
                        getFamilys(text)
                    }
                }
                false
            }
        view!!.findViewById<EditText>(R.id.et_search)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Clearing the search box reloads the full list
                    if (s.isNullOrEmpty()) {
                        // This fires on any edit that leaves the box empty, such as deleting the
                        // last character.
                        page = 1
                        getFamilys()
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }
            })
    }


    /**
     * This asks for type 1 with the current page and rows and no name filter. The reply comes back
     * as a JSON string in onNewData, or as an error type and message in onError.
     */
    fun getFamilys() {
        val map = HashMap<String, String>()
        map["type"] = "1"
        map["page"] = "$page"
        map["rows"] = "$rows"
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(map), activity,
            object : OnBaseDataListener<String> {
                override fun onNewData(data: String?) {
                    LogUtils.logE("成员数据2:" + data)
                    // A reply that lands after the view is gone is dropped.
                    if (view == null) return
                    // The TypeToken keeps the List<FamilyBean> element type available to Gson at
                    // run time, so each element is built as a FamilyBean.
                    list = GsonUtils.GsonToList(
                        data,
                        object : TypeToken<List<FamilyBean>>() {}
                    )
                    // For example, a reply that parses to three members gives a three-row adapter
                    // and hides layout_null. A null or empty parse goes to the else branch.
                    if (!list.isNullOrEmpty()) {
                        val shown = list!!
                        // A new adapter and a new layout manager are created for each reply
                        // instead of swapping data into the previous adapter.
                        adapter = object :
                            BaseRecyclerAdapter<FamilyBean>(activity, list, R.layout.adapter_family) {
                            override fun convert(
                                holder: BaseRecyclerHolder,
                                item: FamilyBean,
                                position: Int,
                                isScrolling: Boolean
                            ) {
                                holder.setText(R.id.tv_family_name, item.nameZh)
                                holder.setText(R.id.tv_family_phone, "联系电话：" + item.mobile)
                                // Only a null avatar falls back to the local add_img image. Any
                                // non-null value is handed to the URL loader.
                                if (item.avatar != null) {
                                    holder.setImageByUrl(R.id.iv_family_avatar, item.avatar)
                                } else {
                                    holder.setImageResource(
                                        R.id.iv_family_avatar,
                                        R.mipmap.add_img
                                    )
                                }
                                holder.getView<TextView>(R.id.tv_family_record)
                                    .setOnClickListener {
                                        val bundle = Bundle()
                                        // The record view opens ArchivesActivity with the member's
                                        // id, as a string under familyId, separately from the row
                                        // click below.
                                        bundle.putString("familyId", "" + item.familyId)
                                        openActivity(ArchivesActivity::class.java, bundle)
                                    }

                            }


                        }
                        view!!.findViewById<RecyclerView>(R.id.rv_familys).adapter = adapter
                        view!!.findViewById<RecyclerView>(R.id.rv_familys).layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        view!!.findViewById<LinearLayout>(R.id.layout_null).visibility = View.GONE


                        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                            override fun onItemClick(
                                parent: RecyclerView?,
                                view: View?,
                                position: Int
                            ) {
                                // This pairs the fragment's cart line with the tapped member and
                                // posts the pair under the key CartsOrderActivity. Only after that
                                // is the activity registered as MyFamilyActivity closed.
                                var bean = CartFamilyBean()
                                bean.cartBean = cartBean
                                // The click handler reads the items this adapter was built with,
                                // so a newer load replacing list does not change what is picked.
                                bean.familyBean = shown[position]
                                LogUtils.logE("选择预约人回调")
                                RefreshListener.onNotity("CartsOrderActivity", bean)
                                AppManager.destoryActivity("MyFamilyActivity")
                            }

                        })

                    } else {
                        // The previous rows are taken off the list under the empty-state layout.
                        view!!.findViewById<RecyclerView>(R.id.rv_familys).adapter = null
                        view!!.findViewById<LinearLayout>(R.id.layout_null).visibility =
                            View.VISIBLE
                    }
                }

                override fun onError(errorType: Int, error: String?) {
                    // Type 1 shows the given message as a toast, and type 3 opens
                    // AccountLoginActivity. Every other type logs the error and shows a fixed
                    // message.
                    if (errorType == 1) {
                        ToastUtil.getInstance(activity).shortToast(error)
                    } else if (errorType == 3) {
                        openActivity(AccountLoginActivity::class.java)
                    } else {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }
                }
            })
    }

    /**
     * This sends the same request as getFamilys() plus a name parameter holding the search text.
     * The only other differences are logging each row's phone and avatar and using ic_launcher for
     * rows without an avatar.
     */
    fun getFamilys(str: String) {
        val map = HashMap<String, String>()
        map["type"] = "1"
        map["name"] = str
        map["page"] = "$page"
        map["rows"] = "$rows"
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(map), activity,
            object : OnBaseDataListener<String> {
                override fun onNewData(data: String?) {
                    LogUtils.logE("成员数据:" + data)
                    // A reply that lands after the view is gone is dropped.
                    if (view == null) return
                    list = GsonUtils.GsonToList(
                        data,
                        object : TypeToken<List<FamilyBean>>() {}
                    )
                    if (!list.isNullOrEmpty()) {
                        // This is captured for the click handler below for the same reason as in
                        // the unfiltered load.
                        val shown = list!!
                        adapter = object :
                            BaseRecyclerAdapter<FamilyBean>(activity, list, R.layout.adapter_family) {
                            override fun convert(
                                holder: BaseRecyclerHolder,
                                item: FamilyBean,
                                position: Int,
                                isScrolling: Boolean
                            ) {
                                holder.setText(R.id.tv_family_name, item.nameZh)
                                holder.setText(R.id.tv_family_phone, "联系电话：" + item.mobile)
                                LogUtils.logE("电话" + item.mobile)
                                if (item.avatar != null) {
                                    holder.setImageByUrl(R.id.iv_family_avatar, item.avatar)
                                    LogUtils.logE("图片" + item.avatar)
                                } else {
                                    holder.setImageResource(R.id.iv_family_avatar, R.mipmap.ic_launcher)
                                }
                                holder.getView<TextView>(R.id.tv_family_record)
                                    .setOnClickListener {
                                        val bundle = Bundle()
                                        bundle.putString("familyId", "" + item.familyId)
                                        openActivity(ArchivesActivity::class.java, bundle)
                                    }
                            }
                        }
                        view!!.findViewById<RecyclerView>(R.id.rv_familys).adapter = adapter
                        view!!.findViewById<RecyclerView>(R.id.rv_familys).layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        view!!.findViewById<LinearLayout>(R.id.layout_null).visibility = View.GONE

                        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                            override fun onItemClick(
                                parent: RecyclerView?,
                                view: View?,
                                position: Int
                            ) {

                                // As in the unfiltered load, the pick is posted before
                                // MyFamilyActivity is closed, but this branch logs nothing first.
                                var bean = CartFamilyBean()
                                bean.cartBean = cartBean
                                bean.familyBean = shown[position]
                                RefreshListener.onNotity("CartsOrderActivity", bean)
                                AppManager.destoryActivity("MyFamilyActivity")


                            }

                        })
                    } else {
                        // This detaches the previous results, so a search with no matches shows
                        // only the empty-state layout.
                        view!!.findViewById<RecyclerView>(R.id.rv_familys).adapter = null
                        view!!.findViewById<LinearLayout>(R.id.layout_null).visibility =
                            View.VISIBLE
                    }
                }

                // The error types are handled the same way as in the unfiltered load.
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
            })
    }

    /**
     * A refresh always loads the unfiltered list, whatever is in the search box, and leaves page
     * unchanged.
     */
    override fun onRefresh() {
        super.onRefresh()
        getFamilys()
    }
}
