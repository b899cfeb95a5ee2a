/*
 * Shows the user's shipping addresses in a RecyclerView and lets them add, edit, pick or
 * bulk-delete entries. initView reads an optional "tag" extra. initData sets the layout manager
 * and calls getAddress, whose success callback replaces list and rebuilds the adapter. Each
 * AddressBean's state string drives its row icon and its selection: "1" is normal display, "2" is
 * checked and "3" is unchecked. The header button's text ("管理" or "完成") is the mode flag that
 * onClick and the item click listener test, and delAddress reloads through getAddress after a
 * successful delete.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AddressBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

import kotlinx.android.synthetic.main.activity_setting_address.*

/**
 * 描述：收货地址
 */

class SettingAddressActivity : BaseSwipeBackActivity(), View.OnClickListener {

    // Current addresses, replaced wholesale by each getAddress response; the adapter's click
    // handlers read from it by position, so it must stay in step with what the adapter shows.
    var list : List<AddressBean> = ArrayList()

    override fun setLayoutId(): Int {
        return R.layout.activity_setting_address
    }
    //适配器
    var adapter : BaseRecyclerAdapter<AddressBean>? = null

    // Empty unless the launching intent carries a "tag" extra; a non-empty value makes a row click
    // hand the address back to order screens instead of opening the editor.
    var tag = ""

    override fun initView() {
        super.initView()
        if (intent.extras != null){
            tag = intent.extras.getString("tag")
        }
    }

