/*
 * Fetches a store's image URLs and shows them in a two-column grid, with a title that depends on
 * the launch mode. initView reads storeId and type from the launching intent, sets the title and
 * calls getStoreLicense, which sends both values as request parameters. The success callback
 * parses the JSON reply and collects URLs into imgs. With type "1" it collects license plus
 * medicalLicense; otherwise it collects introduction. When at least one URL arrives, a grid
 * adapter is bound and tapping a cell opens ImagePreviewActivity. With no URLs an empty-state view
 * is shown, and failures surface as toasts.
 */
package com.calrovel.wmb.ui.activity.store

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.ImagePreviewActivity
import kotlinx.android.synthetic.main.activity_store_info.*
import org.json.JSONObject

class StoreInfoActivity : BaseSwipeBackActivity(),View.OnClickListener{
    override fun setLayoutId(): Int {
        return R.layout.activity_store_info
    }
    override fun initView() {
        super.initView()
        // When the intent has no storeId, nothing is requested and the title keeps whatever the
        // layout defines.
        if (intent.extras.getString("storeId") != null) {
            storeId = intent.extras.getString("storeId")
            type = intent.extras.getString("type")
            // Only the exact string "1" selects the first title; any other type value selects the
            // second.
            if ("1" == type) {
                (findViewById(R.id.layout_title) as TextView).text = "执业许可"
            } else {
                (findViewById(R.id.layout_title) as TextView).text = "店铺档案"
            }
            getStoreLicense()
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        (findViewById(R.id.layout_back) as ImageView).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> finish()
        }
    }
    internal var adapter: BaseRecyclerAdapter<String>?=null
        var storeId:String=""
        var type:String=""
        /**
         * The adapter and the preview intent both read this same list, and each successful
         * response appends to it.
         */
        var imgs:ArrayList<String>?= ArrayList()
    fun getStoreLicense(){
        val params=HashMap<String,String>()
        params.put("storeId",storeId)
        params.put("type",type)
        // The listener receives the raw response text in onNewData or an error code and message in
        // onError.
        ChenBangControllor.getInstance().getStoreLicense(params, activity,object :OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("imgs======"+data)
                // org.json's getString throws when a key is absent, so a reply missing a required
                // key ends the callback before the grid is built.
                val JSONObject=JSONObject(data)
                if("1"==type){
                    val license=JSONObject.getString("license")
                    if(!license.isNullOrEmpty()){
                        LogUtils.logE("license=="+license)
                        // For a JSON null value, getString yields the text "null", which is
                        // skipped here.
                        if("null"!=license){
                            imgs?.add(license)
                        }
                    }
                    // For example, "a.jpg,b.jpg," yields a.jpg and b.jpg, because the trailing
                    // empty entry is dropped.
                    val medicalLicense=JSONObject.getString("medicalLicense")
                    if(!medicalLicense.isNullOrEmpty()){
                        // comma-separated image URLs, trailing empty entries dropped
                        for (img in medicalLicense.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                            imgs?.add(img)
                        }
                    }
                }else{
                    // In any mode other than "1", only the introduction field is read and split
                    // the same way.
                    val introduction=JSONObject.getString("introduction")
                    if(!introduction.isNullOrEmpty()){
                        for (img in introduction.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                            imgs?.add(img)
                        }
                    }
                }
                if(imgs!=null){
                    // If no URLs are found, no adapter is attached and only the empty-state view
                    // becomes visible.
                    if(imgs!!.size>0){
                        adapter=object : BaseRecyclerAdapter<String>(activity, imgs, R.layout.adapter_img){
                            override fun convert(holder: BaseRecyclerHolder, item: String, position: Int, isScrolling: Boolean) {
                                holder.setImageByUrl(R.id.riv_img,item)
                            }
                        }
                        rv_store_info.layoutManager=GridLayoutManager(activity,2)
                        rv_store_info.adapter=adapter
                        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
                            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                                // The preview receives the whole list, the tapped index, and the
                                // tapped cell's on-screen position and size.
                                val intent = Intent(mContext, ImagePreviewActivity::class.java)
                                val location = IntArray(2)
                                view.getLocationOnScreen(location)
                                intent.putStringArrayListExtra("list", imgs)
                                intent.putExtra("i", position)
                                intent.putExtra("left", location[0])
                                intent.putExtra("top", location[1])
                                intent.putExtra("numNoShow","numNoShow")
                                intent.putExtra("height",view.height)
                                intent.putExtra("width", view.width)
                                mContext?.startActivity(intent)
                                // Passing 0 for both animations turns off the default activity
                                // transition.
                                activity!!.overridePendingTransition(0, 0)
                            }
                        })
                        layout_null.visibility=View.GONE
                    }else{
                        layout_null.visibility=View.VISIBLE
                    }
                }
            }
            override fun onError(errorType: Int, error: String?) {
                // For error type 1 the listener's message is shown as given; for every other type
                // the message is only logged and a fixed toast is shown.
                if(errorType==1){
                    showToask(error.toString())
                }else{
                    LogUtils.logE(error)
                    showToask("数据异常")
                }
            }
        })
    }
}
