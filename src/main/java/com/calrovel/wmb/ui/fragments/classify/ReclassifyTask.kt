/*
 * Requests the subcategories of the fragment's selected category, sending its id as "pId" and
 * routing the response to a ClassifyDataListener.
 */
package com.calrovel.wmb.ui.fragments.classify

import com.calrovel.wmb.net.ChenBangControllor

import java.util.HashMap
import java.util.TimerTask

class ReclassifyTask(fragmentt: ReclassifyFragment):TimerTask() {
    val fragment:ReclassifyFragment = fragmentt

    override fun run() {
        var map:HashMap<String,String> = HashMap()
        map.put("pId",""+fragment.classifyList!![fragment.index].gcId)
        ChenBangControllor.getInstance().classifyData(map,fragment.activity,ClassifyDataListener(this))
    }
}
