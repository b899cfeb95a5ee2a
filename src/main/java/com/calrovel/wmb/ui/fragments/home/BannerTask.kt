/*
 * Fetches banner entries of the given type through ChenBangControllor when a Timer fires, stores
 * the parsed BannerBean list on HomeFragment, and shows or hides the banner_home view. The success
 * and error callbacks both end by calling fragment.gvList(), so the grid load follows the banner
 * request whatever its outcome. The callback reads and writes the fragment's list field and its
 * view, so the fragment's view must exist when the response arrives.
 */
package com.calrovel.wmb.ui.fragments.home

import android.view.View
import com.google.gson.reflect.TypeToken
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.home.BannerBean
import com.calrovel.wmb.net.ChenBangControllor
import com.youth.banner.Banner
import java.util.TimerTask

class BannerTask(fragment: HomeFragment, type: Int) : TimerTask() {

    private val fragment = fragment
    private val type = type

    override fun run()
    {

        var map = HashMap<String?, String?>()
        // The request carries a single parameter, the type as a decimal string.
        map.put("type", type.toString() + "")
        ChenBangControllor.getInstance().banner(
            map,
            fragment.activity,
            object : OnBaseDataListener<String?>
            {
                override fun onNewData(data: String?)
                {
                    // The parsed result replaces fragment.list even when it is null or empty, and
                    // the code below reads it back from the fragment rather than from a local.
                    fragment.list = GsonUtils.GsonToList<BannerBean>(data, object : TypeToken<List<BannerBean?>?>(){})
                    var list: ArrayList<String?> = ArrayList()
                    if ((fragment.list != null) && (fragment.list!!.isNotEmpty()))
                    {
                        fragment.view!!.findViewById<Banner>(R.id.banner_home).visibility=View.VISIBLE
                        // Collects each entry's advUrl in list order, so three banners yield three
                        // image URLs for setImages.
                        for (i in 0..fragment.list!!.size-1)
                        {
                            list.add(fragment.list!!.get(i).advUrl)
                            LogUtils.logE("img======="+fragment.list!!.get(i).advUrl)
                        }
                        fragment.view!!.findViewById<Banner>(R.id.banner_home).setImages(list)
                        fragment.view!!.findViewById<Banner>(R.id.banner_home).setIndicatorGravity(6)
                        fragment.view!!.findViewById<Banner>(R.id.banner_home).start()
                    } else
                    {
                        fragment.view!!.findViewById<Banner>(R.id.banner_home).visibility=View.GONE
                    }
                    // the grid entries are loaded once the banner request has finished
                    fragment.gvList()
                }

                override fun onError(errorType: Int, error: String?)
                {
                    // Error type 1 is shown to the user as a toast, and any other type is only
                    // logged.
                    if (errorType == 1)
                    {
                        fragment.showToask(error.toString())
                    } else
                    {
                        LogUtils.logE(error)
                    }
                    fragment.gvList()
                }
            })
    }

}
