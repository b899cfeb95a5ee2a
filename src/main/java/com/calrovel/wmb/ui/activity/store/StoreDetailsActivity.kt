/*
 * Shows a single store's home page. The store id comes from the launching intent, and two requests
 * go out through ChenBangControllor: one for store info and one for the store's goods categories.
 * Store info fills the header views and is kept in bean so the click handlers can open the coupon,
 * map and chat screens. The category response marks its first entry as selected, loads that
 * category's goods and shows at most six tags in a four-column grid with an expand/collapse
 * toggle. Each goods response builds a new vertical list whose rows open the goods detail screen.
 */
package com.calrovel.wmb.ui.activity.store

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ValidatorUtil
import com.calrovel.widget.SpaceItemDecoration
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.StoreGoodBean
import com.calrovel.wmb.bean.StoreInfoBean
import com.calrovel.wmb.bean.classify.ClassifyBean
import com.calrovel.wmb.bean.good.GoodListBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.calrovel.wmb.ui.activity.map.MapActivity
import kotlinx.android.synthetic.main.activity_store_details.*

class StoreDetailsActivity:BaseSwipeBackActivity(), View.OnClickListener {
    // Stays empty unless the intent supplies "storeId". Every request sends this value and several
    // click handlers forward it.
    var storeId = ""
    // Sent as the "rows" parameter of every goods request, so each category load asks for up to 30
    // goods.
    var row = 30
    var storeGoodBean: StoreGoodBean? = null
    var adapter: BaseRecyclerAdapter<ClassifyBean>? = null
    var goodAdapter: BaseRecyclerAdapter<GoodListBean>? = null
    // The full category list from the server. Tag taps index into it by adapter position, so it
    // must keep the same order as showClassifys.
    var goodClassifys: List<ClassifyBean>? = null
    // The visible tag subset: the first six entries of goodClassifys when there are more,
    // otherwise all of them. It holds the same objects, so isChecked changes show up in both
    // lists.
    var showClassifys: ArrayList<ClassifyBean>?=null
    // Rebuilt on every goods response. Goods row taps read goodsId and goodsName from it by
    // position.
    var goodListInit: ArrayList<GoodListBean>?= null
    override fun initView() {
        super.initView()
        layout_title.text = "店铺首页"
        // The requests are started only when a store id is present. Without one, the page keeps
        // only its title.
        if (intent.extras.getString("storeId") != null) {
            storeId = intent.extras.getString("storeId")
            getStoreInfo()
            getGoodClassify()
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
        tv_license.setOnClickListener(this)
        tv_introduction.setOnClickListener(this)
        iv_store_coupon.setOnClickListener(this)
        ll_store_phone.setOnClickListener(this)
        ll_store_online.setOnClickListener(this)
        rl_goodClassify_more.setOnClickListener(this)
        tv_store_address.setOnClickListener(this)
    }
    // False while only the first six tags are shown. It flips on each tap of the toggle row.
    var showMore = false
    // Null until the store info response is parsed. The coupon and map handlers then send null
    // extras, and the chat handler does nothing.
    var bean:StoreInfoBean? =null
    override fun onClick(v: View?) {
        when (v?.id){
            R.id.layout_back->{
                finish()
            }
            R.id.tv_license->{
                val bundle = Bundle()
                bundle.putString("storeId",storeId)
                // The same screen is opened with type "1" from the license view and type "2" from
                // the introduction view.
                bundle.putString("type","1")
                openActivity(StoreInfoActivity::class.java,bundle)
            }
            R.id.tv_introduction->{
                val bundle = Bundle()
                bundle.putString("storeId",storeId)
                bundle.putString("type","2")
                openActivity(StoreInfoActivity::class.java,bundle)
            }
            R.id.iv_store_coupon->{
                val bundle = Bundle()
                bundle.putString("storeId",storeId)
                bundle.putString("storeName",bean?.storeName)
                LogUtils.logE("bean?.storeName==="+bean?.storeName)
                openActivity(StoreCouponActivity::class.java,bundle)
            }
            R.id.ll_store_phone->{
                // Reads the number from the header TextView that getStoreInfo filled. Before that
                // response arrives the text is empty and the tap is ignored.
                var tel = tv_store_tel.text.toString()
                if (tel.isNullOrEmpty()){
                    return
                }
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:"+tel)
                startActivity(intent);
            }
            R.id.ll_store_online->{
                if (bean == null){
                    return
                }
                // The chat URI is opened only if the package checked here is installed. Otherwise
                // a toast is shown. The URI carries bean.storePresales as its uin parameter.
                if (ValidatorUtil.checkApkExist(this, "com.tencent.mobileqq")) {
                    val uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+bean?.storePresales+"&version=1")
                    val it = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(it)
                } else {
                    showToask("本机未安装QQ应用")
                }

            }
            R.id.rl_goodClassify_more->{
                //当前为收起状态时
                if(!showMore){
                    LogUtils.logE("goodClassifys="+ goodClassifys?.size)
                    // Shows the whole list. Because it holds the same objects, the current
                    // selection stays highlighted.
                    adapter?.refresh(goodClassifys)
                    showMore = true
                    iv_goodClassify_more.setImageDrawable(resources.getDrawable(R.mipmap.up_icon))
                }else{//当前为展开状态时
                    // This branch is reachable only with more than six categories. With six or
                    // fewer, the toggle row is hidden in getGoodClassify, so get(0..5) cannot run
                    // past the list.
                    showClassifys = ArrayList()
                    for (i in 0..5){
                        showClassifys?.add(goodClassifys!!.get(i))
                    }
                    LogUtils.logE("showClassifys="+ showClassifys?.size)
                    adapter?.refresh(showClassifys)
                    adapter?.notifyDataSetChanged()
                    showMore = false
                    iv_goodClassify_more.setImageDrawable(resources.getDrawable(R.mipmap.down_icon))
                }
            }
            R.id.tv_store_address->{
                val bundle = Bundle()
                bundle.putString("lat",bean?.storeAtitude)
                bundle.putString("lon",bean?.storeLongitude)
                bundle.putString("address", bean?.storeAddress)
                openActivity(MapActivity::class.java,bundle)
            }

        }
    }
    /**
     * 获取店铺信息
     */
    fun getStoreInfo(){
        val params = HashMap<String, String>()
        params.put("storeId",storeId)
        // Each callback touches views directly. A later response overwrites bean and the header
        // text.
        ChenBangControllor.getInstance().getStoreInfo(params,getActivity(),object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                // A null parse result leaves the header untouched, but bean still becomes null.
                bean = GsonUtils.GsonToBean(data,StoreInfoBean::class.java)
                if (bean != null){
                    Glide.with(this@StoreDetailsActivity).load(bean?.storeLogo).into(lwvro_storeLogo)
                    tv_storeName.text = bean?.storeName
                    // The address text gets a suffix line because tapping the address opens
                    // MapActivity with bean's coordinates.
                    tv_store_address.text = bean?.storeAddress+"\n(点击可导航)"
                    tv_store_tel.text = bean?.storeTel
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // Error type 1 shows the message it came with. Any other type is logged and
                // replaced by a generic toast.
                if (errorType == 1){
                    showToask(error.toString())
                }else{
                    LogUtils.logE(error)
                    showToask("数据异常")
                }
            }

        })
    }
    /**
     * 获取店铺商品分类标签
     */
    fun getGoodClassify(){
        val params = HashMap<String, String>()
        params.put("storeId",storeId)
        ChenBangControllor.getInstance().getGoodClassify(params,getActivity(),object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("取商品分类标签="+data)
                // The anonymous TypeToken subclass keeps the generic List<ClassifyBean> type for
                // parsing.
                goodClassifys = GsonUtils.GsonToList(data,object : TypeToken<List<ClassifyBean>>() {})
                // With no categories the toggle row is hidden and no goods request is made, so the
                // goods list stays in its layout's initial state.
                if (goodClassifys == null || goodClassifys!!.isEmpty()){
                    rl_goodClassify_more.visibility = View.GONE
                }else{
                    // Selects the first category before the adapter exists, so its tag renders
                    // highlighted and its goods load first.
                    goodClassifys!!.get(0).isChecked = true
                    getStoreGoods(goodClassifys!!.get(0).gcId.toString())
                    //只显示前6个标签
                    showClassifys = ArrayList()
                    // For example, with 9 categories indices 0..5 are copied and the toggle stays
                    // visible. With 4, all 4 are copied and the toggle is hidden.
                    if (goodClassifys!!.size > 6){
                        for (i in 0..5){
                            showClassifys?.add(goodClassifys!!.get(i))
                        }
                    }else{
                        for (bean in goodClassifys!!){
                            showClassifys?.add(bean)
                        }
                        rl_goodClassify_more.visibility = View.GONE
                    }
                    //初始化标签适配器
                    adapter = object : BaseRecyclerAdapter<ClassifyBean>(getActivity(),showClassifys,R.layout.adapter_goodclassify_item){
                        // Colors each tag from item.isChecked alone, so selection is changed by
                        // editing the beans and calling notifyDataSetChanged.
                        override fun convert(holder: BaseRecyclerHolder, item: ClassifyBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_goodType,item.gcName)
                            if (item.isChecked){
                                holder.getView<TextView>(R.id.tv_goodType).setTextColor(resources.getColor(R.color.white))
                                holder.getView<TextView>(R.id.tv_goodType).setBackgroundDrawable(resources.getDrawable(R.drawable.shape_red_solid_ff5257))
                            }else{
                                holder.getView<TextView>(R.id.tv_goodType).setTextColor(resources.getColor(R.color.c999999))
                                holder.getView<TextView>(R.id.tv_goodType).setBackgroundDrawable(resources.getDrawable(R.drawable.shape_grey_solid_f6f6f6))
                            }
                        }

                    }
                    //标签设置间距和风格
                    rv_goodTypes.layoutManager = GridLayoutManager(getActivity(),4)
                    // addItemDecoration adds to any earlier decorations, so this line runs once
                    // per category response.
                    rv_goodTypes.addItemDecoration(SpaceItemDecoration(2))
                    rv_goodTypes.adapter = adapter

                    // Positions match goodClassifys indices in both states, because the collapsed
                    // list is the first six entries in the same order.
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
                        override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                            // Clears every other flag so that only one category stays checked. For
                            // example, tapping position 2 of 5 sets index 2 to true and indices 0,
                            // 1, 3 and 4 to false.
                            for(i in 0..goodClassifys!!.size-1){
                                if (i == position){
                                    goodClassifys!!.get(position).isChecked = true
                                }else{
                                    goodClassifys!!.get(i).isChecked = false
                                }
                            }
                            // Loads the tapped category's goods. The reply replaces the goods
                            // adapter instead of appending to it.
                            getStoreGoods(goodClassifys!!.get(position).gcId.toString())

                            // Redraws the tags so the highlight moves right away, without waiting
                            // for the goods request.
                            adapter?.notifyDataSetChanged()

                        }
                    })
                }

            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1){
                    showToask(error.toString())
                }else{
                    LogUtils.logE(error)
                    showToask("数据异常")
                }
            }

        })
    }
    /**
     *  获取店铺商品
     */
    fun getStoreGoods(gcId:String){
        // Each call sends the store id, the category id and the row count. No page index is sent,
        // so only the first batch is fetched.
        val params = HashMap<String, String>()
        params.put("storeId",storeId)
        params.put("gcId",gcId)
        params.put("rows",row.toString())
        ChenBangControllor.getInstance().getStoreGoods(params,getActivity(),object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                // storeGoodBean keeps the last parsed response. Its total is only logged here.
                storeGoodBean = GsonUtils.GsonToBean(data,StoreGoodBean::class.java)
                goodListInit = ArrayList()
                LogUtils.logE("storeGoodBean="+storeGoodBean?.total)
                if (storeGoodBean != null){
                    // goodsList is read with a non-null assertion, so a response without that
                    // field throws here instead of hiding the list.
                    goodListInit?.addAll(storeGoodBean?.goodsList!!)
                    // The list cannot be null at this point, so this check amounts to hiding the
                    // RecyclerView when the category has no goods.
                    if (goodListInit == null || goodListInit!!.isEmpty()){
                        rv_store_goods.visibility = View.GONE
                    }else{
                        // A new adapter is created for each response and bound to goodListInit,
                        // which the row click handler reads as well.
                        goodAdapter = object : BaseRecyclerAdapter<GoodListBean>(getActivity(),goodListInit,R.layout.adapter_good_list){
                            override fun convert(holder: BaseRecyclerHolder, item: GoodListBean, position: Int, isScrolling: Boolean) {
                                holder.setText(R.id.tv_good_name,item.goodsName)
                                holder.setText(R.id.tv_address,item.storeName)
                                holder.setText(R.id.tv_good_price,item.goodsStorePrice.toString())
                                holder.setText(R.id.t_num_poe,item.salenum.toString()+"人已购买")
                                // Rows with no image URL show the launcher icon instead.
                                if (item.goodsImage != null){
                                    holder.setImageByUrl(R.id.iv_good,item.goodsImage)
                                }else{
                                    holder.setImageResource(R.id.iv_good,R.mipmap.ic_launcher)
                                }
                                // The insurance badge is shown only when isInsurance is exactly
                                // "1". Null or any other value hides it.
                                if ("1" == item.isInsurance){
                                    holder.setViewVisible(R.id.iv_inture)
                                }else{
                                    holder.setViewGone(R.id.iv_inture)
                                }
                            }

                        }
                        // A fresh LinearLayoutManager is attached on each load, and the earlier
                        // one is dropped.
                        rv_store_goods.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false)
                        goodAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
                            override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                                val bundle = Bundle()
                                // Both extras are converted with toString, so a null goodsName is
                                // passed as the text "null".
                                bundle.putString("goodsId",goodListInit!!.get(position).goodsId.toString())
                                bundle.putString("goodsName",goodListInit!!.get(position).goodsName.toString())
                                openActivity(GoodDetailActivity::class.java,bundle)
                            }

                        })
                        // The adapter is attached and the list is made visible in this order,
                        // which undoes an earlier GONE from an empty or failed response.
                        rv_store_goods.adapter = goodAdapter
                        rv_store_goods.visibility = View.VISIBLE
                        (goodAdapter as BaseRecyclerAdapter<GoodListBean>).notifyDataSetChanged()
                    }

                }else{
                    // A failed parse hides the list, so the previous category's goods do not stay
                    // on screen.
                    rv_store_goods.visibility = View.GONE
                }
            }

            // Errors leave the current goods list and its visibility unchanged.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1){
                    showToask(error.toString())
                }else{
                    LogUtils.logE(error)
                    showToask("数据异常")
                }
            }

        })
    }
    // Called by the base activity to inflate the layout, whose synthetic view properties the
    // methods above use.
    override fun setLayoutId(): Int {
        return R.layout.activity_store_details
    }

}
