/*
 * Loads the goods of one category from the server and shows them as a two-column grid page inside
 * a CustomViewpager. onActivityCreated unlocks the page and replays the visibility hint. From then
 * on, each time the page becomes visible, initialize requests the first six goods of classid,
 * while bindEvent runs only on the first showing. onNewData parses the JSON reply, builds a fresh
 * adapter for the RecyclerView and wires taps to GoodDetailActivity. A null or empty parsed list
 * leaves the grid as it was.
 */
package com.calrovel.wmb.ui.fragments.home

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.reflect.TypeToken
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.viewpager.CustomViewpager
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.good.GoodListBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity

/**
 * 首页轮播图页面
 */
class HomeGoodFragment(var index:Int, vp: CustomViewpager,var classid:Int) : CpBaseFragment() {

    /**
     * While this is true, setUserVisibleHint returns at once. It is cleared only in
     * onActivityCreated, once the view exists.
     */
    var canExcute = true
    var isFirstExcute = true
    var vps = vp
    var adapter : BaseRecyclerAdapter<GoodListBean>?= null
    /**
     * Holds the latest parsed reply and is replaced on each response.
     */
    var list:List<GoodListBean>? =null


    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_home_pager_one, container, false)
        // Registers the view with the pager under index, as the other home pages do.
        vps.setObjectForPosition(rootView, index)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Re-applies the current hint, so a page that is already visible when created starts
            // its first load.
            setUserVisibleHint(userVisibleHint)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) {
            return
        }
        if (isVisibleToUser) {
            if (isFirstExcute) {

                isFirstExcute = false
                bindEvent()
            }
        }
        // Unlike bindEvent, this is not limited to the first showing. Every time the page turns
        // visible, a new request is sent and the grid is rebuilt.
        if (userVisibleHint) {
            initialize()
        }
    }

    override fun initialize() {
        getGoods()
    }

    override fun bindEvent() {
        super.bindEvent()

    }

    fun getGoods(){
        var map = HashMap<String, String>()
        // Wraps classid in empty strings to turn it into text, so classid 12 gives "12".
        map.put("classId", "" + classid + "")
        // Always requests page 1 with 6 rows, and no further pages are fetched here.
        map.put("page", "1")
        map.put("rows", "6")
        ChenBangControllor.getInstance().filtrateGoodByClassId(map, activity, object : OnBaseDataListener<String> {
            override fun onError(errorType: Int, error: String?) {
                // Type 1 errors show the server's message as is. Any other type is logged, and the
                // user sees a fixed message instead.
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }


            override fun onNewData(data: String?) {
                LogUtils.logE("推荐商品：" + data)
                // The anonymous TypeToken keeps the element type List<GoodListBean> available to
                // Gson at runtime.
                list = GsonUtils.GsonToList<GoodListBean>(data, object : TypeToken<List<GoodListBean>>() {

                })
                if(list!=null&&!list!!.isEmpty()){
                // Captured as a non-null value for the click listener below.
                val shown = list!!

                adapter = object : BaseRecyclerAdapter<GoodListBean>(mContext, list, R.layout.adapter_vp_recommend) {

                    override fun convert(holder: BaseRecyclerHolder, t: GoodListBean, position: Int, isScrolling: Boolean) {
                        holder.setText(R.id.tv_name, t.goodsName)
                        holder.setText(R.id.tv_money, t.goodsStorePrice.toString() + "")
                        if (!t.goodsImage.isNullOrEmpty()) {
                            holder.setImageByUrl(R.id.riv_img, t.goodsImage)
                        } else {
                            holder.setImageResource(R.id.riv_img, R.mipmap.ic_launcher)
                        }
                    }
                }
                // The ?. calls skip the update if the fragment's view is gone by the time the
                // reply arrives.
                view?.findViewById<RecyclerView>(R.id.rv_hpof)?.layoutManager = GridLayoutManager(mContext, 2)
                view?.findViewById<RecyclerView>(R.id.rv_hpof)?.setAdapter(adapter)
                adapter?.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
                    override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                        var bundle = Bundle()
                        // Reads the list this adapter was built from, so positions match the
                        // items shown.
                        bundle.putString("goodsId",""+shown[position].goodsId)
                        bundle.putString("goodsName",""+shown[position].goodsName)
                        openActivity(GoodDetailActivity::class.java,bundle)
                    }

                })
                }

            }

        })

    }
}
