/*
 * Shows a list of family members fetched from the server, optionally filtered by a name typed into
 * a search field. Both getFamilys overloads send a request with type "2", page and rows, parse the
 * JSON reply into FamilyBean items, and replace the fragment's list on every reply. Each non-empty
 * reply gets a new adapter and layout manager, and an empty reply shows the empty view. The search
 * action, clearing the search text and onRefresh all set page to 1 before loading. The tag
 * argument decides whether tapping a row opens an edit screen or hands the member to another
 * screen.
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
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GlideUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.imageview.LWImageViewRoundOval
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.FamilyBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.AddFamilyActivity
import com.calrovel.wmb.ui.activity.mine.ArchivesActivity

class FamilyOtherFragment : CpBaseFragment() {


    /**
     * Null until the first non-empty reply, and replaced by a new adapter on every non-empty reply
     * after that.
     */
    var adapter: BaseRecyclerAdapter<FamilyBean>? = null
    /**
     * Guards the userVisibleHint reassignment in onActivityCreated so it runs only the first time.
     */
    var canExcute: Boolean = true
    var isFirstExcute: Boolean = true
    /**
     * Stays -1 until initialize reads the argument; row clicks treat -1 like any value other than
     * 0, so it means selection mode.
     */
    var tag = -1
    /**
     * Sent as a string, so page 1 and rows 10 become "page"="1" and "rows"="10" in the request
     * map.
     */
    var page = 1
    var rows = 10
    /**
     * Starts empty and is replaced wholesale by each parsed reply; it may become null if parsing
     * yields null, which the isNullOrEmpty checks cover.
     */
    var list: List<FamilyBean>? = ArrayList<FamilyBean>()

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {

        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // machinery attaches the view.
        rootView = inflater?.inflate(R.layout.fragment_family, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Assigning the property to itself calls setUserVisibleHint again with its current
            // value, so any visibility logic in that setter runs once more after the activity
            // exists.
            userVisibleHint = userVisibleHint
        }
        // The first load is requested before the search listeners are attached.
        initialize()
        bindEvent()
    }

    companion object {


        /**
         * The tag is put in the arguments Bundle rather than a field, so the fragment can read it
         * back in initialize.
         */
        fun newInstance(tag: Int): FamilyOtherFragment {
            val bundle = Bundle()
            val fragment = FamilyOtherFragment()
            bundle.putInt("tag", tag)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initialize() {
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so a Bundle without "tag" selects edit
            // mode.
            tag = arguments!!.getInt("tag")
        }
        // Uses the current page, which is still 1 on a first load.
        getFamilys()
    }

    override fun bindEvent() {
        super.bindEvent()
        // getView is only available after the view is created, which is why bindEvent runs from
        // onActivityCreated.
        view.findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a search, and returning false reports
                // the action as not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val et = view.findViewById<EditText>(R.id.et_search)

                    var key = et.text.toString()
                    // Blank text is ignored here because the text watcher below already reloads
                    // the full list when the box becomes empty.
                    if (key.isNotEmpty()) {
                        this@FamilyOtherFragment.page = 1
                        getFamilys(key)
                    }
                }
                return false
            }

        }
        )
        view.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Clearing the search box reloads the full list
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Deleting the last character also reaches this branch, so each time the box
                // becomes empty a full unfiltered request is sent.
                if (s == null || s.isEmpty()) {
                    this@FamilyOtherFragment.page = 1
                    this@FamilyOtherFragment.getFamilys()
                }
            }

        })

    }

    /**
     * Builds the same request as getFamilys() plus a name filter; for example, "abc" on page 1
     * sends type=2, name=abc, page=1, rows=10.
     */
    fun getFamilys(str: String) {
        var map = HashMap<String, String>()
        map["type"] = "2"
        map["name"] = str
        map["page"] = "" + page
        map["rows"] = "" + rows
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("成员数据5:" + data)
                // The field is overwritten before the empty check, so whichever reply arrives last
                // decides what both the list and the click handlers use.
                this@FamilyOtherFragment.list = GsonUtils.GsonToList(data, object : TypeToken<List<FamilyBean>>() {})
                // An empty result shows the empty-state view and clears the rows of the previous
                // result from the RecyclerView.
                if (this@FamilyOtherFragment.list.isNullOrEmpty()) {
                    view.findViewById<LinearLayout>(R.id.layout_null).visibility = View.VISIBLE
                    view.findViewById<RecyclerView>(R.id.rv_familys).adapter = null
                } else {
                    // The adapter receives the list reference held at this moment, not a copy made
                    // here.
                    this@FamilyOtherFragment.adapter = object : BaseRecyclerAdapter<FamilyBean>(activity, this@FamilyOtherFragment.list, R.layout.adapter_family) {
                        override fun convert(holder: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_family_name, item.nameZh)
                            holder.setText(R.id.tv_family_phone, "联系电话：" + item.mobile)
                            // A member with no avatar falls back to the stored user image, loaded
                            // into this row's avatar view.
                            if (item.avatar != null) {
                                holder.setImageByUrl(R.id.lwivro_avatar, item.avatar)
                            } else {
                                GlideUtils.getInstance(this@FamilyOtherFragment.mContext).loadView(Share.get().userImg, holder.getView(R.id.lwivro_avatar) as LWImageViewRoundOval)
                            }

                            (holder.getView(R.id.tv_family_record) as TextView).setOnClickListener(object : View.OnClickListener {

                                override fun onClick(v: View?) {
                                    var bundle = Bundle()
                                    // String concatenation turns the id into text, as the
                                    // receiving activity reads it with getString.
                                    bundle.putString("familyId", "" + item.familyId)
                                    openActivity(ArchivesActivity::class.java, bundle)

                                }

                            })
                        }

                    }
                    view.findViewById<RecyclerView>(R.id.rv_familys).adapter = this@FamilyOtherFragment.adapter
                    // A new vertical, non-reversed layout manager is attached on every non-empty
                    // reply.
                    view.findViewById<RecyclerView>(R.id.rv_familys).layoutManager = LinearLayoutManager(this@FamilyOtherFragment.context, LinearLayoutManager.VERTICAL, false)
                    // Hides the empty view that an earlier empty reply may have left visible.
                    view.findViewById<LinearLayout>(R.id.layout_null).visibility = View.GONE


                    this@FamilyOtherFragment.adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        private val shown = this@FamilyOtherFragment.list
                        override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                            // Tag 0 opens the member in the add/edit screen in edit mode; any
                            // other tag treats the tap as choosing a member.
                            if (this@FamilyOtherFragment.tag == 0) {
                                var bundle = Bundle()
                                bundle.putString("tag", "成员信息")
                                bundle.putString("type", "edit")
                                // The click reads the list the adapter was built with, so positions
                                // always match the rows shown.
                                bundle.putSerializable("family", shown!!.get(position))
                                bundle.putString("familyType", "其他成员")
                                openActivity(AddFamilyActivity::class.java, bundle)
                            } else {
                                // Passes the chosen member to the listener registered under
                                // "ServeOrderActivty", then closes the activity registered as
                                // "MyFamilyActivity".
                                RefreshListener.onNotity("ServeOrderActivty", shown!!.get(position))
                                AppManager.destoryActivity("MyFamilyActivity")
                            }
                        }
                    })
                }
            }

            // Type 1 shows the server's message, type 3 sends the user to the login screen, and
            // any other type logs the error and shows a generic message.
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
     * Unfiltered load used by initialize, clearing the search box and onRefresh; with page 1 it
     * sends type=2, page=1, rows=10.
     */
    fun getFamilys() {
        var map = HashMap<String, String>()
        map["type"] = "2"
        map["page"] = "" + page
        map["rows"] = "" + rows
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("成员数据:" + data)
                this@FamilyOtherFragment.list = GsonUtils.GsonToList(data, object : TypeToken<List<FamilyBean>>() {})
                // Like the filtered reply, an empty or unparsable reply removes the adapter so the
                // rows from an earlier result disappear.
                if (this@FamilyOtherFragment.list.isNullOrEmpty()) {
                    view.findViewById<LinearLayout>(R.id.layout_null).visibility = View.VISIBLE
                    view.findViewById<RecyclerView>(R.id.rv_familys).adapter = null
                } else {
                    this@FamilyOtherFragment.adapter = object : BaseRecyclerAdapter<FamilyBean>(activity, this@FamilyOtherFragment.list, R.layout.adapter_family) {
                        override fun convert(holder: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_family_name, item.nameZh)
                            holder.setText(R.id.tv_family_phone, "联系电话：" + item.mobile)
                            if (item.avatar != null) {
                                holder.setImageByUrl(R.id.lwivro_avatar, item.avatar)
                            } else {
                                GlideUtils.getInstance(this@FamilyOtherFragment.mContext).loadView(Share.get().userImg, holder.getView(R.id.lwivro_avatar) as LWImageViewRoundOval)
                            }

                            (holder.getView(R.id.tv_family_record) as TextView).setOnClickListener(object : View.OnClickListener {

                                override fun onClick(v: View?) {
                                    var bundle = Bundle()
                                    bundle.putString("familyId", "" + item.familyId)
                                    openActivity(ArchivesActivity::class.java, bundle)

                                }

                            })
                        }

                    }
                    view.findViewById<RecyclerView>(R.id.rv_familys).adapter = this@FamilyOtherFragment.adapter
                    view.findViewById<RecyclerView>(R.id.rv_familys).layoutManager = LinearLayoutManager(this@FamilyOtherFragment.context, LinearLayoutManager.VERTICAL, false)
                    view.findViewById<LinearLayout>(R.id.layout_null).visibility = View.GONE


                    this@FamilyOtherFragment.adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        private val shown = this@FamilyOtherFragment.list
                        override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                            // Same click rule as the filtered list: tag 0 edits the member, any
                            // other tag returns it to the waiting screen.
                            if (this@FamilyOtherFragment.tag == 0) {
                                var bundle = Bundle()
                                bundle.putString("tag", "成员信息")
                                bundle.putString("type", "edit")
                                bundle.putSerializable("family", shown!!.get(position))
                                bundle.putString("familyType", "其他成员")
                                openActivity(AddFamilyActivity::class.java, bundle)
                            } else {
                                RefreshListener.onNotity("ServeOrderActivty", shown!!.get(position))
                                AppManager.destoryActivity("MyFamilyActivity")
                            }
                        }
                    })
                }
            }

            // Handles errors exactly like the filtered request, so a type 3 error from either load
            // opens the login screen.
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

    override fun onRefresh() {
        super.onRefresh()
        // Resets to the first page and reloads without a name filter, even if text is still in the
        // search box.
        page = 1
        getFamilys()
    }

}
