/*
 * Lists the user's family members so one can be picked for an immediate purchase, and hands the
 * picked member back to the ordering screen. After the activity is created, the fragment requests
 * one page of members with type "1", either unfiltered or filtered by a name from the search box.
 * Each response replaces `list`, builds a fresh adapter for rv_familys and hides layout_null; an
 * empty or null result detaches the adapter and shows layout_null instead. Tapping a row posts the
 * member wrapped in CartFamilyBean to "ServeOrderActivty" and destroys "MyFamilyActivity", while
 * tapping a row's record label opens ArchivesActivity.
 */
package com.calrovel.wmb.ui.fragments.mine.family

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
import com.calrovel.wmb.bean.CartFamilyBean
import com.calrovel.wmb.bean.FamilyBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.ArchivesActivity

/**
 * 立即购买选择成员
 */
class ReserveFamilyBuyingFragment : CpBaseFragment() {
    //当前第几页
    var page = 1
    //当前页有多少条数据
    var rows = 10
    //当前是否可以进行加载
    var canExcute = true
    //是否是第一次加载数据
    var isFirstExcute = true
    //数据集合
    var list: List<FamilyBean>? = ArrayList()
    //适配器
    var adapter: BaseRecyclerAdapter<FamilyBean>? = null


    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        // The inflated view is kept in rootView because bindEvent and both response handlers find
        // their views through rootView!!, so this must run before any of them.
        rootView = inflater?.inflate(R.layout.fragment_family, container, false)
        return rootView!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // canExcute is cleared before the call, so the current userVisibleHint is passed back to
        // setUserVisibleHint only once per fragment instance, after the view exists.
        if (canExcute) {
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
        // The first unfiltered request is sent before bindEvent attaches the search listeners.
        initialize()
        bindEvent()
    }

    override fun initialize() {
        getFamilys()
    }

