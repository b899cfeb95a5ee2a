/*
 * Shows a list of goods offered in a promotion. Once the views are set up, it sends the page and
 * rows values to the network controller and parses the returned JSON string into ActGoodBean
 * items. When that list is not empty, it binds the items to the RecyclerView through an anonymous
 * adapter. Each row shows the promotion name, the share and count sold, the promotion and original
 * prices, an image and a progress bar. Tapping a row passes the goods ids and price in a Bundle to
 * GoodDetailActivity.
 */
package com.calrovel.wmb.ui.activity.goods

import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.CustomHorizontalProgresNoNum
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.ActGoodBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import kotlinx.android.synthetic.main.activity_act_goods.*

/**商品活动页面*/
class ActGoodsActivity : BaseSwipeBackActivity() {
    // Only created when a non-empty list arrives; until then the RecyclerView has no adapter.
    var adapter: BaseRecyclerAdapter<ActGoodBean>? = null
    // Holds the parsed response that is handed to the adapter; the click handler indexes it by
    // adapter position, so both must stay the same list.
    var list: List<ActGoodBean>? = null
    // Sent as strings with the request; nothing here changes page or rows, so each request asks
    // for page 1 with 10 rows.
    var page = 1
    var rows = 10

    override fun setLayoutId(): Int {
        return R.layout.activity_act_goods
    }

    override fun initView() {
        super.initView()
        layout_title.text="活动专区"
        // Loading starts after the base setup, so the synthetic views used in the callback already
        // exist.
        getActGoodsList()
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener { finish() }
    }

    /**获取商品活动数据*/
    fun getActGoodsList() {
        val params = HashMap<String, String>()
        params["page"] = "" + page
        params["rows"] = "" + rows
        ChenBangControllor
                .getInstance()
                .getActGoodsList(params, activity, object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        LogUtils.logE("秒杀数据："+data)
                        // A null or empty result skips all binding, so the screen keeps whatever
                        // it showed before.
                        list = GsonUtils.GsonToList(data, object : TypeToken<List<ActGoodBean>>() {})
                        if (list != null && !list!!.isEmpty()) {
                            adapter = object : BaseRecyclerAdapter<ActGoodBean>(mContext, list, R.layout.adapter_act_good) {
                                override fun convert(holder: BaseRecyclerHolder, item: ActGoodBean, position: Int, isScrolling: Boolean) {
                                    holder.setText(R.id.tv_actName, "" + item.actName)
                                    holder.setText(R.id.tv_actGood, item.goodsName)
                                    val actGoodSpecModel=item.activityGoodsSpecs
                                    // Without specs the sold share, sold count and prices are
                                    // cleared so a recycled holder shows no prior row's values.
                                    if (actGoodSpecModel != null) {
                                        // The total is remaining stock plus sold: 30 left and 10
                                        // sold gives 40, and integer math 10*100/40 shows 25%. The
                                        // zero check avoids division by zero and shows 0%.
                                        val totalNum=item.actRepertory+item.hasBeen
                                        holder.setText(R.id.few_percentage, "" + (if (totalNum != 0) item.hasBeen*100/totalNum else 0)+"%")
                                        holder.setText(R.id.few_num, "已抢购" + item.hasBeen + "件")
                                        holder.setText(R.id.tv_actGood_price, "" + actGoodSpecModel.actPrice)
                                        // specPrice is the original price. The next line assigns
                                        // the strike-through flag, which replaces every other
                                        // paint flag, so anti-aliasing is switched back on after
                                        // it.
                                        holder.setText(R.id.tv_actSpecPrice, "¥" + actGoodSpecModel.specPrice)
                                        (holder.getView<View>(R.id.tv_actSpecPrice) as TextView).paint.flags =Paint.STRIKE_THRU_TEXT_FLAG //加中间横线
                                        (holder.getView<View>(R.id.tv_actSpecPrice) as TextView).paint.isAntiAlias=true
                                    } else {
                                        holder.setText(R.id.few_percentage, "")
                                        holder.setText(R.id.few_num, "")
                                        holder.setText(R.id.tv_actGood_price, "")
                                        holder.setText(R.id.tv_actSpecPrice, "")
                                    }
                                    // With no image URL, the ImageView is left as it is, so a
                                    // recycled row keeps its previous picture.
                                    if (item.goodsImage != null && !item.goodsImage.isEmpty()) {
                                        holder.setImageByUrl(R.id.adapter_act_image, item.goodsImage)
                                    }
                                    //设置进度条
                                    val maxNum=item.actRepertory+item.hasBeen
                                    if (maxNum != 0) {
                                        // Rounds up, unlike the integer label: 1 sold of 3 fills
                                        // the bar to 34 while the label shows 33%. When the total
                                        // is 0, the progress is not set at all.
                                        val percent=Math.ceil(100*(item.hasBeen.toDouble()/maxNum.toDouble())).toInt()
                                        (holder.getView<View>(R.id.progress_act) as CustomHorizontalProgresNoNum).progress = percent
                                    }
                                }
                            }
                            // Each successful response builds a new adapter and layout manager
                            // rather than updating the old ones.
                            rv_atcGoods.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                            rv_atcGoods.adapter = adapter
                            adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                                override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                                    val bundle = Bundle()
                                    // The ids are sent as strings, with a leading "" so that a
                                    // null goodsName becomes the text "null".
                                    bundle.putString("goodsId",""+list!![position].goodsId)
                                    bundle.putString("goodsName",""+list!![position].goodsName)
                                    // The spec id and promotion price are only added when specs
                                    // exist, so the detail screen gets no such keys otherwise.
                                    if (list!![position].activityGoodsSpecs !=null){
                                        bundle.putLong("goodsSpecId",list!![position].activityGoodsSpecs!!.goodsSpecId)
                                        bundle.putDouble("actPrice",list!![position].activityGoodsSpecs!!.actPrice)
                                    }
                                    openActivity(GoodDetailActivity::class.java,bundle)
                                }
                            })
                        }
                    }

                    override fun onError(errorType: Int, error: String?) {
                        // Type 1 carries a message meant for the user; other types are logged and
                        // replaced by a generic notice.
                        if (errorType == 1) {
                            ToastUtil.getInstance(activity).shortToast(error)
                        } else {
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                        }
                    }
                })
    }
}