    override fun initData() {
        super.initData()
        //RecycleView设置manager
        rv_address.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        // Loads addresses only after the layout manager is set, since the success callback
        // attaches the adapter to rv_address.
        getAddress()
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_settingAddress_back.setOnClickListener(this)
        tv_add_address.setOnClickListener(this)
        tv_settingAddress_edit.setOnClickListener(this)
        tv_address_del.setOnClickListener(this)
        cb_selectAll.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_settingAddress_back -> {
                finish()
            }
            R.id.tv_add_address -> {
                var bundle = Bundle()
                // flag "1" opens the editor for a new address; row clicks use "2" with the chosen
                // address attached under "address".
                bundle.putString("flag","1")
                openActivity(SettingAddressEditActivity::class.java,bundle)
            }
            R.id.tv_settingAddress_edit -> {
                // The button's label doubles as the mode flag: "管理" means normal mode, and any
                // other text means edit mode.
                if (tv_settingAddress_edit.text.toString() == "管理"){
                    if (list.isEmpty()){
                        tv_settingAddress_edit.text = "管理"
                        showToask("暂无地址可编辑")
                    }else{
                        ll_address_edit.visibility = View.VISIBLE
                        tv_add_address.visibility = View.GONE
                        tv_settingAddress_edit.text = "完成"
                        // Entering edit mode marks every row unchecked (state "3") so each row
                        // shows an empty checkbox.
                        for (i in 0..list.size-1){
                            list.get(i).state = "3"
                        }
                        adapter?.notifyDataSetChanged()

                    }
                }else{
                    tv_settingAddress_edit.text = "管理"
                    ll_address_edit.visibility = View.GONE
                    tv_add_address.visibility = View.VISIBLE
                    // Both branches refresh the adapter; when rows exist, each is first reset to
                    // state "1" so the normal icon returns.
                    if (list.isEmpty()){
                        adapter?.notifyDataSetChanged()
                    }else{
                        for (i in 0..list.size-1){
                            list.get(i).state = "1"
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            R.id.cb_selectAll -> {
                // Reads the box's checked state after the click, then sets every row to checked
                // ("2") or unchecked ("3") to match.
                val cb_selectAll = findViewById<CheckBox>(R.id.cb_selectAll)
                if (cb_selectAll.isChecked){
                    for (i in 0..list.size-1){
                        list.get(i).state = "2"
                    }
                    adapter?.notifyDataSetChanged()
                }else{
                    for (i in 0..list.size-1){
                        list.get(i).state = "3"
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            R.id.tv_address_del -> {
                var buffer = StringBuffer()
                // Joins the ids of checked rows with commas and trims the trailing one, so checked
                // ids 5 and 9 give "5,9"; an empty buffer means no row was checked.
                for (i in 0..list.size-1){
                    if (list.get(i).state == "2"){
                        buffer.append(list.get(i).addressId).append(",")
                    }
                }
                if (buffer.isNotEmpty()){
                    buffer.deleteCharAt(buffer.length -1)
                    val ids = buffer.toString()
                    showDialog(ids)
                }else{
                    showToask("请选择要删除的地址")
                }
            }
        }
    }

    // Asks for confirmation in a dialog built from dialog_common_layout; only the right button
    // calls delAddress with the joined ids, and both buttons dismiss the dialog.
    fun showDialog(ids : String){
        var viewDialog = LayoutInflater.from(getMContext()).inflate(R.layout.dialog_common_layout, null)
        val cancelDialog = DialogFactory(getMContext()!!, viewDialog, false, true)

        viewDialog.findViewById<TextView>(R.id.tv_dialog_context).text = "确定删除选中地址吗？"
        viewDialog.findViewById<TextView>(R.id.tv_dialog_right).text = "删除"
        viewDialog.findViewById<TextView>(R.id.tv_dialog_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                delAddress(ids)
                cancelDialog.dismiss()
            }

        })
        viewDialog.findViewById<TextView>(R.id.tv_dialog_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cancelDialog.dismiss()
            }

        })
        cancelDialog.show()
    }

    /**
     * 查询我的地址
     */
    fun getAddress() {
        val data = HashMap<String, String>()
        // Sends an empty parameter map. errorType 1 shows the server's message, 3 opens the login
        // screen, and any other type logs the error and shows a generic message.
        ChenBangControllor.getInstance().getAddress(HashMapUtils.getHashMap(data), getActivity(), object : OnBaseDataListener<String> {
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

            override fun onNewData(data: String?) {
                // Parses the JSON array into a new list, so check states set before the reload are
                // not carried over.
                list = GsonUtils.GsonToList(data, object : TypeToken<List<AddressBean>>() {})
                // When the result is empty the old adapter is detached from the RecyclerView,
                // so rows from the previous list are no longer shown.
                if (list.isNotEmpty()) {
                    // A new adapter is built on every non-empty load around this list; row icons
                    // follow state, and each row's edit link opens the editor in flag "2" mode for
                    // that address.
                    adapter = object : BaseRecyclerAdapter<AddressBean>(getActivity(), list, R.layout.adapter_address) {
                        override fun convert(holder: BaseRecyclerHolder, item: AddressBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_recipients, item.person)
                            holder.setText(R.id.tv_address, item.address)
                            holder.setText(R.id.tv_phone, item.mobPhone)
                            if ("1" == item.state) {
                                holder.setImageResource(R.id.iv_address_state, R.mipmap.location_default)
                            } else if ("2" == item.state) {
                                holder.setImageResource(R.id.iv_address_state, R.mipmap.checkbox_true)
                            } else if ("3" == item.state) {
                                holder.setImageResource(R.id.iv_address_state, R.mipmap.checkbox_false)
                            }
                            holder.getView<TextView>(R.id.tv_edit_address).setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    var bundle = Bundle()
                                    bundle.putString("flag","2")
                                    bundle .putSerializable("address",list.get(position))
                                    openActivity(SettingAddressEditActivity::class.java,bundle)
                                }
                            })
                        }
                    }
                    rv_address.adapter = adapter
                    adapter?.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                            // In normal mode a click either edits the address or, when tag is set,
                            // passes it to RefreshListener.onNotity under three order-screen keys
                            // and closes; in edit mode it flips the row between checked and
                            // unchecked.
                            if (tv_settingAddress_edit.text.toString() == "管理"){
                                if (tag.isEmpty()){
                                    var bundle = Bundle()
                                    bundle.putString("flag","2")
                                    bundle .putSerializable("address",list.get(position))
                                    openActivity(SettingAddressEditActivity::class.java,bundle)
                                }else{
                                    RefreshListener.onNotity("GoodOrderActivity",list.get(position))
                                    RefreshListener.onNotity("GoodsOrderActivity",list.get(position))
                                    RefreshListener.onNotity("CartsOrderActivity",list.get(position))
                                    finish()
                                }
                            }else{
                                // Only rows in state "2" or "3" toggle; a row in state "1" is left
                                // as it is.
                                if (list.get(position).state == "2"){
                                    list.get(position).state = "3"
                                }else if (list.get(position).state == "3"){
                                    list.get(position).state = "2"
                                }
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    layout_null.visibility = View.GONE
                } else {
                    adapter = null
                    rv_address.adapter = null
                    layout_null.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * 删除选中地址
     */
    fun delAddress(ids : String) {
        val data = HashMap<String, String>()
        data["ids"] = ids
        ChenBangControllor.getInstance().delAddress(HashMapUtils.getHashMap(data), getActivity(), object : OnBaseDataListener<String> {
            // Uses the same errorType handling as getAddress: 1 shows the message, 3 opens login,
            // anything else logs and shows a generic message.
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

            override fun onNewData(data: String?) {
                showToask("删除成功")
                // Returns the header and bottom bar to normal mode, matching the reloaded list
                // that getAddress then shows.
                tv_settingAddress_edit.text = "管理"
                ll_address_edit.visibility = View.GONE
                tv_add_address.visibility = View.VISIBLE
                getAddress()
            }

        })
    }

    override fun onRefresh() {
        super.onRefresh()
        // Reloads the addresses whenever the base class calls onRefresh.
        getAddress()
    }
}