    override fun bindEvent() {
        super.bindEvent()
        //条件查询
        rootView!!.findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a query; returning false leaves the
                // event unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    var etSearch = rootView!!.findViewById<EditText>(R.id.et_search)
                    var searchContent = etSearch.text.toString()
                    // Empty text is skipped here because the TextWatcher below already reloads the
                    // unfiltered list when the box is cleared; page goes back to 1 so a new name
                    // query starts at the first page.
                    if (!searchContent.isEmpty()) {
                        page = 1
                        getFamilys(searchContent)
                    }
                }
                return false
            }
        })
        //当输入框为空的时候直接刷新数据
        rootView!!.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs on every edit but reloads only when the box ends up empty, e.g.
                // deleting the last letter of "Li" leaves length 0 and sends the unfiltered
                // request.
                if (s == null || s.isEmpty()) {
                    page = 1
                    getFamilys()
                }
            }

        })

    }

    /**
     * 获取所有成员
     */
    fun getFamilys() {
        val params = HashMap<String, String>()
        params["type"] = "1"
        // With the defaults, the map becomes {"type":"1","page":"1","rows":"10"}; the appended ""
        // does not change the string.
        params["page"] = page.toString() + ""
        params["rows"] = rows.toString() + ""
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(params), activity, object : OnBaseDataListener<String> {
            override fun onNewData(result: String?) {
                LogUtils.logE("成员数据1:" + result)
                // The whole field is replaced by this response, so rows from earlier pages or
                // searches are not kept.
                list=GsonUtils.GsonToList(result, object : TypeToken<List<FamilyBean>>() {
                })
                // A null result and an empty list both take the else branch and show the empty
                // view.
                if (list != null && !list!!.isEmpty()) {
                    val shownList = list!!
                    // A new adapter is built on every response rather than the existing one being
                    // updated.
                    adapter = object : BaseRecyclerAdapter<FamilyBean>(activity, list, R.layout.adapter_family) {
                        override fun convert(helper: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                            helper.setText(R.id.tv_family_name, item.nameZh)
                            helper.setText(R.id.tv_family_phone, "联系电话：" + item.mobile)
                            // Only a null avatar falls back to the launcher icon; any non-null
                            // value, even an empty one, is passed to setImageByUrl.
                            if (item.avatar != null) {
                                helper.setImageByUrl(R.id.iv_family_icon, item.avatar)
                            } else {
                                helper.setImageResource(R.id.iv_family_icon, R.mipmap.ic_launcher)
                            }
                            var tvFamily = helper.getView(R.id.tv_family_record) as TextView
                            // This label has its own click, so tapping it opens the member's
                            // archive with familyId as a string instead of selecting the member.
                            tvFamily.setOnClickListener {
                                val params = Bundle()
                                params.putString("familyId", item.familyId.toString() + "")
                                openActivity(ArchivesActivity::class.java, params)
                            }


                        }
                    }
                    rootView!!.findViewById<RecyclerView>(R.id.rv_familys).adapter = adapter
                    // A new vertical, non-reversed layout manager is attached each time an adapter
                    // is set.
                    rootView!!.findViewById<RecyclerView>(R.id.rv_familys).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    rootView!!.findViewById<LinearLayout>(R.id.layout_null).visibility=View.GONE
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView?, itemView: View?, position: Int) {
                            //返回选择的成员
                            var cartFamilyBean=CartFamilyBean()
                            // The click handler reads the list this adapter was built from, so
                            // position stays valid after a later response replaces the field.
                            cartFamilyBean.familyBean=shownList.get(position)
                            // The key string must match the one the receiver is registered under,
                            // or the selection is not delivered; the picking screen is then closed
                            // by its name.
                            RefreshListener.onNotity("ServeOrderActivty", cartFamilyBean)
                            AppManager.destoryActivity("MyFamilyActivity")
                        }

                    })
                } else {
                  // Clearing the adapter removes rows left from an earlier response.
                  rootView!!.findViewById<RecyclerView>(R.id.rv_familys).adapter = null
                  rootView!!.findViewById<LinearLayout>(R.id.layout_null).visibility=View.VISIBLE

                }
            }

            override fun onError(errorType: Int, error: String?) {
                // Type 1 shows the server's message as is, type 3 sends the user to log in again,
                // and any other type is logged and shown as a generic data error.
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    //登录超时
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    //程序逻辑的错误
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    /**
     * 根据名称查询
     */
    fun getFamilys(str: String) {
        val params = HashMap<String, String>()
        params["type"] = "1"
        // The name filter is the only difference from the unfiltered request, e.g. "Li" gives
        // {"type":"1","name":"Li","page":"1","rows":"10"}.
        params["name"] = str
        params["page"] = page.toString() + ""
        params["rows"] = rows.toString() + ""
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(params), activity, object : OnBaseDataListener<String> {
            override fun onNewData(result: String?) {
                LogUtils.logE("成员数据:" + result)
                list=GsonUtils.GsonToList(result, object : TypeToken<List<FamilyBean>>() {
                })
                if (list != null && !list!!.isEmpty()) {
                    val shownList = list!!
                    // This row binding repeats the one in getFamilys(), so any change to
                    // adapter_family must be made in both places.
                    adapter = object : BaseRecyclerAdapter<FamilyBean>(activity, list, R.layout.adapter_family) {
                        override fun convert(helper: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                            helper.setText(R.id.tv_family_name, item.nameZh)
                            helper.setText(R.id.tv_family_phone, "联系电话：" + item.mobile)
                            if (item.avatar != null) {
                                helper.setImageByUrl(R.id.iv_family_icon, item.avatar)
                            } else {
                                helper.setImageResource(R.id.iv_family_icon, R.mipmap.ic_launcher)
                            }
                            var tvFamily = helper.getView(R.id.tv_family_record) as TextView
                            tvFamily.setOnClickListener {
                                val params = Bundle()
                                params.putString("familyId", item.familyId.toString() + "")
                                openActivity(ArchivesActivity::class.java, params)
                            }
                        }
                    }
                    rootView!!.findViewById<RecyclerView>(R.id.rv_familys).adapter = adapter
                    rootView!!.findViewById<RecyclerView>(R.id.rv_familys).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    rootView!!.findViewById<LinearLayout>(R.id.layout_null).visibility=View.GONE

                    //返回选择的成员
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView?, itemView: View?, position: Int) {
                            var cartFamilyBean=CartFamilyBean()
                            // As in the unfiltered handler, the position is looked up in this
                            // response's own snapshot, not in the shared field.
                            cartFamilyBean.familyBean=shownList.get(position)
                            RefreshListener.onNotity("ServeOrderActivty", cartFamilyBean)
                            AppManager.destoryActivity("MyFamilyActivity")
                        }

                    })
                } else {
                    // Nothing matched the name, so the empty view is shown and the previous rows
                    // are taken off the list.
                    rootView!!.findViewById<RecyclerView>(R.id.rv_familys).adapter = null
                    rootView!!.findViewById<LinearLayout>(R.id.layout_null).visibility=View.VISIBLE

                }
            }

            // Error handling follows the same type mapping as the unfiltered request.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    //登录超时
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    //程序逻辑的错误
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    override fun onRefresh() {
        super.onRefresh()
        // A refresh always reloads without the name filter, even while the search box holds text,
        // and it keeps the current page value instead of resetting it.
        getFamilys()
    }
}
