/*
 * Binds each HomeRecommend section of the home screen, made up of a class-name header, a more link
 * that opens HomeClassifyActivity, and a nested two-column staggered grid of that section's goods.
 * Each bind builds a new BaseRecyclerAdapter over the section's goodsListVo, stores it in the
 * fragment's goodlist field and attaches it to the row's recycler_View1. Activities are started
 * through the fragment reached via runner.task.fragment, so that chain must be in place before any
 * row binds.
 */
package com.calrovel.wmb.ui.fragments.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.TextView
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.good.GoodListBean
import com.calrovel.wmb.bean.home.HomeRecommend
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.calrovel.wmb.ui.activity.goods.HomeClassifyActivity

class HomeRecommendAdapter(runner: HomeDataRunner,context: Context?, datas: List<HomeRecommend>?, layoutId: Int) : BaseRecyclerAdapter<HomeRecommend>(context, datas, layoutId) {
    private  val runner = runner
    /**
     * Runs once per bound row; the outer position and isScrolling are not read.
     */
    override fun convert(holder: BaseRecyclerHolder?, item: HomeRecommend?, position: Int, isScrolling: Boolean)
    {
        holder?.setText(R.id.type_name,item?.className)
        holder?.setText(R.id.more_tv,"更多")
        holder?.setImageResource(R.id.iv_image,R.mipmap.mine_right_icon)
        (holder?.getView(R.id.more_tv)as TextView?)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // An empty className opens the classify screen with a fixed title and an empty
                // classid, while any other value passes the item's own name and its classId as
                // strings.
                if (item?.className==""){
                    val intent =Intent()
                    intent.setClass(runner.task.fragment.activity,HomeClassifyActivity::class.java)
                    intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                    val bundle=Bundle()
                    bundle.putString("title","推荐")
                    bundle.putString("classid","")
                    intent.putExtras(bundle)
                    runner.task.fragment.startActivity(intent)
                }else
                {
                    val intent =Intent()
                    intent.setClass(runner.task.fragment.activity,HomeClassifyActivity::class.java)
                    intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                    val bundle=Bundle()
                    bundle.putString("title",item?.className)
                    bundle.putString("classid",item?.classId.toString())
                    intent.putExtras(bundle)
                    runner.task.fragment.startActivity(intent)
                }

            }

        })
        // The fragment's goodlist field is reassigned on every bind, so after several rows bind it
        // holds only the latest row's adapter, while each row's RecyclerView keeps the instance it
        // was given.
        runner.task.fragment.goodlist= object : BaseRecyclerAdapter<GoodListBean>(runner.task.fragment.activity, item?.goodsListVo, R.layout.adapter_vp_recommend) {
            override fun convert(holder: BaseRecyclerHolder?, item: GoodListBean?, position: Int, isScrolling: Boolean) {
                holder?.setText(R.id.goods_name_tv, item?.goodsName)
                holder?.setText(R.id.goods_price_tv, item?.goodsStorePrice.toString())
                holder?.setImageByUrl(R.id.riv_img, item?.goodsImage)
                holder?.setText(R.id.ple_numer, item?.salenum.toString() +"人已购买")
            }
        }
        // The click handler captures this row's item, so position indexes into the same
        // goodsListVo the nested adapter shows; position 2 opens GoodDetailActivity with that
        // list's third goodsId.
        runner.task.fragment.goodlist?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                val intent = Intent()
                intent.setClass(runner.task.fragment.activity, GoodDetailActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val bundle = Bundle()
                bundle.putString("goodsId", "" + item?.goodsListVo?.get(position)?.goodsId)
                intent.putExtras(bundle)
                runner.task.fragment.startActivity(intent)
            }
        })
        (holder?.getView(R.id.recycler_View1) as RecyclerView?)?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        (holder?.getView(R.id.recycler_View1) as RecyclerView?)?.adapter = runner.task.fragment.goodlist

    }

}
