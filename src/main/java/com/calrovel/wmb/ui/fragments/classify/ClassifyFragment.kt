/*
 * Shows a list of top-level categories beside a pager holding one sub-fragment per category, plus
 * a banner image that opens a goods detail screen when tapped. Loading waits until the fragment
 * has an activity and is first shown to the user; initialize then requests the category list and
 * the banner, each after a 100 ms timer delay, and bindEvent wires the banner tap. The gcParentId
 * field of each category bean serves as the selection flag (1 selected, 0 not). The list adapter
 * reads it to style rows, and a row click rewrites it and moves the pager to the same index. The
 * classifys and list fields are filled by the network callbacks and read later by the click
 * handlers.
 */
package com.calrovel.wmb.ui.fragments.classify

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.makeramen.roundedimageview.RoundedImageView
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GlideUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.NoScrollViewPager
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.classify.ClassifyBean
import com.calrovel.wmb.bean.home.BannerBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity

import java.util.Timer
import java.util.TimerTask

class ClassifyFragment : CpBaseFragment() {
    /**
     * Stays true until onActivityCreated runs, so visibility changes that arrive before the view
     * exists are ignored by setUserVisibleHint.
     */
    var canExcute = true//是否可以初始化
    /**
     * Guards the one-time call to initialize and bindEvent, so the requests are not repeated when
     * the page is shown again.
     */
    var isFirstExcute = true//是否是第一次初始
    private var adapter: BaseRecyclerAdapter<ClassifyBean>? = null
    var classifys:List<ClassifyBean>?=null
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater!!.inflate(R.layout.fragment_classify, container, false)
        return rootView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Reassigning the hint to itself re-enters setUserVisibleHint now that canExcute is
            // false, so a fragment that was already visible before its activity existed still
            // loads at this point.
            userVisibleHint = userVisibleHint
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) {
            return
        }
        // Loading runs only on the first visible call after onActivityCreated; later calls, and
        // any call while the fragment is hidden, do nothing here.
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
            initialize()
            bindEvent()
        }
        userVisibleHint
    }

    override fun initialize() {
        classifiData()
        // Type 6 is passed as is to the banner request.
        banners(6)
    }
    fun classifiData() {
        // The request is made from a TimerTask 100 ms later, so it runs on the timer's thread and
        // not on the caller's.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                val map = HashMap<String, String>()
                ChenBangControllor.getInstance().classifyData(map, activity, object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        LogUtils.logE(data)
                        classifys = GsonUtils.GsonToList(data, object : TypeToken<List<ClassifyBean>>() {})
                        if (classifys!=null){
                            if (classifys!!.size>0){
                                // The first category starts out selected, matching the pager's
                                // initial page 0.
                                classifys!![0].gcParentId=1
                                adapter=object :
                                        BaseRecyclerAdapter<ClassifyBean>(activity, classifys, R.layout.adapter_classify_stair){
                                    override fun convert(holder: BaseRecyclerHolder?, item: ClassifyBean?, position: Int, isScrolling: Boolean) {
                                        holder?.setText(R.id.tv_classify_name,item?.gcName)
                                        // A row whose gcParentId is 1 gets a bold name and a
                                        // visible underline; every other row is normal weight with
                                        // the underline gone.
                                        if (item?.gcParentId==1){//选中
                                            (holder?.getView(R.id.tv_classify_name) as TextView?)?.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
                                            holder?.setViewVisible(R.id.tv_classify_line)
                                        }else{
                                            (holder?.getView(R.id.tv_classify_name) as TextView?)?.typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
                                            holder?.setViewGone(R.id.tv_classify_line)

                                        }
                                    }
                                }
                                if (classifys!=null){
                                    // One page is built per category, so pager index i and list
                                    // position i refer to the same category.
                                    val mainAdapter= MainAdapter(classifys!!.size!!,classifys!!,childFragmentManager)
                                    requireView().findViewById<NoScrollViewPager>(R.id.nsvp_classify).adapter=mainAdapter
                                    // With a limit of 3, up to three pages on each side of the
                                    // current one are kept alive.
                                    requireView().findViewById<NoScrollViewPager>(R.id.nsvp_classify).offscreenPageLimit = 3
                                    requireView().findViewById<NoScrollViewPager>(R.id.nsvp_classify).setCurrentItem(0, false)
                                }
                                adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                                    override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                                        // Every flag is cleared before the clicked one is set, so
                                        // exactly one row stays selected. For example, tapping
                                        // position 2 of 4 leaves the flags as 0, 0, 1, 0.
                                        for (i in 0..(classifys!!.size - 1)) {
                                            classifys!![i].gcParentId=0
                                        }
                                        classifys!![position].gcParentId=1
                                        // Passing false switches pages without the scroll
                                        // animation.
                                        requireView().findViewById<NoScrollViewPager>(R.id.nsvp_classify).setCurrentItem(position, false)
                                        adapter?.notifyDataSetChanged()
                                    }
                                })
                                requireView().findViewById<RecyclerView>(R.id.rv_goods_class).layoutManager= LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false) as RecyclerView.LayoutManager
                                requireView().findViewById<RecyclerView>(R.id.rv_goods_class).adapter=adapter
                            }
                        }
                    }

                    override fun onError(errorType: Int, error: String?) {
                        // Only errorType 1 is shown to the user as a toast; all other errors are
                        // only logged.
                        if (errorType==1){
                            showToask("$error")
                        }else{
                            LogUtils.logE(error)
                        }
                    }
                })
            }
        }, 100)
    }
    var list: List<BannerBean>? = null
    fun banners(type: Int) {
        Timer().schedule(object : TimerTask() {
            override fun run() {
                val map = HashMap<String, String>()
                // The type is sent as its decimal string, for example 6 becomes "6".
                map["type"] = "" + type
                ChenBangControllor.getInstance().banner(map, activity, object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        LogUtils.logE(data)
                        list = GsonUtils.GsonToList(data, object : TypeToken<List<BannerBean>>() {})
                        if (list != null) {
                            if (!list.isNullOrEmpty()) {
                                // Only the first banner's advUrl is displayed; any further banners
                                // are not used.
                                GlideUtils.getInstance(activity).loadView(list!![0].advUrl, requireView().findViewById<RoundedImageView>(R.id.riv_claasify_img)) }
                        }
                    }

                    override fun onError(errorType: Int, error: String?) {
                        if (errorType == 1) {
                            ToastUtil.getInstance(activity).shortToast("$error")
                        } else {
                            LogUtils.logE(error)
                        }
                    }
                })
            }
        }, 100)
    }
    override fun bindEvent() {
        super.bindEvent()
        requireView().findViewById<RoundedImageView>(R.id.riv_claasify_img).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A tap with no banner loaded returns here without opening anything.
                val banner = list?.getOrNull(0) ?: return
                val bundle = Bundle()
                // The click handler reads the first category and first banner; it is bound before
                // the network results return, so a tap before any banner has loaded is ignored.
                bundle.putString("goodsName",""+classifys?.getOrNull(0)?.gcId.toString())
                bundle.putString("goodsId",""+banner.resUrl.toString())
                openActivity(GoodDetailActivity::class.java, bundle)

            }
        })
    }

    companion object {
        fun newInstance(): ClassifyFragment {
            val bundle = Bundle()
            val fragment = ClassifyFragment()
            // The arguments bundle is set but left empty.
            fragment.arguments = bundle
            return fragment
        }
    }
    //一级分类
    inner class MainAdapter(length: Int,classifys: List<ClassifyBean>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Every page fragment is created up front in init, not on demand in getItem.
         */
        var fragments= ArrayList<Fragment>()
        init {
            for (i in 0 until length!!) {
                // Each page gets its own index together with the whole category list.
                fragments.add(ReclassifyFragment.newInstance(i,classifys))
            }
        }
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
