/*
 * Shows the logged-in member's cart as a list of stores, each holding its own nested list of
 * goods, and keeps selection, quantities and the payable total in step with the server. getCarts
 * fetches the cart as JSON, parses it into cartList and builds both levels of adapter. Row and
 * store controls post tagged events that onRefresh(tag, obj) turns into updateCartNum,
 * updateCartCheckState, updateCartGroupState or updateCartAllState calls. Each successful call
 * edits cartList in place or refetches, and calulate then sums the rows whose isSelected is "0"
 * into mtotalCount and mtotalPrice. Loading waits until onActivityCreated has cleared canExcute,
 * and after that it runs on each visible setUserVisibleHint call.
 */
package com.calrovel.wmb.ui.fragments.cart

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CartBean
import com.calrovel.wmb.bean.CartInfoBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.calrovel.wmb.ui.activity.goods.CartsOrderActivity
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.store.StoreDetailsActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 功能描述：购物车Fragment
 */
class CartFragment_ : CpBaseFragment(), View.OnClickListener {
    /**
     * Outer adapter over the stores in cartList. A new one is built for each non-empty fetch
     * reply, and it stays null until the first such reply, so the update callbacks check it before
     * calling refresh.
     */
    var adapter: BaseRecyclerAdapter<CartInfoBean>? = null
    /**
     * Each outer row builds its own goods adapter inside convert and assigns it here. The field
     * therefore only refers to the adapter of the store row bound most recently.
     */
    var goodsAdapter: BaseRecyclerAdapter<CartBean>? = null
    var isRefresh = false
    /**
     * Count of selected goods rows, not of units, as recomputed by calulate. go_pay refuses
     * checkout while it is zero.
     */
    private var mtotalCount = 0
    /**
     * Stays true until onActivityCreated runs. While it is true, setUserVisibleHint returns early,
     * because initialize and bindEvent reach the view through view!!.
     */
    var canExcute = true
    var isFirstExcute = true
    var lists = ArrayList<CartBean>()
    /**
     * Stores from the latest server reply. All selection, deletion and total logic walks this
     * list. In isSelected and isStoreSel, "0" means selected and "1" means not selected.
     */
    var cartList: List<CartInfoBean> = ArrayList()
    private var mtotalPrice = "0.00"
    private var flag = false// true:编辑中 false：结算中

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_cart_, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Hidden at first. getCarts shows it again when the member is not logged in.
        val liLogIn = view!!.findViewById<LinearLayout>(R.id.empty_login)
        liLogIn.visibility = View.GONE
        // Runs only once. Assigning userVisibleHint to itself calls setUserVisibleHint again now
        // that canExcute is false, so a fragment that is already visible loads at once instead of
        // waiting for the next visibility change.
        if (canExcute) {
            canExcute = false
            userVisibleHint = userVisibleHint
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before onActivityCreated the view does not exist yet, and the view!! lookups in
        // initialize and bindEvent would throw.
        if (canExcute) {
            return
        }
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
        }
        // Runs each time the fragment becomes visible, so the cart is fetched again and every
        // listener is set again. Each setter replaces the earlier listener, so listeners do not
        // pile up.
        if (userVisibleHint) {
            initialize()
            bindEvent()
        }
    }

    override fun initialize() {
        // Loading the cart is the only setup step. The views are wired in bindEvent.
        getCarts()
    }

    override fun bindEvent() {
        super.bindEvent()
        // The login prompt, the edit toggle and the three bottom buttons all go to onClick, which
        // tells them apart by view id.
        view!!.findViewById<LinearLayout>(R.id.empty_login).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_edit).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.del_goods).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.go_pay).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.del_failure_goods).setOnClickListener(this)
        // Pull-to-refresh fetches the cart again. The reply path in getCarts calls finishRefresh
        // to stop the indicator.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_cart).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                getCarts()
                // getCarts returns before the reply arrives, so this calulate works on the
                // cartList already held. The reply path calls calulate again with the new list.
                calulate()
            }
        })
        // Both branches send every cartId in the cart in one updateCartAllState call. Checking
        // sends selected and store-selected as true, unchecking sends both as false. When cartList
        // is empty the buffer stays empty and no request is sent.
        view!!.findViewById<CheckBox>(R.id.all_checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                val buffer = StringBuffer()
                if (cartList.isNotEmpty()) {
                    // the ids of all stores are collected once per store
                    for (cartInfoBean in cartList) {
                        for (store in cartList) {
                            for (cart in store.carts) {
                                buffer.append(cart.cartId)
                                buffer.append(",")
                            }
                        }
                    }
                }
                // The loop leaves a trailing comma, so ids 5 and 9 build "5,9," and deleteCharAt
                // turns it into "5,9".
                if (buffer.isNotEmpty()) {
                    buffer.deleteCharAt(buffer.length - 1)
                    updateCartAllState(buffer.toString(), true, true)
                }
            } else {
                val buffer = StringBuffer()
                if (cartList.isNotEmpty()) {
                    // the ids of all stores are collected once per store
                    for (cartInfoBean in cartList) {
                        for (store in cartList) {
                            for (cart in store.carts) {
                                buffer.append(cart.cartId)
                                buffer.append(",")
                            }
                        }
                    }
                }
                // The unchecked case trims the list the same way before it asks the server to
                // clear every row.
                if (buffer.isNotEmpty()) {
                    buffer.deleteCharAt(buffer.length - 1)
                    updateCartAllState(buffer.toString(), false, false)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Switches between editing mode, which shows the delete bar, and settlement mode,
            // which shows the total and pay button. setVisiable applies the change.
            R.id.tv_edit -> {          //编辑/完成
                flag = !flag
                setVisiable()
            }
            // Deletes the rows marked "0" in isSelected, across every store. With an empty cart
            // nothing happens and no toast is shown.
            R.id.del_goods -> {
                //删除
                if (cartList.isNotEmpty()) {
                    val buffer = StringBuffer()
                    for (cartInfoBean in cartList) {
                        for (cart in cartInfoBean.carts) {
                            if ("0" == cart.isSelected) {
                                buffer.append(cart.cartId)
                                buffer.append(",")
                            }
                        }
                    }
                    // A request is sent only when at least one row is selected. Otherwise a toast
                    // asks the member to choose goods.
                    if (buffer.isEmpty()) {
                        showToask("请选择要删除的商品")
                    } else {
                        buffer.deleteCharAt(buffer.length - 1)
                        delCart(buffer.toString())
                    }
                }
            }

            // Clears the rows whose isGoods is "1", the same value the goods adapter uses to show
            // the invalid label.
            R.id.del_failure_goods -> {
                //清除失效商品
                if (cartList.isNotEmpty()) {
                    val buffer = StringBuffer()
                    for (cartInfoBean in cartList) {
                        for (cart in cartInfoBean.carts) {
                            if ("1" == cart.isGoods) {
                                buffer.append(cart.cartId)
                                buffer.append(",")
                            }
                        }
                    }
                    // All invalid rows go out in one delCart call. If there are none, a toast says
                    // there are no invalid goods.
                    if (buffer.isNotEmpty()) {
                        buffer.deleteCharAt(buffer.length - 1)
                        delCart(buffer.toString())
                    } else {
                        showToask("暂无失效商品")
                    }
                }
            }

            R.id.go_pay -> {
                //结算
                val carts = ArrayList<CartBean>()
                // Login is checked first, so a logged-out member gets the login toast even with an
                // empty selection.
                val data = Share.get()
                if ("1" != data.isLogin) {
                    showToask("请先登录")
                    return
                }
                // mtotalCount is the value from the last calulate run, which follows every
                // selection change that the server accepted.
                if (mtotalCount == 0) {
                    showToask("请选择商品")
                    return
                }
                if (mtotalCount == 0) {
                    showToask("暂无结算商品")
                    return
                }
                // Any invalid row in any store blocks checkout, even one that is not selected,
                // until it is deleted.
                for (cartInfoBean in cartList) {
                    for (cart in cartInfoBean.carts) {
                        if ("1" == cart.isGoods) {
                            showToask("请删除失效商品")
                            return
                        }
                    }
                }
                // Only the selected rows are passed on, in store order and then row order.
                for (cartInfoBean in cartList) {
                    for (cart in cartInfoBean.carts) {
                        if ("0" == cart.isSelected) {
                            carts.add(cart)
                        }
                    }
                }
                val bundle = Bundle()
                // ArrayList is Serializable. The order screen receives the list under the key
                // "carts".
                bundle.putSerializable("carts", carts as Serializable?)
                openActivity(CartsOrderActivity::class.java, bundle)
            }
            // The empty_login view is only shown when getCarts finds the member logged out.
            R.id.empty_login -> openActivity(AccountLoginActivity::class.java)
            else -> {
            }
        }
    }

    /**
     * Handles the tags that the adapter rows post through RefreshListener.onNotity under
     * "CartFragment_". obj is the bean of the row that was tapped, and the is-checks drop any tag
     * that arrives with an object of another type.
     */
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        when (tag) {
            "groupCheckNull" ->           //店铺全反选
                if (obj is CartInfoBean) {
                    // Collects every cartId of the store with the tapped storeId, so the whole
                    // store can be cleared in one updateCartGroupState call.
                    val buffer = StringBuffer()
                    for (cartInfoBean in cartList) {
                        if (obj.storeId == cartInfoBean.storeId) {
                            for (cart in cartInfoBean.carts) {
                                buffer.append(cart.cartId)
                                buffer.append(",")
                            }
                        }
                    }
                    if (buffer.isNotEmpty()) {
                        buffer.deleteCharAt(buffer.length - 1)
                        // Sends false for both row and store selection. The local flags change
                        // only once the server accepts.
                        updateCartGroupState(obj, buffer.toString(), false, false)
                    }
                }
            "groupCheckAll" ->           //店铺全选
                if (obj is CartInfoBean) {
                    val buffer = StringBuffer()
                    for (cartInfoBean in cartList) {
                        if (obj.storeId == cartInfoBean.storeId) {
                            for (cart in cartInfoBean.carts) {
                                buffer.append(cart.cartId)
                                buffer.append(",")
                            }
                        }
                    }
                    if (buffer.isNotEmpty()) {
                        buffer.deleteCharAt(buffer.length - 1)
                        // Selects every row of the store and the store itself in one request.
                        updateCartGroupState(obj, buffer.toString(), true, true)
                    }
                }
            "del" ->           //数量减一
                if (obj is CartBean) updateCartNum(obj, obj.goodsNum - 1)
            "add" ->           //数量加一
                if (obj is CartBean) updateCartNum(obj, obj.goodsNum + 1)
            "goodCheck" ->           //商品选中
                if (obj is CartBean) {
                    // The local flags change before the request is sent. The tapped row becomes
                    // "0", and the store stays "0" unless another row in it is still "1". isAll
                    // only looks at that one store. Example: rows A "0", B "1", C "1"; tapping B
                    // leaves C at "1", so isAll is false and the store is "1". If C were "0",
                    // isAll would stay true and the store would be "0". The continue skips the
                    // tapped row's old value.
                    var isAll = true//是否是全选状态
                    for (cartInfoBean in cartList) {
                        if (obj.storeId == cartInfoBean.storeId) {
                            cartInfoBean.isStoreSel = "0"
                            for (cart in cartInfoBean.carts) {
                                if (obj.cartId == cart.cartId) {
                                    cart.isSelected = "0"
                                    continue
                                }
                                if ("1" == cart.isSelected) {
                                    isAll = false
                                    cartInfoBean.isStoreSel = "1"
                                }
                            }
                        }
                    }
                    // Sends this one row and the store flag worked out above. The local edits
                    // above stay even if the request fails.
                    updateCartCheckState(obj, true, isAll)
                }
            "goodNoCheck" ->           //商品反选
                if (obj is CartBean) {
                    // The store can no longer be fully selected once one of its rows is cleared,
                    // so it is set to "1" at once. The loop stops at the tapped row.
                    for (cartInfoBean in cartList) {
                        if (obj.storeId == cartInfoBean.storeId) {
                            cartInfoBean.isStoreSel = "1"
                            for (cart in cartInfoBean.carts) {
                                if (obj.cartId == cart.cartId) {
                                    cart.isSelected = "1"
                                    break
                                }
                            }
                        }
                    }
                    // Sends false for both row and store, and calulate runs only when the request
                    // succeeds.
                    updateCartCheckState(obj, false, false)
                }
        }
    }

    /**
     * The button reads 完成 while editing and 编辑 otherwise. Only one of the two bottom bars is
     * visible at a time.
     */
    private fun setVisiable() {
        if (flag) {
            view!!.findViewById<TextView>(R.id.tv_edit).text = "完成"
            view!!.findViewById<LinearLayout>(R.id.ll_edit).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_settlement).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_edit).text = "编辑"
            view!!.findViewById<LinearLayout>(R.id.ll_edit).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_settlement).visibility = View.VISIBLE
        }
    }


    /**
     * 会员：获取购物车清单
     */
    fun getCarts() {
        val map = HashMap<String, String>()
        val data = Share.get()
        // Only a logged-in member fetches. The else branch resets the bottom bar and shows the
        // empty cart and the login prompt.
        if ("1" == data.isLogin) {
            ChenBangControllor.getInstance().getCartList(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
                override fun onNewData(data: String?) {
                    // The reply can arrive after the view has been destroyed. Returning here keeps
                    // the view!! calls below from throwing.
                    if (view == null) return
                    LogUtils.logE("购物车：" + data)
                    // cartList is replaced as a whole. Row edits that live only in the old beans
                    // are dropped in favour of the server's data.
                    cartList = GsonUtils.GsonToList(data, object : TypeToken<List<CartInfoBean>>() {

                    })
                    if (cartList.isNotEmpty()) {
                        // A new adapter is built for each reply instead of refreshing the old one.
                        adapter = object : BaseRecyclerAdapter<CartInfoBean>(activity, cartList, R.layout.adapter_cart) {
                            override fun convert(holder: BaseRecyclerHolder, item: CartInfoBean, position: Int, isScrolling: Boolean) {
                                // The store checkbox image follows isStoreSel: checked for "0" and
                                // unchecked for anything else.
                                if ("0" == item.isStoreSel) {
                                    holder.setImageResource(R.id.iv_store_status, R.mipmap.checkbox_true)
                                } else
                                    holder.setImageResource(R.id.iv_store_status, R.mipmap.checkbox_false)
                                holder.setText(R.id.store_name, item.storeName)
                                holder.getView<ImageView>(R.id.iv_store_status).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        // A store that is not fully selected ("1") posts
                                        // groupCheckAll. Any other value posts groupCheckNull.
                                        // onRefresh turns each of these into an
                                        // updateCartGroupState call.
                                        if ("1" == item.isStoreSel) {
                                            //选中
                                            RefreshListener.onNotity("CartFragment_", "groupCheckAll", item)
                                        } else
                                        //全反选
                                            RefreshListener.onNotity("CartFragment_", "groupCheckNull", item)
                                    }
                                })
                                // Tapping the store name opens the store detail screen, with
                                // storeId passed as a string.
                                holder.getView<TextView>(R.id.store_name).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        val intent = Intent()
                                        intent.setClass(activity, StoreDetailsActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        val bundle = Bundle()
                                        bundle.putString("storeId", "" + item.storeId)
                                        intent.putExtras(bundle)
                                        startActivity(intent)
                                    }
                                })
                                // The goods adapter is built inside the outer convert, so a new
                                // one is made each time a store row is bound, over that store's
                                // carts list.
                                goodsAdapter = object : BaseRecyclerAdapter<CartBean>(activity, item.carts, R.layout.item_shopcat_product) {
                                    override fun convert(holder: BaseRecyclerHolder, item: CartBean, position: Int, isScrolling: Boolean) {
                                        // The row checkbox shows isSelected ("0" means checked).
                                        if ("0" == item.isSelected) {
                                            holder.setChecked(R.id.single_checkBox, true)
                                        } else {
                                            holder.setChecked(R.id.single_checkBox, false)
                                        }
                                        // For an invalid row, the checkbox is hidden and the
                                        // invalid label shown in its place, so the row cannot be
                                        // selected from here.
                                        if ("1" == item.isGoods) {
                                            //商品失效
                                            LogUtils.logE("失效商品：" + item.goodsName)
                                            holder.setViewVisible(R.id.tv_invalid)
                                            holder.setViewGone(R.id.single_checkBox)
                                        } else {
                                            holder.setViewVisible(R.id.single_checkBox)
                                            holder.setViewGone(R.id.tv_invalid)
                                        }
                                        holder.setText(R.id.goods_name, item.goodsName)
                                        holder.setText(R.id.goods_price, "" + item.goodsStorePrice)
                                        // Rows with goodsType "1" hide the deposit and
                                        // pay-at-store lines. Other types show goodsPlatPrice and
                                        // goodsToshopPrice. calulate makes the same choice between
                                        // goodsStorePrice and goodsPlatPrice.
                                        if ("1" == item.goodsType) {
                                            holder.setViewGone(R.id.tv_platPrice)
                                            holder.setViewGone(R.id.tv_toshopPrice)
                                            holder.setViewGone(R.id.view_line)
                                        } else {
                                            holder.setViewVisible(R.id.tv_platPrice)
                                            holder.setViewVisible(R.id.tv_toshopPrice)
                                            holder.setViewVisible(R.id.view_line)
                                            holder.setText(R.id.tv_platPrice, "预约金小计：¥" + item.goodsPlatPrice)
                                            holder.setText(R.id.tv_toshopPrice, "到院再付：¥" + item.goodsToshopPrice)
                                        }

                                        holder.setImageByUrl(R.id.iv_product, item.goodsImages)
                                        // The spec line is shown only when specInfo is present and
                                        // not empty.
                                        if (item.specInfo == null || item.specInfo.isEmpty()) {
                                            holder.setViewGone(R.id.goods_size)
                                        } else {
                                            holder.setViewVisible(R.id.goods_size)
                                            holder.setText(R.id.goods_size, "规格:" + item.specInfo)
                                        }
                                        holder.setText(R.id.goods_buyNum, "" + item.goodsNum)
                                        // Only rows whose isGoods is exactly "0" get the checkbox
                                        // and quantity listeners. Any other value disables both
                                        // quantity buttons.
                                        if ("0" == item.isGoods) {
                                            holder.setEnabled(R.id.goods_buy_add, true)
                                            holder.setEnabled(R.id.goods_buy_del, true)
                                            // The listener is attached after the checked state is
                                            // set above. Each change posts goodCheck or
                                            // goodNoCheck with this row's bean.
                                            holder.getView<CheckBox>(R.id.single_checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
                                                if (isChecked) {
                                                    holder.setChecked(R.id.single_checkBox, true)
                                                    RefreshListener.onNotity("CartFragment_", "goodCheck", item)
                                                } else {
                                                    holder.setChecked(R.id.single_checkBox, false)
                                                    RefreshListener.onNotity("CartFragment_", "goodNoCheck", item)
                                                }
                                            }
                                            //                商品数量加
                                            holder.getView<TextView>(R.id.goods_buy_add).setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(view: View) {
                                                    RefreshListener.onNotity("CartFragment_", "add", item)
                                                }
                                            })
                                            // The minus button is disabled at quantity 1, so the
                                            // del tag is never posted from a row that holds a
                                            // single unit.
                                            if (item.goodsNum == 1) {
                                                holder.setEnabled(R.id.goods_buy_del, false)
                                            } else
                                                holder.setEnabled(R.id.goods_buy_del, true)
                                            //                商品数量减
                                            holder.getView<TextView>(R.id.goods_buy_del).setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(view: View) {
                                                    RefreshListener.onNotity("CartFragment_", "del", item)
                                                }
                                            })
                                        } else {
                                            holder.setEnabled(R.id.goods_buy_add, false)
                                            holder.setEnabled(R.id.goods_buy_del, false)
                                        }
                                    }
                                }
                                // goodsAdapter was assigned just above, so this branch always
                                // runs.
                                if (goodsAdapter != null)
                                    goodsAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                                        override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                                            val intent = Intent()
                                            intent.setClass(activity, GoodDetailActivity::class.java)
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            val bundle = Bundle()
                                            // Here item is the outer store bean, not the row bean.
                                            // position indexes that store's carts list to find the
                                            // tapped good.
                                            bundle.putString("goodsId", "" + item.carts.get(position).goodsId)
                                            bundle.putString("goodsName", "" + item.carts.get(position).goodsName)
                                            intent.putExtras(bundle)
                                            startActivity(intent)
                                        }
                                    })
                                (holder.getView<View>(R.id.rv_cart_goods) as RecyclerView).setLayoutManager(LinearLayoutManager(this@CartFragment_.mContext, LinearLayoutManager.VERTICAL, false))
                                (holder.getView<View>(R.id.rv_cart_goods) as RecyclerView).setAdapter(goodsAdapter)
                            }
                        }

                        // The outer list is vertical, and the nested goods lists use the same
                        // layout.
                        view!!.findViewById<RecyclerView>(R.id.rv_carts).setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))
                        view!!.findViewById<RecyclerView>(R.id.rv_carts).setAdapter(adapter)
                        // Recomputes the totals against the new list, so the bar matches the
                        // server's selection state.
                        calulate()
                        // Stops the pull-to-refresh indicator, which is also stopped when the
                        // reply is empty or an error arrives.
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_cart).finishRefresh()
                        view!!.findViewById<View>(R.id.layout_empty_shopcart).setVisibility(View.GONE)
                        view!!.findViewById<LinearLayout>(R.id.empty_login).setVisibility(View.GONE)
                    } else {
                        // An empty reply shows the empty-cart view, stops a running refresh and
                        // resets the totals.
                        view!!.findViewById<RecyclerView>(R.id.rv_carts).setAdapter(null)
                        // cartList is empty here, so calulate shows ￥0.00 and sets mtotalCount to
                        // 0.
                        calulate()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_cart).finishRefresh()
                        view!!.findViewById<View>(R.id.layout_empty_shopcart).setVisibility(View.VISIBLE)
                        view!!.findViewById<LinearLayout>(R.id.empty_login).setVisibility(View.GONE)
                    }
                }

                // The same error handling is used by every request in this class: type 1 shows the
                // server's message, type 3 stays silent, and every other type is logged and shown
                // as a generic data-error toast.
                override fun onError(type: Int, error: String?) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_cart)?.finishRefresh()
                    if (type == 1) {
                        ToastUtil.getInstance(activity).shortToast(error)
                    } else if (type != 3) {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }
                }
            })
        } else {
            // Resets the bottom bar and the select-all box for a logged-out member without
            // touching cartList.
            view!!.findViewById<TextView>(R.id.go_pay).text = "结算"
            view!!.findViewById<TextView>(R.id.total_price).text = "￥0.00"
            view!!.findViewById<CheckBox>(R.id.all_checkBox).isChecked = false
            view!!.findViewById<View>(R.id.layout_empty_shopcart).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.empty_login).visibility = View.VISIBLE
        }
    }


    /**
     * 会员：删除购物车商品
     *
     * @param ids 购物车id
     */
    fun delCart(ids: String) {
        // ids is the comma-separated list built in onClick, for example "5,9".
        val map = HashMap<String, String>()
        map.put("ids", ids)
        ChenBangControllor.getInstance().deleteCart(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("删除成功")
                // Clearing the list makes the calulate call below show zero totals until the
                // getCarts reply rebuilds the list and calls calulate again.
                cartList = ArrayList<CartInfoBean>()
                getCarts()
                calulate()
            }

            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (type != 3) {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }


    /**
     * 会员：修改购物车商品数量
     *
     * @param goodsNum 商品数量
     */
    fun updateCartNum(cart: CartBean, goodsNum: Int) {
        // Sends the new absolute quantity, not a change. updateCartNum(cart, 3) on a row holding 2
        // asks for 3.
        val map = HashMap<String, String>()
        map.put("cartId", "" + cart.cartId)
        map.put("goodsNum", "" + goodsNum)
        ChenBangControllor.getInstance().updateCart(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                // Once the server accepts, the matching bean is updated and the adapter redrawn at
                // once. A full refetch follows, and its reply replaces cartList.
                for (cartInfoBean in cartList) {
                    for (bean in cartInfoBean.carts) {
                        if (cart.cartId == bean.cartId) {
                            bean.goodsNum = goodsNum
                            break
                        }
                    }
                }
                if (adapter != null)
                    adapter!!.refresh(cartList)
                getCarts()
                calulate()
            }

            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (type != 3) {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    /**
     * 会员：修改购物车选中状态
     *
     * @param cart       购物车商品
     * @param isSelected 是否选中
     */
    fun updateCartCheckState(cart: CartBean, isSelected: Boolean, isStoreSel: Boolean) {
        // Both flags use the cart's own encoding: true is sent as "0" and false as "1".
        val map = HashMap<String, String>()
        map.put("cartId", "" + cart.cartId)
        if (isSelected) {
            map.put("isSelected", "0")
        } else {
            map.put("isSelected", "1")
        }
        if (isStoreSel) {
            map.put("isStoreSel", "0")
        } else {
            map.put("isStoreSel", "1")
        }

        // Only the totals are recomputed. The checkbox already shows the new state, and cartList
        // was edited before the request.
        ChenBangControllor.getInstance().updateCart(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                calulate()
            }

            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (type != 3) {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    /**
     * 更新店铺商品选中状态
     *
     * @param cartId     购物车Id
     * @param isSelected 是否选中
     */
    fun updateCartGroupState(cartInfo: CartInfoBean, cartId: String, isSelected: Boolean, isStoreSel: Boolean) {
        // cartIds carries several ids separated by commas and goes to updateCartState, not to the
        // single-row updateCart.
        val map = HashMap<String, String>()
        map.put("cartIds", cartId)
        if (isSelected) {
            map.put("isSelected", "0")
        } else {
            map.put("isSelected", "1")
        }
        if (isStoreSel) {
            map.put("isStoreSel", "0")
        } else {
            map.put("isStoreSel", "1")
        }

        ChenBangControllor.getInstance().updateCartState(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                // Only the first store with a matching storeId is updated. Its flag and all of its
                // rows take the values that were sent.
                for (cart in cartList) {
                    if (cartInfo.storeId == cart.storeId) {
                        if (isStoreSel) cart.isStoreSel = "0"
                        else cart.isStoreSel = "1"
                        for (cartInfoBean in cart.carts) {
                            if (isSelected) {
                                cartInfoBean.isSelected = "0"
                            } else
                                cartInfoBean.isSelected = "1"
                        }
                        break
                    }
                }
                // The adapter is redrawn so the store image and row checkboxes match the new
                // flags.
                if (adapter != null)
                    adapter!!.refresh(cartList)
                calulate()
            }

            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (type != 3) {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }


    /**
     * 会员：修改购物车状态：全选与全反选
     *
     * @param cartId     购物车Id
     * @param isSelected 是否选中
     */
    fun updateCartAllState(cartId: String, isSelected: Boolean, isStoreSel: Boolean) {
        // The same request as the store-level one, but cartIds holds every row in the cart.
        val map = HashMap<String, String>()
        map.put("cartIds", cartId)
        if (isSelected) {
            map.put("isSelected", "0")
        } else {
            map.put("isSelected", "1")
        }
        if (isStoreSel) {
            map.put("isStoreSel", "0")
        } else {
            map.put("isStoreSel", "1")
        }
        ChenBangControllor.getInstance().updateCartState(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                // Every store and every row in cartList takes the sent values, mirroring the
                // request.
                if (cartList.isNotEmpty()) {
                    for (cartInfoBean in cartList) {
                        if (isStoreSel) cartInfoBean.isStoreSel = "0"
                        else cartInfoBean.isStoreSel = "1"
                        for (cartBean in cartInfoBean.carts) {
                            if (isSelected) {
                                cartBean.isSelected = "0"
                            } else
                                cartBean.isSelected = "1"
                        }
                    }
                }
                if (adapter != null)
                    adapter!!.refresh(cartList)
                calulate()
            }

            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (type != 3) {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }


    /**
     * Counts the rows marked "0" and adds price times goodsNum for each. goodsType "1" uses
     * goodsStorePrice and other types use goodsPlatPrice. Example: a type "1" row at 12.5 × 2 and
     * another type at 3 × 1 give "25.00" and then "28.00", with mtotalCount 2. The text is rounded
     * to two decimals after each addition.
     */
    internal fun calulate() {
        mtotalPrice = "0.00"
        mtotalCount = 0
        if (cartList.isNotEmpty()) {
            for (cartInfoBean in cartList) {
                for (cartBean in cartInfoBean.carts) {
                    if ("0" == cartBean.isSelected) {
                        mtotalCount = mtotalCount + 1
                        if ("1" == cartBean.goodsType) {
                            mtotalPrice = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(mtotalPrice.toDouble() + cartBean.goodsStorePrice * cartBean.goodsNum)
                        } else
                            mtotalPrice = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(mtotalPrice.toDouble() + cartBean.goodsPlatPrice * cartBean.goodsNum)
                    }
                }
            }
        }
        // Safe calls are used because calulate can run from request callbacks after the view is
        // gone.
        view?.findViewById<TextView>(R.id.total_price)?.text = "￥" + mtotalPrice
        // The pay button label is reset to its fixed text each time the totals change.
        view?.findViewById<TextView>(R.id.go_pay)?.text = "结算"
    }


    /**
     * The no-argument refresh from the base class logs and then fetches the cart again.
     */
    override fun onRefresh() {
        super.onRefresh()
        LogUtils.logE("更新购物车")
        // Only an empty list is replaced; a non-empty one is kept until getCarts answers.
        if (cartList.isEmpty()) {
            cartList = ArrayList<CartInfoBean>()
            LogUtils.logE("更新购物车--cartList。size==" + cartList.size)
        }
        getCarts()
    }


    companion object {

        /**
         * Creates the fragment with an empty argument bundle. Nothing in this class reads
         * arguments.
         */
        fun newInstance(): CartFragment_ {
            val fragment = CartFragment_()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
