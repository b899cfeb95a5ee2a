/*
 * Loads the home grid entries when run as a TimerTask, stores them in fragment.gvlist and toggles
 * the visibility of the gv_home grid. The success and error callbacks both then call
 * fragment.homeData(), so the next home load runs whatever this request returns.
 */
package com.calrovel.wmb.ui.fragments.home

import android.view.View
import com.google.gson.reflect.TypeToken
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.widget.CpGridView
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.home.HomeGvBean
import com.calrovel.wmb.net.ChenBangControllor
import java.util.TimerTask

class GvListTask(fragment:HomeFragment):TimerTask() {
    private val fragment = fragment
    override fun run() {
        // The grid request is sent with an empty parameter map.
        var map=HashMap<String,String>()
        ChenBangControllor.getInstance().gvList(map,fragment.activity, object :OnBaseDataListener<String?>{
            override fun onNewData(data: String?) {
                fragment.gvlist=GsonUtils.GsonToList<HomeGvBean>(data,object :TypeToken<List<HomeGvBean?>?>(){})
                if ((fragment.gvlist != null)&&(fragment.gvlist!!.isNotEmpty()))
                {
                    // The safe calls mean that a missing view only skips the visibility change,
                    // and homeData still runs.
                    fragment.view?.findViewById<CpGridView>(R.id.gv_home)?.visibility=View.VISIBLE
                    // With no adapter yet, the parsed list stays only in fragment.gvlist; an
                    // existing adapter is handed the new list.
                    if (fragment.homeGvAdapter != null) {
                        fragment.homeGvAdapter!!.setList(fragment.gvlist)
                    }
                } else
                {
                    fragment.view?.findViewById<CpGridView>(R.id.gv_home)?.visibility=View.GONE
                }
                fragment.homeData()
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1)
                {
                    fragment.showToask(error.toString())
                } else
                {
                    LogUtils.logE(error)
                }
                fragment.homeData()
            }

        })
    }
}
