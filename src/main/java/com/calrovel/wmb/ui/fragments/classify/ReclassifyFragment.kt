/*
 * Shows one second-level category page. newInstance stores the index and the full category list in
 * the arguments bundle. initView reads them back, titles the page with the entry at that index,
 * and hands loading to a ReclassifyTask. The task runs 100 ms later on a Timer thread. Its
 * listener fills the shared classifys and adapter fields.
 */
package com.calrovel.wmb.ui.fragments.classify

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.classify.ClassifyBean

import java.io.Serializable
import java.util.Timer

/**
 * 二级分类
 */

class ReclassifyFragment : Fragment() {

    var index = -1
    var classifys: List<ClassifyBean>? = null
    var classifyList: List<ClassifyBean>? = null
    var adapter: BaseRecyclerAdapter<ClassifyBean>? = null

    companion object {
        fun newInstance(index: Int, classifyList: List<ClassifyBean>): ReclassifyFragment {
            val args = Bundle()
            args.putInt("index", index)
            // The cast throws ClassCastException if the passed list is not Serializable.
            args.putSerializable("classifyList", classifyList as Serializable)
            var fragment = ReclassifyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View = inflater.inflate(R.layout.fragment_reclassify, container, false)
        return view
    }

    /**
     * initView runs here because it uses `view`, which is only set after onCreateView returns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        bindEvent()
    }

    fun initView() {
        if (null != arguments) {
            index = arguments!!.getInt("index")
            classifyList = arguments!!.getSerializable("classifyList") as List<ClassifyBean>
        }
        var name: TextView = view.findViewById(R.id.tv_reclassify_title)
        // index must be valid for classifyList; without arguments, index stays -1 and the lookup
        // fails.
        name.setText(classifyList!![index].getGcName())

        reclassifyData()
    }

    fun reclassifyData() {
        var task: ReclassifyTask = ReclassifyTask(this)
        // The task runs after 100 ms on the Timer's own background thread, not the main thread.
        Timer().schedule(task, 100)
    }

    fun bindEvent() {
    }

}
