/*
 * Lists the user's family members, fetched as JSON from getMemberFamily and parsed into FamilyBean
 * rows, with an empty view when the result is empty. initialize reads the mode from the arguments
 * and loads the unfiltered list. The search box then either runs a name-filtered load on the IME
 * search action or reloads the unfiltered list once it is cleared, and onRefresh reloads it too.
 * Every successful load replaces list and installs a brand-new adapter. A row tap either opens
 * AddFamilyActivity for editing (tag 0) or hands the member to "ServeOrderActivty" and closes
 * "MyFamilyActivity".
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
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.FamilyBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.AddFamilyActivity
import com.calrovel.wmb.ui.activity.mine.ArchivesActivity

import kotlinx.android.synthetic.main.adapter_family.*
import kotlinx.android.synthetic.main.fragment_family.*

import java.net.URI
import java.net.URISyntaxException

class FamilyFragment :CpBaseFragment(){
    /**
     * Selects the row-tap behaviour: only 0 opens the editor, and every other value, including
     * this default of -1, takes the selection path.
     */
    var tag=-1 //0 编辑成员信息   1家属订单选择成员
    /**
     * Only the adapter built by getFamilys() writes this field.
     */
    var icon=""
    var adapter: BaseRecyclerAdapter<FamilyBean>?=null
    /**
     * Each response replaces this reference. The unfiltered adapter's click handler reads it when
     * the tap happens, not when the adapter is built.
     */
    var list:List<FamilyBean>?= ArrayList()
    /**
     * Lets onActivityCreated re-send the visibility hint only once per fragment instance.
     */
    var canExcute = true
    var isFirstExcute = true
    /**
     * page and rows go into every request as strings. This code only ever sets page back to 1,
     * before a search or after the box is cleared.
     */
    var page=1
    var rows=10
    companion object {
        /**
         * Storing tag in the arguments Bundle keeps it with the fragment, and initialize copies it
         * into the tag field.
         */
        fun newInstance(tag:Int): FamilyFragment {
            val bundle = Bundle()
            val fragment= FamilyFragment()
            bundle.putInt("tag", tag)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The inflated view is also kept in the base class's rootView.
     */
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_family, container, false)
        return rootView

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Re-sends the current visibility hint once, before data loading and listener binding
        // start.
        if (canExcute) {
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
        // initialize starts the first load before bindEvent attaches the search listeners, so that
        // first load is always unfiltered.
        initialize()
        bindEvent()
    }

    override fun initialize() {
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "tag" select edit
            // mode.
            tag = arguments!!.getInt("tag")
        }
        getFamilys()
    }

    override fun bindEvent() {
        super.bindEvent()
        // Returning false leaves the editor's default action handling in place after the search
        // runs.
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    var key = et_search.text.toString()

                    // An empty query is skipped here because the text watcher below already
                    // reloads the full list when the box empties.
                    if (!key.isEmpty()){

                    page=1
                    getFamilys(key)
                    }

                }



                return false
            }

        })

        et_search.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, but only reaches the server when the text becomes empty, for
                // example after the last character is deleted. Typing alone never queries.
                if (s==null || s.isEmpty()){
                    page=1
                    getFamilys()
                }


            }

        })


    }

    //查询成员信息
    fun  getFamilys(){

        val map = HashMap<String, String>()
        map.put("type", "1")
        // Appending "" only turns the number into text, so page 1 is sent as "1".
        map.put("page", page.toString()+"")
        map.put("rows", rows.toString()+"")
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(map),activity
            ,object : OnBaseDataListener<String>{
                override fun onNewData(data: String?) {
                    LogUtils.logE("成员数据4:"+data)
                    // GsonToList can give null or an empty list, and both lead to the empty view
                    // below.
                    list = GsonUtils.GsonToList(data, object : TypeToken<List<FamilyBean>>() {})
                    if (list!=null && !list!!.isEmpty()){

                        // A new adapter is built over the new list on every response rather than
                        // updating the old one, and the layout manager is set again with it.
                        adapter= object : BaseRecyclerAdapter<FamilyBean>(activity, list, R.layout.adapter_family){
                            override fun convert(holder: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                                holder!!.setText(R.id.tv_family_name,item!!.nameZh)
                                holder!!.setText(R.id.tv_family_phone,"联系电话："+item!!.mobile)
                                if (item!!.avatar!=null){

                                    // icon is overwritten each time a row is bound, so it holds
                                    // the avatar of the last bound row. toASCIIString
                                    // percent-encodes non-ASCII characters in the avatar path; a
                                    // path that URI cannot parse is used as is.
                                    icon=asciiUrl(item!!.avatar!!)

                                    holder!!.setImageByUrl(R.id.lwivro_avatar,icon)

                                }else{
                                    // A member without an avatar shows the signed-in user's own
                                    // picture from Share.
                                    GlideUtils.getInstance(mContext).loadView(Share.get().getUserImg(), holder!!.getView(R.id.lwivro_avatar))

                                }

                                // The listener is set on every bind, so a recycled row drops the
                                // previous member's handler. String concatenation turns familyId
                                // into its text form.
                                holder!!.getView<TextView>(R.id.tv_family_record).setOnClickListener {

                                    var bundle = Bundle()
                                    bundle.putString("familyId",""+item!!.familyId)
                                    openActivity(ArchivesActivity::class.java,bundle)

                                }
                            }

                        }
                        rv_familys.adapter = adapter
                        rv_familys.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)

                        layout_null.visibility=View.GONE

                        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                            override fun onItemClick(parent: RecyclerView?, itemView: View?, position: Int) {

                                // Edit mode opens the member form prefilled with the tapped entry.
                                if(tag==0){

                                    var bundle = Bundle()
                                    bundle!!.putString("tag",  "成员信息");
                                    bundle!!.putString("type", "edit");
                                    // The avatar is read from list[position], the tapped member.
                                    bundle!!.putString("avatar", list!!.get(position).avatar?.let { asciiUrl(it) });
                                    // putSerializable hands the whole FamilyBean over, so it must
                                    // stay Serializable.
                                    bundle!!.putSerializable("family",list!!.get(position));
                                    bundle!!.putString("familyType", "家庭成员");
                                    openActivity(AddFamilyActivity::class.java, bundle);

                                }else{
                                    // In selection mode the chosen member is passed to whatever
                                    // listens under "ServeOrderActivty", and then the host
                                    // activity is destroyed.
                                    RefreshListener.onNotity("ServeOrderActivty",list!!.get(position));


                                    AppManager.destoryActivity("MyFamilyActivity")


                                }




                            }

                        })

                    }else{
                        // Detaching the adapter clears rows from an earlier load, so only the
                        // empty view shows.
                        rv_familys.adapter = null
                        layout_null.visibility=View.VISIBLE
                    }

                }

                override fun onError(errorType: Int, error: String?) {
                    // Error type 1 shows the server's message, and type 3 sends the user to login.
                    // Any other type is logged and shown as a generic data-error toast.
                    if (errorType==1){
                        ToastUtil.getInstance(activity).shortToast(error)
                    }else if (errorType==3){
                        openActivity(AccountLoginActivity::class.java)
                    }else{
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }



                }

            })
    }

    /**
     * Sends the same request with an added "name" filter. In this path the avatar URL goes to the
     * image loader unconverted, icon is not written, and the edit bundle carries no "avatar"
     * entry.
     */
    fun  getFamilys(str:String){

        val map = HashMap<String, String>()
        map.put("type", "1")
        map.put("name", str)
        map.put("page", page.toString()+"")
        map.put("rows", rows.toString()+"")
        ChenBangControllor.getInstance().getMemberFamily(HashMapUtils.getHashMap(map),activity
            ,object : OnBaseDataListener<String>{
                override fun onNewData(data: String?) {
                    LogUtils.logE("成员数据:"+data)
                    list = GsonUtils.GsonToList(data, object : TypeToken<List<FamilyBean>>() {})
                    if (list!=null && !list!!.isEmpty()){
                        // Captures this response's list so that taps index the rows of this
                        // adapter even after list is replaced by a later load.
                        val shown = list!!

                        adapter= object : BaseRecyclerAdapter<FamilyBean>(activity, list, R.layout.adapter_family){
                            override fun convert(holder: BaseRecyclerHolder, item: FamilyBean, position: Int, isScrolling: Boolean) {
                                holder!!.setText(R.id.tv_family_name,item!!.nameZh)
                                holder!!.setText(R.id.tv_family_phone,"联系电话："+item!!.mobile)
                                if (item!!.avatar!=null){

                                    holder!!.setImageByUrl(R.id.lwivro_avatar,item!!.avatar)

                                    // Calls setImageByUrl a second time to log its return value.
                                    LogUtils.logE("图片"+holder!!.setImageByUrl(R.id.lwivro_avatar,item!!.avatar))

                                }else{
                                    GlideUtils.getInstance(mContext).loadView(Share.get().getUserImg(), holder!!.getView(R.id.lwivro_avatar))

                                }

                                holder!!.getView<TextView>(R.id.tv_family_record).setOnClickListener {

                                    var bundle = Bundle()
                                    bundle.putString("familyId",""+item!!.familyId)
                                    openActivity(ArchivesActivity::class.java,bundle)

                                }
                            }

                        }
                        rv_familys.adapter = adapter
                        rv_familys.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)

                        layout_null.visibility=View.GONE

                        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                            override fun onItemClick(parent: RecyclerView?, itemView: View?, position: Int) {

                                if(tag==0){
                                    var bundle = Bundle()
                                    bundle!!.putString("tag",  "成员信息");
                                    bundle!!.putString("type", "edit");
                                    bundle!!.putSerializable("family",shown.get(position));
                                    bundle!!.putString("familyType", "家庭成员");
                                    openActivity(AddFamilyActivity::class.java, bundle);

                                }else{
                                    RefreshListener.onNotity("ServeOrderActivty",shown.get(position));

                                    AppManager.destoryActivity("MyFamilyActivity")


                                }




                            }

                        })

                    }else{
                        // Same handling as the unfiltered load: a null or empty search result
                        // shows the empty view.
                        rv_familys.adapter = null
                        layout_null.visibility=View.VISIBLE
                    }

                }

                // The error mapping matches the unfiltered load.
                override fun onError(errorType: Int, error: String?) {
                    if (errorType==1){
                        ToastUtil.getInstance(activity).shortToast(error)

                    }else if (errorType==3){

                        openActivity(AccountLoginActivity::class.java)
                    }else{
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }


                }

            })
    }

    /**
     * Returns path in URI's ASCII form. For example, "/a/é.png" becomes "/a/%C3%A9.png", while "/a
     * b.png" makes the URI constructor throw because of the space and comes back unchanged.
     */
    private fun asciiUrl(path: String): String {
        return try {
            URI(path).toASCIIString()
        } catch (e: URISyntaxException) {
            path
        }
    }

    /**
     * A refresh always reloads the unfiltered list at the current page, whatever is typed in the
     * search box.
     */
    override fun onRefresh() {
        super.onRefresh()
        getFamilys()
    }
}
