/*
 * Turns the server's second-level category response into a three-column grid inside the fragment
 * held by the task. The JSON string is parsed into a list and stored on the fragment. An adapter
 * then binds names and pictures from that list by position. A click opens GoodClassifyActivity
 * with the clicked entry's name and id. Error type 1 is shown as a toast and every other error is
 * only logged.
 */
package com.calrovel.wmb.ui.fragments.classify

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.classify.ClassifyBean
import com.calrovel.wmb.ui.activity.goods.GoodClassifyActivity

/**
 * 二级分类数据
 */

class ClassifyDataListener(val task: ReclassifyTask): OnBaseDataListener<String> {
    override fun onError(errorType: Int, error: String?) {
        when(errorType){
            // Type 1 errors are shown to the user via the fragment's activity.
            1->{
                ToastUtil.getInstance(task.fragment.activity).shortToast(error)
            }
            else->{
                LogUtils.logE(error)
            }
        }
    }

    override fun onNewData(t: String?) {
        LogUtils.logE("二级分类数据："+t)
        // The type token tells Gson to build a List<ClassifyBean>; a null result skips all view
        // setup below.
        task.fragment.classifys = GsonUtils.GsonToList(t,ClassifyListTypeToken())
        if(task.fragment.classifys!=null){
            // An empty list leaves any earlier adapter and grid untouched.
            if(task.fragment.classifys!!.size>0){
                task.fragment.classifys!![0].gcParentId = 1
                task.fragment.adapter = object : BaseRecyclerAdapter<ClassifyBean>(task.fragment.activity,
                        task.fragment.classifys,
                        R.layout.adapter_reclassify){
                    override fun convert(holder: BaseRecyclerHolder?, item: ClassifyBean?, position: Int, isScrolling: Boolean) {

                        // Binding reads the fragment's list by position instead of the passed
                        // item.
                        holder?.setText(R.id.tv_reclassify_name,task.fragment.classifys!![position].getGcName())
                        // A null or empty picture URL falls back to the launcher icon.
                        if(task.fragment.classifys!![position].getGcPic().isNullOrEmpty()){
                            holder?.setImageResource(R.id.riv_reclassify_pic,R.mipmap.ic_launcher)
                        }else{
                            holder?.setImageByUrl(R.id.riv_reclassify_pic,task.fragment.classifys!![position].getGcPic())
                        }
                    }
                }
                task.fragment.adapter?.setOnItemClickListener(object:BaseRecyclerAdapter.OnItemClickListener{
                    override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                        var intent:Intent = Intent()
                        intent.setClass(task.fragment.context,GoodClassifyActivity::class.java)
                        // Extras are built by string concatenation, so a null name or id arrives
                        // as the text "null".
                        intent.putExtra("title",""+task.fragment.classifys!![position].gcName)
                        intent.putExtra("classid",""+task.fragment.classifys!![position].gcId)
                        task.fragment.startActivity(intent)
                    }
                })
                var reclassify:RecyclerView = task.fragment.view.findViewById(R.id.rv_reclassifys)
                // A span count of 3 lays items out in rows of three, e.g. seven items fill three
                // rows.
                reclassify.layoutManager=GridLayoutManager(task.fragment.activity,3)
                var redata:RecyclerView = task.fragment.view.findViewById(R.id.rv_reclassifys)
                redata.adapter=task.fragment.adapter
            }
        }

    }
}
