/*
 * Loads a list of family members from the server with a fixed type of "2" and shows them in a
 * RecyclerView, with an empty-state layout when nothing comes back. onActivityCreated calls
 * initialize, which fetches the unfiltered list, and then bindEvent, which wires the search box to
 * the name-filtered fetch. Both fetches share page, rows, list and adapter: each successful
 * response replaces list and builds a new adapter over it. Tapping a row passes the chosen member
 * on through RefreshListener and closes an activity, while tapping its record link opens
 * ArchivesActivity.
 */
package com.calrovel.wmb.ui.fragments.mine.family

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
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
import kotlinx.android.synthetic.main.fragment_family.*

class ReserveOtherFamilyBuyingFragment : CpBaseFragment(){

    var isFirstExcute = true
    // Lets only the first onActivityCreated call re-apply the current visibility hint; later calls
    // skip it.
    var canExcute = true
    // Each fetch resets this to 1 and sends it with rows, so with rows = 10 every request asks for
    // the first ten members.
    var page =1
    var rows =10
    // The item click handler reads this list by position, so it must stay the same list the
    // current adapter was built from; both come from the same parse.
    var list :List<FamilyBean>?  = ArrayList()
    var adapter:BaseRecyclerAdapter<FamilyBean>?  = null
    // Inflates the layout and also stores it in rootView, which the base class keeps.
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_family, container, false)
        return rootView
    }

    // The visibility hint is applied before initialize, and the first fetch starts before
    // bindEvent wires the search box.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute){
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
        initialize()
        bindEvent()

    }
    override fun initialize() {
        getFamilys()
    }


    override fun bindEvent() {
        super.bindEvent()
        // The search key fetches only when the box holds text; an empty search is left to the text
        // watcher.
        et_search.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                val str =  et_search.text.toString()

                if (str.isNotEmpty()) {
                    page = 1
                    getFamilys(str)
                }
            }
            // Returning false leaves the search action unconsumed, so the default editor handling
            // still runs.
            false
        }

        et_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Clearing the box, by typing or in code, reloads the unfiltered first page.
            override fun onTextChanged(str: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (str.isNullOrEmpty()){
                    page = 1
                    getFamilys()
                }
            }
        })
    }

    // Unfiltered fetch; the parameter map is passed through HashMapUtils before the request.
    fun getFamilys(){
        val map = HashMap<String,String>()
        map["type"] = "2"
        // String concatenation turns page 1 into "1".
        map["page"] = ""+page
        map["rows"] = ""+rows
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(map),activity,
                object : OnBaseDataListener<String> {
                    override fun onNewData(s: String?) {
                        LogUtils.logE("成员数据3:$s")
                        // Parses the JSON body into FamilyBean objects and overwrites the shared
                        // list.
                        list = GsonUtils.GsonToList(s,object : TypeToken<List<FamilyBean>>(){})
                        // A null or empty parse result clears the rows and shows the empty-state layout.
                        if (list.isNullOrEmpty()){
                            rv_familys.adapter = null
                            layout_null.visibility = View.VISIBLE
                        }else{
                            // A new adapter is built on every non-empty response, so the old one
                            // and its listeners are dropped.
                            adapter = object: BaseRecyclerAdapter<FamilyBean>(activity,list,R.layout.adapter_family){
                                override fun convert(holder: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                                    holder.setText(R.id.tv_family_name,item.nameZh)
                                    // The phone number is shown after a fixed label.
                                    holder.setText(R.id.tv_family_phone,"联系电话："+item.mobile)
                                    // Members without an avatar URL get the launcher icon, so a
                                    // recycled row never keeps another member's picture.
                                    if (item.avatar!=null){
                                        holder.setImageByUrl(R.id.iv_family_hand,item.avatar)
                                    }else{
                                        holder.setImageResource(R.id.iv_family_hand,R.mipmap.ic_launcher)
                                    }

                                    holder.getView<TextView>(R.id.tv_family_record).setOnClickListener{
                                        val bundle = Bundle()
                                        // The id is passed as a string, which ArchivesActivity
                                        // reads under the key "familyId".
                                        bundle.putString("familyId", ""+item.familyId)
                                        openActivity(ArchivesActivity::class.java,bundle)
                                    }
                                }
                            }
                            rv_familys.adapter = adapter
                            // The layout manager is also replaced on each response, giving a
                            // vertical, non-reversed list.
                            rv_familys.layoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
                            layout_null.visibility = View.GONE
                            adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
                                override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                                    val bean = CartFamilyBean()
                                    // The position indexes the same list the adapter was built
                                    // from, so the right member is wrapped.
                                    bean.familyBean = list!![position]
                                    // Sends the chosen member to whatever listens under
                                    // "ServeOrderActivty", then closes the activity registered as
                                    // "MyFamilyActivity".
                                    RefreshListener.onNotity("ServeOrderActivty",bean)
                                    AppManager.destoryActivity("MyFamilyActivity")
                                }
                            })
                        }
                    }
                    // Type 1 shows the server's message, type 3 sends the user to the login
                    // screen, and any other type is logged and shown as a generic data error.
                    override fun onError(type: Int, error: String?) {
                        if (type == 1){
                            ToastUtil.getInstance(activity).shortToast(error)
                        }else if(type ==3){//退出登陆
                            openActivity(AccountLoginActivity::class.java)
                        }else{
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity).shortToast("数据异常")
                        }
                    }
                })
    }

    // Same request and rendering as getFamilys(), with an extra "name" filter set to the search
    // text.
    fun getFamilys(str:String){
        val map = HashMap<String,String>()
        map["type"] = "2"
        map["name"] = str //名字
        // toString gives the same "1" as the concatenation in the unfiltered fetch.
        map["page"] = page.toString()
        map["rows"] = rows.toString()
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(map),activity,
                object : OnBaseDataListener<String> {
                    override fun onNewData(s: String?) {
                        LogUtils.logE("成员数据:$s")
                        // Overwrites the shared list, so clicks on the filtered rows index the
                        // filtered results.
                        list = GsonUtils.GsonToList(s,object : TypeToken<List<FamilyBean>>(){})
                        if (list.isNullOrEmpty()){
                            rv_familys.adapter = null
                            layout_null.visibility = View.VISIBLE
                        }else{
                            // Row binding matches the unfiltered fetch, so a change to row layout
                            // or click behaviour has to be made in both places.
                            adapter = object: BaseRecyclerAdapter<FamilyBean>(activity,list,R.layout.adapter_family){
                                override fun convert(holder: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                                    holder.setText(R.id.tv_family_name,item.nameZh)
                                    holder.setText(R.id.tv_family_phone,"联系电话："+item.mobile)
                                    if (item.avatar!=null){
                                        holder.setImageByUrl(R.id.iv_family_hand,item.avatar)
                                    }else{
                                        holder.setImageResource(R.id.iv_family_hand,R.mipmap.ic_launcher)
                                    }

                                    holder.getView<TextView>(R.id.tv_family_record).setOnClickListener{
                                        val bundle = Bundle()
                                        bundle.putString("familyId", ""+item.familyId)
                                        openActivity(ArchivesActivity::class.java,bundle)
                                    }
                                }
                            }
                            rv_familys.adapter = adapter
                            rv_familys.layoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
                            layout_null.visibility = View.GONE
                            // Selecting a filtered row forwards the same CartFamilyBean and closes
                            // the same activity as the unfiltered list.
                            adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
                                override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                                    val bean = CartFamilyBean()
                                    bean.familyBean = list!![position]
                                    RefreshListener.onNotity("ServeOrderActivty",bean)
                                    AppManager.destoryActivity("MyFamilyActivity")
                                }
                            })
                        }
                    }
                    // Error handling is the same as in the unfiltered fetch.
                    override fun onError(type: Int, error: String?) {
                        if (type == 1){
                            ToastUtil.getInstance(activity).shortToast(error)
                        }else if(type ==3){//退出登陆
                            openActivity(AccountLoginActivity::class.java)
                        }else{
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity).shortToast("数据异常")
                        }
                    }
                })
    }

    // Refresh always reloads the unfiltered first page, even while the search box holds text.
    override fun onRefresh() {
        super.onRefresh()
        page = 1
        getFamilys()
    }

}
