/*
 * Shows the shopping cart as an expandable list of stores and their items, and keeps the
 * select-all box, price total and checkout count in step with server data. The buttons and
 * ShopcatAdapter callbacks send checkout, delete, select and quantity actions to the server.
 * Select and delete requests end by calling getCarts(1), which rebuilds lists (all items
 * flattened) and cartInfoList (stores) from the response, syncs the select-all box, refreshes the
 * adapter and recomputes totals. Quantity changes instead patch the bean and recompute totals
 * locally. Selection flags travel as strings in which "0" marks selected and "1" unselected, both
 * in requests and in loaded beans.
 */
package com.calrovel.wmb.ui.fragments.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CartBean
import com.calrovel.wmb.bean.CartInfoBean
import com.calrovel.wmb.bean.cart.GoodsInfo
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.goods.CartsOrderActivity
import com.calrovel.wmb.ui.fragments.cart.adapter.ShopcatAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.jetbrains.anko.find

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

class CartFragment : CpBaseFragment(), View.OnClickListener, ShopcatAdapter.CheckInterface, ShopcatAdapter.ModifyCountInterface {


    /**
     * Null until the first non-empty type-0 response; getCarts(0) creates it, while other types
     * only refresh it.
     */
    var adapter: ShopcatAdapter? = null
    /**
     * Edit mode: true shows the delete bar and false shows the settlement bar; tv_edit toggles it
     * and setVisiable reads it.
     */
    private var flag = false
    /**
     * Set by pull-to-refresh so the next non-empty getCarts response calls finishRefresh and
     * clears it.
     */
    var isRefresh =false
    /**
     * True only while getCarts sets all_checkBox from loaded data, so the checkbox listener does
     * not send that change back to the server.
     */
    private var isSyncingCheckAll = false
    private var mtotalCount:Int = 0 //选中商品数量
    /**
     * Starts true. onActivityCreated sets it false once, and setUserVisibleHint ignores every call
     * until then.
     */
    var canExcute:Boolean = true
    /**
     * Lets the first visible call run initialize and bindEvent through that branch only once.
     */
    var isFirstExcute:Boolean = true
    /**
     * Every item of every store from the latest response, flattened. The select-all, delete,
     * checkout and count logic all scan this list.
     */
    var lists :ArrayList<CartBean> = ArrayList<CartBean>()
    /**
     * Store id as a string, mapped to that store's items; filled per response and handed to a new
     * ShopcatAdapter.
     */
    var cartList  = HashMap<String, List<CartBean>>()
    /**
     * Stores from the latest response; adapter group positions index into it.
     */
    var cartInfoList: ArrayList<CartInfoBean> = ArrayList<CartInfoBean>()

