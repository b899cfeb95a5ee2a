/*
 * Builds the refund request screen for one order. initView reads an OrderInfoBean and a "tag" from
 * the launching intent, fills in the amount, the first good and the title, then fetches refund
 * reasons for that tag into reasons so the reason picker can list them. Images are chosen through
 * SelectPictureActivity, merged into allSelectedPicture in onActivityResult, and shown by
 * RefundGridAdapter, which calls back into delClick and addClick. On submit, tag "0" runs
 * addRefundApply and any other tag runs refundReturn; both build the same field map, Base64-encode
 * the images into one comma-joined string, and open RefundResultActivity with the id the server
 * returns.
 */
package com.calrovel.wmb.ui.activity.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.picker.SinglePicker
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.makeramen.roundedimageview.RoundedImageView
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.AppManager
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.ImageUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.utils.ValidatorUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.bean.OrderInfoBean
import com.calrovel.wmb.bean.RefundReasonBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.adapter.GridAdapter
import com.calrovel.wmb.ui.activity.mine.adapter.RefundGridAdapter
import java.io.File
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

class RefundMoneyActivity : BaseSwipeBackActivity(), View.OnClickListener, GridAdapter.GridViewClickListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_refund_money
    }


    /**
     * Set from the "orderInfo" intent extra and replaced whenever onRefresh receives an
     * OrderInfoBean. Both submit methods read orderId from whichever order is current.
     */
    var orderInfo: OrderInfoBean? = null
    /**
     * Raw server reasons. The submit methods find reasonId by comparing each reasonInfo with the
     * label the picker wrote into tv_refund_reason, so the text must match exactly.
     */
    var refundReasonBeans: List<RefundReasonBean>? = null
    /**
     * Picker labels, appended on every successful getRefundReason response. The list is never
     * cleared, so a repeated fetch would add duplicate labels.
     */
    var reasons = arrayListOf<String>()
    /**
     * Assigned only when the order has a non-empty goodsVoList; initView then reads element 0 of
     * it.
     */
    var goodList: List<OrderGoodBean>? = null
    /**
     * "0" selects refund only; any other value selects return and refund. It is also sent as
     * "type" when fetching reasons.
     */
    var tag: String = ""
    var adapter: BaseRecyclerAdapter<OrderGoodBean>? = null
    /**
     * Created once in initView over the allSelectedPicture list itself, so changes to that list
     * appear once the adapter is set on the grid again.
     */
    private var imgAdapter: RefundGridAdapter? = null
    /**
     * File paths gathered across every pick. addClick stops launching the picker once this list
     * holds three entries, and the list is handed to the picker so it knows the current selection.
     */
    private val allSelectedPicture = arrayListOf<String>()
    /**
     * Holds only the most recent batch returned by the picker and is overwritten on each result.
     */
    private var selectedPicture = arrayListOf<String>()
    private val REQUEST_PICK: Int = 0


    /**
     * The grid position is used as the list index because the adapter wraps this same list.
     * Setting the adapter again makes the GridView redraw with one fewer item.
     */
    override fun delClick(position: Int) {
        allSelectedPicture!!.removeAt(position)
        findViewById<GridView>(R.id.gv_add_refundImg).adapter = imgAdapter
    }

    override fun addClick() {
        // Returns false while permission is still being requested. The tap that triggers the
        // request opens no picker, so the user has to tap again after granting.
        if (checkPermissionREAD_EXTERNAL_STORAGE(this)) {
            val intent = Intent()
            intent.setClass(mContext, SelectPictureActivity::class.java)
            val bundle = Bundle()
            bundle.putStringArrayList("allSelectedPicture", allSelectedPicture)
            // Tells the picker that at most three images may be selected.
            bundle.putInt("intent_max_num", 3)
            intent.putExtras(bundle)
            // The intent is built even at the limit. With three images already chosen the tap does
            // nothing, which keeps the total at three or fewer.
            if (allSelectedPicture.size < 3) {
                startActivityForResult(intent, REQUEST_PICK)
            }
        }

    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.layout_confirm).text = "联系客服"
        findViewById<TextView>(R.id.layout_confirm).visibility = View.VISIBLE
        // All of the setup below depends on the order. Without this extra, only the AppManager
        // registration at the end runs.
        if (intent.extras.getSerializable("orderInfo") != null) {
            orderInfo = intent.extras.getSerializable("orderInfo") as OrderInfoBean?
            findViewById<EditText>(R.id.et_refund_money).setText(" " + orderInfo?.orderAmount)
            // The maximum is goodsAmount plus shippingAmount, formatted to two decimals. For
            // example, "20" and "5.5" produce a maximum of 25.50, while the shipping part is shown
            // as the raw string 5.5.
            findViewById<TextView>(R.id.tv_refund_money_description).text = "最多¥"+ DecimalFormat("0.00").format(orderInfo?.goodsAmount!!.toDouble()+orderInfo?.shippingAmount!!.toDouble())+"，含发货邮费¥"+orderInfo?.shippingAmount

            if (orderInfo?.goodsVoList != null && orderInfo?.goodsVoList!!.isNotEmpty()) {
                goodList = orderInfo?.goodsVoList
            }

            // Only the first good in the order is previewed: its image, name and quantity.
            Glide.with(this).load(goodList!![0].goodsImage).into(findViewById<RoundedImageView>(R.id.riv_refund_goodImg_))
            findViewById<TextView>(R.id.tv_refund_goodName_).text = goodList!![0].goodsName
            findViewById<TextView>(R.id.tv_refund_goodNum_).text = "x"+goodList!![0].goodsNum.toString()
            // tag must be read before getRefundReason, because the request sends it as "type".
            tag = intent.extras.getString("tag")
            getRefundReason()
            // Sets up the global ImageLoader before the image grid adapter is created. This runs
            // on every initView.
            initImg()
            imgAdapter = RefundGridAdapter(mContext, allSelectedPicture!!, this)
            findViewById<GridView>(R.id.gv_add_refundImg).adapter = imgAdapter
            if ("0" == tag) {
                findViewById<TextView>(R.id.layout_title).text = "仅退款"
            } else {
                findViewById<TextView>(R.id.layout_title).text = "退货退款"
            }
        }
        // Registers the activity with AppManager under this name whether or not the order extra
        // was present.
        AppManager.addDestoryActivity(this, "RefundMoneyActivity")
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.layout_confirm).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_refundReason).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_refund_goods).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_refund_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> finish()
            // Dispatches on the same tag that chose the title, so the request type always matches
            // the screen heading.
            R.id.tv_refund_confirm -> {
                if("0" == tag){
                    addRefundApply()
                }else{
                    refundReturn()
                }
            }
            // Passes the current order on. onRefresh later accepts an OrderInfoBean and reads the
            // isCheck flag on each of its goods.
            R.id.ll_refund_goods -> {
                val bundle = Bundle()
                bundle.putSerializable("orderInfo", orderInfo)
                openActivity(ChooseRefundGoodAcrivity::class.java, bundle)
            }
            R.id.ll_refundReason -> {
                LogUtils.logE("reasons===" + reasons.size)
                // The picker is built from reasons as they are at tap time. If the reason fetch
                // has not returned yet, the list is empty.
                val picker = SinglePicker<String>(this, reasons)
                picker.setCanLoop(false)//禁用循环
                picker.topBackgroundColor = 0xFFEEEEEE.toInt()
                picker.topHeight = 50
                picker.topLineColor = resources.getColor(R.color.cF6F6F6)
                picker.topLineHeight = 1
                picker.titleText = ""
                picker.titleTextColor = 0xFF999999.toInt()
                picker.titleTextSize = 12
                picker.cancelTextColor = resources.getColor(R.color.c333333)
                picker.cancelTextSize = 13
                picker.submitTextColor = resources.getColor(R.color.c333333)
                picker.submitTextSize = 13
                picker.selectedTextColor = resources.getColor(R.color.c333333)
                picker.unSelectedTextColor = 0xFF999999.toInt()
                picker.setWheelModeEnable(false)
                val config = LineConfig()
                config.setColor(Color.GRAY)//线颜色
                config.setAlpha(120)//线透明度
                picker.setLineConfig(config)
                picker.itemWidth = 500
                picker.backgroundColor = 0xFFE1E1E1.toInt()
                picker.selectedIndex = 7
                picker.setOnItemPickListener(object : OnItemPickListener<String> {
                    override fun onItemPicked(index: Int, item: String) {
                        // The chosen label is stored only as the TextView text; the submit methods
                        // read it back to find the matching reasonId.
                        findViewById<TextView>(R.id.tv_refund_reason).text = item

                    }
                })
                picker.show()
            }
            // Opens a QQ chat when the QQ package is installed. Otherwise it shows a toast saying
            // QQ is not installed.
            R.id.layout_confirm ->
                if (ValidatorUtil.checkApkExist(this, "com.tencent.mobileqq")) {
                    // The uin is taken from orderInfo.storeAftersales.
                    val url = "mqqwpa://im/chat?chat_type=wpa&uin=" + orderInfo?.storeAftersales + "&version=1"// uin是发送过去的qq号码
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } else {
                    showToask("本机未安装QQ应用")
                }
        }
    }

    /**
     * Requests the reasons for the current tag. Each success appends the reasonInfo labels in
     * server order, so picker index i corresponds to refundReasonBeans[i].
     */
    fun getRefundReason() {
        val map = HashMap<String, String>()
        map.put("type", tag)
        ChenBangControllor.getInstance().getRefundReason(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {

            override fun onNewData(data: String?) {
                refundReasonBeans = GsonUtils.GsonToList(data, object : TypeToken<List<RefundReasonBean>>() {})
                if (refundReasonBeans != null && refundReasonBeans!!.isNotEmpty()) {
                    for (i in 0..refundReasonBeans!!.size - 1) {
                        reasons.add(refundReasonBeans!![i].reasonInfo)
                    }
                }
            }

            // Error type 1 shows the server's message, type 3 opens the login screen, and any
            // other type logs the error and shows a generic server-data toast. Every callback in
            // this class follows this same pattern.
            override fun onError(errorType: Int, error: String?) {
                if (1 == errorType) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (3 == errorType) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })

    }

    //仅退款
    fun addRefundApply() {
        // The map holds the text fields. Images go into a separate map so that the presence of
        // images decides which request overload is called.
        val map = HashMap<String, String>()
        map.put("orderId", "" + orderInfo?.orderId)
        map.put("refundAmount", "" + findViewById<EditText>(R.id.et_refund_money).text.toString().trim())
        val content = findViewById<TextView>(R.id.tv_refund_reason).text.toString()
        // When a reason was picked, its id and text come from the first bean whose text matches;
        // if none matches, neither key is added. An empty label falls back to reasonId 0 with the
        // default reason text.
        if (content.isNotEmpty()) {
            for (bean in refundReasonBeans!!) {
                if (bean.reasonInfo == findViewById<TextView>(R.id.tv_refund_reason).text.toString()) {
                    map.put("reasonId", "" + bean.reasonId)
                    map.put("reasonInfo", "" + bean.reasonInfo)
                    break
                }
            }
        } else {
            map.put("reasonId", "" + 0)
            map.put("reasonInfo", "" + "其他")
        }
        val imgMap = HashMap<String, String>()
        val stringBuffer = StringBuffer()
        // Each stored path is opened as a file Uri, decoded to a Bitmap and Base64-encoded, then
        // joined with commas. For example, two images A and B become "A,B," before the trailing
        // comma is removed.
        if (allSelectedPicture!!.isNotEmpty()) {
            for (string in allSelectedPicture) {
                val file = File(string)
                stringBuffer.append(ImageUtils.bitmapToBase64(BitmapFactory.decodeStream(contentResolver.openInputStream(Uri.fromFile(file)))))
                stringBuffer.append(",")
            }

            if (stringBuffer.isNotEmpty()) {
                stringBuffer.deleteCharAt(stringBuffer.length - 1)
            }
            imgMap.put("picInfo", stringBuffer.toString())
        }
        val content2 = findViewById<EditText>(R.id.ev_refund_reason).text.toString()
        // buyerMessage is sent only when the user typed something.
        if (content2.isNotEmpty()) {
            map.put("buyerMessage", findViewById<EditText>(R.id.ev_refund_reason).text.toString())
        }
        // With no images, the overload without the image map is used. Otherwise picInfo travels in
        // imgMap.
        if (imgMap.isEmpty()) {
            ChenBangControllor.getInstance().addRefundApply(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {

                // The server's data string is passed on as refundId to the result screen.
                override fun onNewData(data: String?) {
                    var bundle = Bundle()
                    bundle.putString("refundId", data)
                    LogUtils.logE("dadax" + data)
                    openActivity(RefundResultActivity::class.java, bundle)
                }

                override fun onError(errorType: Int, error: String?) {
                    if (1 == errorType) {
                        ToastUtil.getInstance(activity).shortToast(error)
                    } else if (3 == errorType) {
                        openActivity(AccountLoginActivity::class.java)
                    } else {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }
            })
        } else {
            ChenBangControllor.getInstance().addRefundApply(HashMapUtils.getHashMap(map), imgMap, activity, object : OnBaseDataListener<String> {

                override fun onNewData(data: String?) {
                    var bundle = Bundle()
                    bundle.putString("refundId", data)
                    LogUtils.logE("dada" + data)
                    openActivity(RefundResultActivity::class.java, bundle)
                }

                override fun onError(errorType: Int, error: String?) {
                    if (1 == errorType) {
                        ToastUtil.getInstance(activity).shortToast(error)
                    } else if (3 == errorType) {
                        openActivity(AccountLoginActivity::class.java)
                    } else {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }
            })
        }
    }

    //退货退款
    fun refundReturn() {
        // Builds the same fields as addRefundApply, with the same reason lookup, image encoding
        // and message rule. It differs only in calling addRefundReturn.
        val map = HashMap<String, String>()
        map.put("orderId", "" + orderInfo?.orderId)
        map.put("refundAmount", "" + findViewById<EditText>(R.id.et_refund_money).text.toString().trim())
        LogUtils.logE("符号"+findViewById<EditText>(R.id.et_refund_money).text.toString())
        val content = findViewById<TextView>(R.id.tv_refund_reason).text.toString()
        if (content.isNotEmpty()) {
            for (bean in refundReasonBeans!!) {
                if (bean.reasonInfo == findViewById<TextView>(R.id.tv_refund_reason).text.toString()) {
                    map.put("reasonId", "" + bean.reasonId)
                    map.put("reasonInfo", "" + bean.reasonInfo)
                    break
                }
            }
        } else {
            map.put("reasonId", "" + 0)
            map.put("reasonInfo", "" + "其他")
        }
        val imgMap = HashMap<String, String>()
        val stringBuffer = StringBuffer()
        // Same encoding as in addRefundApply: each image is decoded and Base64-encoded, and the
        // results are joined with commas, with the trailing comma removed.
        if (allSelectedPicture!!.isNotEmpty()) {
            for (string in allSelectedPicture) {
                val file = File(string)
                stringBuffer.append(ImageUtils.bitmapToBase64(BitmapFactory.decodeStream(contentResolver.openInputStream(Uri.fromFile(file)))))
                stringBuffer.append(",")
            }

            if (stringBuffer.isNotEmpty()) {
                stringBuffer.deleteCharAt(stringBuffer.length - 1)
            }
            imgMap.put("picInfo", stringBuffer.toString())
        }
        val content2 = findViewById<EditText>(R.id.ev_refund_reason).text.toString()
        if (content2.isNotEmpty()) {
            map.put("buyerMessage", findViewById<EditText>(R.id.ev_refund_reason).text.toString())
        }

        // The image map decides the overload here in the same way as in addRefundApply.
        if (imgMap.isEmpty()) {
            ChenBangControllor.getInstance().addRefundReturn(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {

                override fun onNewData(data: String?) {
                    var bundle = Bundle()
                    bundle.putString("refundId", data)

                    LogUtils.logE("dada" + data)
                    openActivity(RefundResultActivity::class.java, bundle)
                }

                override fun onError(errorType: Int, error: String?) {
                    if (1 == errorType) {
                        ToastUtil.getInstance(activity).shortToast(error)
                    } else if (3 == errorType) {
                        openActivity(AccountLoginActivity::class.java)
                    } else {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }
            })
        } else {
            ChenBangControllor.getInstance().addRefundReturn(HashMapUtils.getHashMap(map), imgMap, activity, object : OnBaseDataListener<String> {

                override fun onNewData(data: String?) {
                    var bundle = Bundle()
                    LogUtils.logE("dada" + data+imgMap)
                    bundle.putString("refundId", data)
                    openActivity(RefundResultActivity::class.java, bundle)
                }

                override fun onError(errorType: Int, error: String?) {
                    if (1 == errorType) {
                        ToastUtil.getInstance(activity).shortToast(error)
                    } else if (3 == errorType) {
                        openActivity(AccountLoginActivity::class.java)
                    } else {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }
            })
        }

    }

    fun initImg() {
        // Configures the global ImageLoader with reduced thread priority, MD5-named disk cache
        // files, a 100 MB and 300-file disk limit, and last-in-first-out task order.
        val configuration = ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                .diskCacheFileCount(300)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build()
        ImageLoader.getInstance().init(configuration)
    }

    /**
     * Request code used by both permission request paths, the direct request and the one from the
     * rationale dialog.
     */
    val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: Int = 123
    fun checkPermissionREAD_EXTERNAL_STORAGE(
            context: Context): Boolean {
        var currentAPIVersion = 0;
        currentAPIVersion = android.os.Build.VERSION.SDK_INT;
        // Below Android M, permissions are granted at install time, so the method reports success
        // without asking.
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                            "android.permission.READ_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, a dialog explains the need
                // first and only its positive button requests the permission. Otherwise the
                // permission is requested directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                context as Activity,
                                "android.permission.READ_EXTERNAL_STORAGE")) {
                    showDialog("External storage", context,
                            "android.permission.READ_EXTERNAL_STORAGE");


                } else {
                    ActivityCompat
                            .requestPermissions(
                                    context,
                                    arrayOf("android.permission.READ_EXTERNAL_STORAGE"),
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                }
                // Returns false in both the rationale case and the direct-request case, because
                // the permission result arrives asynchronously.
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }

    /**
     * The title and message are built from msg. For example, "External storage" produces "External
     * storage permission is necessary".
     */
    fun showDialog(msg: String, context: Context,
                   permission: String) {
        var alertBuilder = AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permission necessary");
        alertBuilder.setMessage(msg + " permission is necessary");
        alertBuilder.setPositiveButton(android.R.string.yes, { dialog, which ->
            ActivityCompat.requestPermissions((context as Activity),
                    arrayOf(permission),
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        });
        val alert = alertBuilder.create();
        alert.show();
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is not checked, so any OK result is treated as a picture selection.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // 得到返回的图片列表
                selectedPicture = data.getSerializableExtra("intent_selected_picture") as ArrayList<String>
            }


            // Merges while skipping paths already present. For example, [a,b] plus a returned
            // [b,c] gives [a,b,c]. This merge imposes no cap; the limit comes from the picker's
            // maximum and the addClick guard.
            selectedPicture.forEach {
                if (!allSelectedPicture.contains(it)) {
                    allSelectedPicture.add(it)
                    Log.e("luow", "str=" + it)
                }
            }

            // Setting the same adapter again makes the grid redraw with the merged list.
            findViewById<GridView>(R.id.gv_add_refundImg).adapter = imgAdapter
        }
    }

    override fun onRefresh(info: Any?) {
        super.onRefresh(info)
        // Only an OrderInfoBean is handled here. It also replaces orderInfo, so later submissions
        // use this order's orderId.
        if (info is OrderInfoBean) {
            orderInfo = info
            /** 商品名 */
            val goodName = StringBuffer()
            // Joins the names of checked goods with "、" and then removes the trailing separator.
            // For example, checked goods "A" and "C" give "A、C".
            for (orderGoodBean: OrderGoodBean in orderInfo?.goodsVoList!!) {
                if (orderGoodBean.isCheck) {
                    goodName.append(orderGoodBean.goodsName + "、")
                }
            }
            // When no good is checked, the label keeps its previous text.
            if (goodName.isNotEmpty()) {
                goodName.deleteCharAt(goodName.length - 1)
                findViewById<TextView>(R.id.tv_choose_refund_goods).text = goodName.toString()
            }


        }
    }
}