    private var mtotalPrice = "0.00"
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_cart, container, false)
        return rootView
    }

    /**
     * The first call replays the current visibility hint, because setUserVisibleHint may already
     * have run and returned while canExcute was still true.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute){
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }

    }

    /**
     * Once canExcute is false, the first visible call runs initialize and bindEvent. In addition,
     * every call made while visible reloads with getCarts(1) and runs both again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute)return
        if (isVisibleToUser){

            if (isFirstExcute){
                isFirstExcute = false
                initialize()
                bindEvent()
            }
        }

        if (userVisibleHint){
            getCarts(1)
            initialize()
            bindEvent()
        }
    }


    /**
     * Type 1 only refreshes an existing adapter; type 0 builds a new ShopcatAdapter from the
     * response. Both requests are sent.
     */
    override fun initialize() {
        getCarts(1)
        getCarts(0)
    }

    /**
     * Reloads when Share's login value is not 1, then wires the buttons, pull-to-refresh and the
     * select-all box. The View click and checked-change setters each hold one listener, so a
     * repeat call replaces the earlier ones.
     */
    override fun bindEvent() {

        val share = Share.get()

        if (!share.getIsLogin().equals(1)){
            cartInfoList.clear()
            getCarts(1)
            getCarts(0)
        }
        super.bindEvent()
        requireView().find<TextView>(R.id.tv_edit).setOnClickListener(this)
        requireView().find<TextView>(R.id.del_goods).setOnClickListener(this)
        requireView().find<TextView>(R.id.go_pay).setOnClickListener(this)
        requireView().find<TextView>(R.id.del_failure_goods).setOnClickListener(this)


        // Marks the refresh so getCarts can end the spinner, drops the old items, then requests
        // both an adapter refresh and a rebuilt adapter.
        requireView().find<SmartRefreshLayout>(R.id.refresh_cart).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout?) {

                isRefresh = true
                lists = ArrayList()
                cartInfoList.clear()
                getCarts(1)
                getCarts(0)

            }

        })

        // Checking sends every cartId in lists as selected, with the store flag set. Unchecking
        // sends only entries whose isGoods is "0"; entries with any other isGoods value are left
        // out of the request.
        requireView().find<CheckBox>(R.id.all_checkBox).setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Ignore the writes getCarts makes while syncing the box to loaded data.
                if (isSyncingCheckAll) return

                if (isChecked){
                    if (lists != null&&lists.size>0){
                        // Builds a comma list: ids 5 and 8 give "5,8,", and the trailing comma is
                        // then dropped to leave "5,8". The i == size break ends the loop after the
                        // last index.
                        val buffer = StringBuffer()
                        var i = 0
                        val size = lists.size - 1
                        while (i <= size) {
                                buffer.append(lists!!.get(i).cartId)
                                buffer.append(",")
                            if (i == size)
                                break
                            i++
                        }
                        // lists has at least one entry here, so there is always a trailing comma
                        // to remove.
                        buffer.deleteCharAt(buffer.length - 1)
                        updateCartGroupState(buffer.toString(),isChecked,isChecked)
                    }else{
                        showToask("暂无数据")

                    }
                }else{

                    if (lists != null&&lists.size>0){
                        val buffer = StringBuffer()
                        var i = 0
                        val size = lists.size - 1
                        while (i <= size) {
                            if ("0".equals(lists!!.get(i).isGoods)) {

                                buffer.append(lists!!.get(i).cartId)
                                buffer.append(",")
                            }
                            if (i == size)
                                break
                            i++
                        }
                        // Empty when no item has isGoods "0"; then no request is sent.
                        if (buffer.isNotEmpty()){
                            buffer.deleteCharAt(buffer.length - 1)
                            updateCartGroupState(buffer.toString(),isChecked,isChecked)
                        }
                    }else{
                        showToask("暂无数据")

                    }
                }
            }
        })

    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tv_edit) {
            flag = !flag
            setVisiable()

        } else if (id == R.id.del_goods) {
            // Collects the cartIds whose isSelected is "0". With none selected, it shows a toast
            // and sends nothing.
            if (lists != null){
                val buffer = StringBuffer()
                var i = 0
                val size = lists.size - 1
                while (i <= size) {
                    if ("0".equals(lists!!.get(i).isSelected)) {

                        buffer.append(lists!!.get(i).cartId)
                        buffer.append(",")
                    }
                    if (i == size)
                        break
                    i++
                }

                if (buffer.isEmpty()){
                    showToask("请选择要删除的商品")
                    return
                }
                buffer.deleteCharAt(buffer.length-1)
                delCart(buffer.toString())

            }
        }else if (id == R.id.del_failure_goods){
            // Targets entries whose isGoods is "1". An empty cart, or no such entry, only shows a
            // toast.
            if (lists == null){

                showToask("暂无失效商品")
                return
            }else{
                if (lists.size<=0){
                    showToask("暂无失效商品")
                    return
                }

                val buffer = StringBuffer()
                var i = 0
                val size = lists.size - 1
                while (i <= size) {
                    if ("1".equals(lists!!.get(i).isGoods)) {

                        buffer.append(lists!!.get(i).cartId)
                        buffer.append(",")
                    }
                    if (i == size)
                        break
                    i++
                }

                if (buffer.length<=0){
                    showToask("暂无失效商品")
                    return
                }

                buffer.deleteCharAt(buffer.length-1)
                delCart(buffer.toString())
            }

        } else if (id == R.id.go_pay) {

            // Filled with the selected items after it is placed in the bundle, and passed to
            // CartsOrderActivity under the key "carts".
            val carts = ArrayList<CartBean>()



            val bundle = Bundle()
            bundle.putSerializable("carts", carts)

            val share = Share.get()

            var tv_go_pay = requireView().find<TextView>(R.id.go_pay)

            // getCheckNum writes this label, so a zero selection is detected from the button text
            // rather than by rescanning lists.
            if ("结算(0)".equals(tv_go_pay.text.toString())){
                showToask("请选择商品")
                return
            }

            if (lists.isEmpty()){
                showToask("暂无商品")
                return
            }

            // Only items whose isSelected is "0" go to checkout.
            for (cart in lists){
                if ("0".equals(cart.isSelected)){
                    carts.add(cart)
                }
            }
            openActivity(CartsOrderActivity::class.java, bundle)
        }

    }

    /**
     * Switches between edit mode and checkout mode: it sets the tv_edit label, shows ll_edit only
     * in edit mode and shows ll_settlement only outside it.
     */
    private fun setVisiable() {

        if (flag) {
            requireView().find<TextView>(R.id.tv_edit).text = "完成"

            val ll_edit = requireView().find<LinearLayout>(R.id.ll_edit)
            ll_edit.visibility = View.VISIBLE

            val ll_settlement = requireView().find<LinearLayout>(R.id.ll_settlement)
            ll_settlement.visibility = View.GONE



        } else {
            requireView().find<TextView>(R.id.tv_edit).text = "编辑"

            val ll_edit = requireView().find<LinearLayout>(R.id.ll_edit)
            ll_edit.visibility = View.GONE

            val ll_settlement = requireView().find<LinearLayout>(R.id.ll_settlement)
            ll_settlement.visibility = View.VISIBLE


        }

    }

    /**
     * Only forwards to the base class.
     */
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)

    }

    /**
     * Removes the item locally, drops the store once it has no items left, recomputes totals and
     * then reloads from the server. carts must be a mutable list at runtime, otherwise removeAt
     * throws UnsupportedOperationException.
     */
    override fun childDelete(groupPosition: Int, childPosition: Int) {

        val group = cartInfoList.get(groupPosition)
        var list : List<CartBean> ?= null

        // Finds the store's items by storeId; if several stores share the id, the last match wins.
        for (info in cartInfoList){
            if (group.storeId == info.storeId){
                list = info.carts as List<CartBean>
            }
        }

        (list as MutableList<CartBean>).removeAt(childPosition)
        if (list?.size==0){
            cartInfoList.remove(group)
        }

        adapter?.notifyDataSetChanged()
        calulate()
        getCarts(1)
        getCarts(0)
    }

    /**
     * Sends every cartId of the tapped store in one updateCartGroupState call, with the store flag
     * equal to isChecked.
     */
    override fun checkGroup(groupPosition: Int, isChecked: Boolean) {
        val group = cartInfoList.get(groupPosition)
        var list : List<CartBean> ?= null

        for (info in cartInfoList){
            if (group.storeId == info.storeId){
                list = info.carts as List<CartBean>
            }
        }
        val buffer = StringBuffer()
        var i = 0
        // size is -1 for an empty store, so the loop body is skipped and no request follows.
        val size = list!!.size - 1
        while (i <= size) {

            buffer.append(list[i].cartId)
            buffer.append(",")
            if (i == size)
                break
            i++
        }

        if (buffer.isNotEmpty()){
            buffer.deleteCharAt(buffer.length-1)
            updateCartGroupState(buffer.toString(),isChecked,isChecked)
        }
    }

    /**
     * Sends one item's new state plus whether the whole store is now selected. isStoreSel is true
     * only when checking and every other item of the store already has isSelected other than "1".
     * For a store with items A, B and C where A and B are "0", checking C gives true; unchecking
     * any item always gives false.
     */
    override fun checkChild(groupPosition: Int, childPosition: Int, isChecked: Boolean) {
        val group = cartInfoList.get(groupPosition)
        var list : List<CartBean> ?= null
        LogUtils.logE("group.storeId=="+group.storeId)
        for (info in cartInfoList){
            if (group.storeId == info.storeId){
                list = info.carts as List<CartBean>
            }
        }

        val child = adapter?.getChild(groupPosition,childPosition) as CartBean

        var isStoreSel = false

        if (isChecked){
            if (list!=null){

                var select = true
                LogUtils.logE("isStoreSel====" + select)
                loop@

                for (good in list){
                    LogUtils.logE("good.isSelected================" +good.isSelected)

                    // != calls equals on CartBean, so the tapped item itself is skipped in the
                    // scan.
                    if (child != good){
                        if ("1".equals(good.isSelected)){
                            LogUtils.logE("select  false")
                            select = false
                             break@loop
                        }
                    }
                }
                isStoreSel = select
            }
        }

        LogUtils.logE("isStoreSel====" + isStoreSel)

        updateCartCheckState(child.cartId,isChecked,isStoreSel)

    }

    /**
     * Sends goodsNum + 1; the bean and the count view change only after the server answers, in
     * updateCartNum.
     */
    override fun doIncrease(groupPosition: Int, childPosition: Int, showCountView: View?, isChecked: Boolean) {
        val child = adapter?.getChild(groupPosition, childPosition) as CartBean
        if (null != showCountView)
            updateCartNum(child,child.cartId,child.goodsNum+1,"add",showCountView)
    }

    override fun doDecrease(groupPosition: Int, childPosition: Int, showCountView: View?, isChecked: Boolean) {
        val child = adapter?.getChild(groupPosition, childPosition) as CartBean
        // Quantity never goes below 1: at 1 the tap is ignored and no request is sent.
        if (child.goodsNum == 1) {
            return
        }
        if (null != showCountView)
            updateCartNum(child,child.cartId,child.goodsNum-1,"del",showCountView)
    }

    /**
     * Reads count from the adapter child as GoodsInfo rather than CartBean, shows it in the count
     * view, redraws, recomputes totals and reloads in both ways.
     */
    override fun doUpdate(groupPosition: Int, childPosition: Int, showCountView: View?, isChecked: Boolean) {
        val child = adapter?.getChild(groupPosition, childPosition)as GoodsInfo

        val count = child.count


        LogUtils.logE("进行更新数据，数量"+count)

        (showCountView as TextView).text = count.toString()

        if (null != adapter)
        adapter!!.notifyDataSetChanged()
        calulate()

        getCarts(1)
        getCarts(0)
    }

    /**
     * 所有店铺都已全选时返回 true
     */
    private fun isCheckAll(): Boolean {
        // Stops with false at the first store whose isStoreSel is "1"; an empty cartInfoList gives
        // true.
        for (group in cartInfoList) {
           if (("1").equals(group.isStoreSel)){
               return false
           }
        }
        return true
    }

    /**
     * Item-level counterpart: false at the first entry with isSelected "1", and true for an empty
     * list.
     */
    private fun isCheckAll(list:List<CartBean>): Boolean {
        for (group in list) {
            if (("1").equals(group.isSelected)){
                return false
            }
        }
        return true
    }

    /**
     * Counts the entries whose isSelected is "0" and writes the count into the checkout button
     * label, which the go_pay handler checks.
     */
    private fun getCheckNum(list:List<CartBean>){
        LogUtils.logE("list:"+list.size)
        var map = HashMap<Any, Any>()
        var count = 0

        for (bean in list){
            if ("0".equals(bean.isSelected)){
                LogUtils.logE("select")
                count++
            }
        }

        LogUtils.logE("count=="+count)

        val go_pay = requireView().find<TextView>(R.id.go_pay)
        go_pay.text = "结算("+count+")"
    }


    /**
     * 统计操作<br></br>
     * 1.先清空全局计数器<br></br>
     * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br></br>
     * 3.给bottomLayout的相关控件赋值<br></br>
     */
    private fun calulate() {
        // Resets both totals before summing, so repeated calls don't accumulate.
        mtotalPrice = "0.00"
        mtotalCount = 0

        LogUtils.logE("cartInfoList.size="+cartInfoList.size)
        for (i in 0 until cartInfoList.size) {

            // carts is asserted non-null; a store without carts throws here.
            val cartlist = cartInfoList.get(i).carts!!
            for (j in cartlist.indices) {
                val good = cartlist.get(j)
                LogUtils.logE("id=="+good.goodsId)
                if ("0".equals(good.isSelected)) {
                    mtotalCount++
                    if ("1".equals(good.goodsType)){
                        mtotalPrice = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(mtotalPrice.toDouble() + good.goodsStorePrice * good.goodsNum)
                    }else{
                        mtotalPrice = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(mtotalPrice.toDouble() + good.goodsPlatPrice * good.goodsNum)
                    }
                }
            }
        }


        requireView().find<TextView>(R.id.total_price).text = "￥$mtotalPrice"

        // The checkout count comes from lists, the flattened items, not from the loop above.
        getCheckNum(lists)

    }


    /**
     * Loads the whole cart. On a non-empty response it rebuilds lists, cartInfoList and cartList,
     * syncs the select-all box and recomputes totals. On an empty response it shows the empty
     * view, a zero price and an unchecked box instead.
     */
    fun getCarts(type:Int){
        var map = HashMap<String,String>()

        ChenBangControllor.getInstance().getCartList(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("购物车："+data)
    // Reset on every response, including an empty one, so lists never keeps items from an earlier
    // load.
    lists = ArrayList()
                var list = GsonUtils.GsonToList(data,object : TypeToken<List<CartInfoBean>>() {

                })

                if (list.isNotEmpty()){

                    // cartInfoList is replaced by a fresh list holding only this response's
                    // stores.
                    if (cartInfoList != null) {
                        cartInfoList.clear()
                        cartInfoList = ArrayList<CartInfoBean>()
                    }
                    cartInfoList.addAll(list)
                    requireView().find<View>(R.id.layout_empty_shopcart).visibility = View.GONE
                    for(index in 0..(list.size - 1)){

                        val cartInfo = list.get(index)
                        for (cart in cartInfo.carts){
                            LogUtils.logE("商品ID："+cart.cartId +"，是否选中："+cart.isSelected+"，商品图片："+cart.goodsImages)
                            lists.add(cart)
                        }
                        cartList.put(""+list.get(index).storeId,list.get(index).carts)
                    }

                    // The flag wraps both isChecked writes so the listener set in bindEvent
                    // ignores them.
                    isSyncingCheckAll = true
                    if (isCheckAll()){
                        requireView().find<CheckBox>(R.id.all_checkBox).isChecked = true
                    }else{
                        requireView().find<CheckBox>(R.id.all_checkBox).isChecked = false
                    }
                    isSyncingCheckAll = false

                    LogUtils.logE("list.size="+list.size+",cartList.size="+cartList!!.size)
                    // Type 0 refreshes the old adapter if there is one, then builds a new adapter
                    // over list and cartList, registers this fragment for its callbacks, hides the
                    // group indicator and expands every store.
                    if (type == 0){
                        adapter?.refresh(requireView().find<ExpandableListView>(R.id.elv_cart_goods),0)
                        adapter = ShopcatAdapter(list,cartList,mContext)
                        requireView().find<ExpandableListView>(R.id.elv_cart_goods).setGroupIndicator(null)
                        adapter?.setCheckInterface(this@CartFragment)
                        adapter?.setModifyCountInterface(this@CartFragment)
                        requireView().find<ExpandableListView>(R.id.elv_cart_goods).setAdapter(adapter)
                        // Expands each store so its items are visible without tapping the header.
                        for (i in 0..(adapter!!.groupCount-1)){
                            requireView().find<ExpandableListView>(R.id.elv_cart_goods).expandGroup(i)
                        }

                        requireView().find<ExpandableListView>(R.id.elv_cart_goods).setOnScrollListener(object : AbsListView.OnScrollListener{
                            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

                            }

                            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                                //记录ListView当前可见位置的第一个索引。
                                val position = view.firstVisiblePosition
                                //获取当前可见的第一个子View。
                                val firstVisibleView = view.getChildAt(firstVisibleItem)
                                firstVisibleView?.top

                            }

                        })

                    }else{
                        adapter?.refresh(requireView().find<ExpandableListView>(R.id.elv_cart_goods),0)
                    }
                    // Totals are recalculated from the stores just loaded.
                    calulate()
                    if (isRefresh){
                        requireView().find<SmartRefreshLayout>(R.id.refresh_cart).finishRefresh()
                        isRefresh = false
                    }
                }else{
                    requireView().find<TextView>(R.id.total_price).text = "￥0.00"
                    requireView().find<CheckBox>(R.id.all_checkBox).isChecked = false
                    requireView().find<View>(R.id.layout_empty_shopcart).visibility = View.VISIBLE
                }

            }

            // errorType 1 shows the server message, 3 stays silent, and any other value logs and
            // shows a generic toast. The other request methods handle errors the same way.
            override fun onError(errorType: Int, error: String?) {
                when(errorType){
                    1->{
                        ToastUtil.getInstance(activity).shortToast(error)
                    }
                    3->{

                    }
                    else->{
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }
                }
            }

        })

    }

    /**
     * On success it sets the bean from its own goodsNum plus or minus one according to flag, not
     * from the goodsNum argument. With goodsNum 3 and "add", the server is asked for 4 and the
     * bean becomes 4. Any other flag leaves the count unchanged. Totals are recomputed locally
     * without a reload.
     */
    fun updateCartNum(cartBean:CartBean, cartId: Long, goodsNum:Int, flag:String, view:View){
        var map = HashMap<String,String>()
        map.put("cartId",""+cartId)
        map.put("goodsNum",""+goodsNum)
        ChenBangControllor.getInstance().updateCart(HashMapUtils.getHashMap(map),activity,object :OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                var index = cartBean.goodsNum

                if ("add".equals(flag)){
                    index++
                }else if ("del".equals(flag)){
                    index--
                }

                cartBean.goodsNum = index
                (view as TextView).text = index.toString()

                if (null != adapter)
                    adapter!!.notifyDataSetChanged()
                calulate()

            }

            override fun onError(errorType: Int, error: String?) {
                when(errorType){
                    1->{
                        ToastUtil.getInstance(activity).shortToast(error)
                    }
                    3->{

                    }
                    else->{
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }
                }
            }

        })

    }

    /**
     * Maps each boolean to its string flag: true sends "0" and false sends "1", for both
     * isSelected and isStoreSel.
     */
    fun updateCartCheckState(cartId: Long, isSelected:Boolean, isStoreSel:Boolean){
        var map = HashMap<String,String>()
        map.put("cartId",""+cartId)
        if (isSelected){
            map.put("isSelected","0")

        }else{
            map.put("isSelected","1")
        }

        if (isStoreSel){
            map.put("isStoreSel","0")
        }else{
            map.put("isStoreSel","1")
        }

        ChenBangControllor.getInstance().updateCart(HashMapUtils.getHashMap(map),activity,object :OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("修改选中状态")

                // isCheckAll reads cartInfoList as it was loaded before this change; the reload
                // below sets the box again from fresh data.
                if (isCheckAll()){
                    requireView().find<CheckBox>(R.id.all_checkBox).isChecked = true
                }else{
                    requireView().find<CheckBox>(R.id.all_checkBox).isChecked = false
                }

                // Clears both collections before asking getCarts to refresh the existing adapter.
                lists = ArrayList()
                cartInfoList.clear()
                getCarts(1)


            }

            override fun onError(errorType: Int, error: String?) {
                when(errorType){
                    1->{
                        ToastUtil.getInstance(activity).shortToast(error)
                    }
                    3->{

                    }
                    else->{
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }
                }
            }

        })

    }

    /**
     * Batch form of updateCartCheckState: it sends a comma list of ids under cartIds through
     * updateCartState, with the same "0"/"1" mapping. Success reloads with getCarts(1).
     */
    fun updateCartGroupState(cartId: String, isSelected:Boolean, isStoreSel:Boolean){

        var map = HashMap<String,String>()
        map.put("cartIds",cartId)
        if (isSelected){
            map.put("isSelected","0")
        }else{
            map.put("isSelected","1")
        }

        if (isStoreSel){
            map.put("isStoreSel","0")
        }else{
            map.put("isStoreSel","1")
        }

        ChenBangControllor.getInstance().updateCartState(HashMapUtils.getHashMap(map),activity,object :OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("是否全选："+data)

                lists = ArrayList()
                cartInfoList.clear()
                getCarts(1)
            }

            override fun onError(errorType: Int, error: String?) {
                when(errorType){
                    1->{
                        ToastUtil.getInstance(activity).shortToast(error)
                    }
                    3->{

                    }
                    else->{
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }
                }
            }

        })

    }

    /**
     * ids is a comma-separated cartId list. On success it shows a toast, clears both collections
     * and refreshes the existing adapter.
     */
    fun delCart(ids: String){

        var map = HashMap<String,String>()
        map["ids"] = ids

        ChenBangControllor.getInstance().deleteCart(HashMapUtils.getHashMap(map),activity,object :OnBaseDataListener<String>{
            override fun onNewData(data: String?) {

                showToask("删除成功")

                lists = ArrayList()
                cartInfoList.clear()

                getCarts(1)
            }

            override fun onError(errorType: Int, error: String?) {

                when(errorType){
                    1->{
                        ToastUtil.getInstance(activity).shortToast(error)
                    }
                    3->{

                    }
                    else->{
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }
                }
            }

        })
    }

    /**
     * With no items loaded, it rebuilds the adapter and leaves edit mode; otherwise it only
     * refreshes the current adapter.
     */
    override fun onRefresh() {
        super.onRefresh()

        if (lists.isEmpty()){
            getCarts(0)
            flag = false
            setVisiable()
        }else{
            lists = ArrayList()
            getCarts(1)
        }

    }

    /**
     * Reloads into the existing adapter; cartInfoList is kept until a non-empty response replaces
     * it.
     */
    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        lists = ArrayList()
        getCarts(1)
    }
}
