/*
 * Lets a user rate and review each goods item of one order, attach up to three pictures per item,
 * and submit them all. initView turns the order passed in the intent into one GradeBean per goods
 * item and binds each bean to a row. That row's rating bar, text box and picture grid write
 * straight back into the bean. Picked pictures come back through onActivityResult, which adds them
 * to the row named by the result code. On confirm, getImgs and saveEvaluateImage use the shared
 * position cursor to upload each row's pictures in turn, and addGoodsEvaluate then posts every row
 * as one JSON array.
 */
package com.calrovel.wmb.ui.activity.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.AppManager
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.ImageUtils
import com.calrovel.utils.JsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.GradeBean
import com.calrovel.wmb.bean.OrderInfoBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.adapter.GridAdapter
import com.calrovel.wmb.ui.activity.mine.adapter.RefundGridAdapter

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * 评价晒单
 */
class GradeActivity : BaseSwipeBackActivity(), GridAdapter.GridViewClickListener {
    /**
     * Row adapter created in initView; onActivityResult uses it to rebind all rows after pictures
     * are added.
     */
    var adapter: BaseRecyclerAdapter<GradeBean>? = null
    /**
     * Reassigned on every row bind, so it holds the grid adapter of whichever row was bound last.
     */
    var imgAdapter: RefundGridAdapter? = null
    var orderInfo: OrderInfoBean? = null
    /**
     * Cursor into list for the upload chain. It only moves forward and is never reset, so after a
     * failed upload a new confirm resumes from the row that failed instead of row 0.
     */
    var position = 0

    /**
     * One entry per goods item in order; the bound views, the upload chain and initJson all read
     * and write these same beans.
     */
    var list: ArrayList<GradeBean>? = ArrayList()
    /**
     * Picture list for the activity-level addClick/delClick; onActivityResult empties it after
     * each pick.
     */
    private val allSelectedPicture = ArrayList<String>()
    private var selectedPicture = ArrayList<String>()
    /**
     * Request code for both pickers; it stays 0 because nothing in this class changes it.
     */
    private var REQUEST_PICK = 0

    val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123
    var serviceScore:String=""

    override fun setLayoutId(): Int {
        return R.layout.activity_grade
    }

    override fun initView() {
        super.initView()
        this.findViewById<TextView>(R.id.layout_title).setText("评价晒单")
        initImg()
        // getExtras() is asserted non-null, so starting this screen without any extras throws
        // here; extras without an orderInfo just leave the list empty.
        if (this.intent.getExtras()!!.getSerializable("orderInfo") != null) {
            orderInfo = intent.getExtras()!!.getSerializable("orderInfo") as OrderInfoBean
            var goodsList=orderInfo?.getGoodsVoList()
            if(goodsList != null && goodsList.isNotEmpty()){
                for(d in goodsList){
                    var b=GradeBean()
                    b.setGoodName(d.getGoodsName())
                    b.setGoodId(d.getGoodsId())
                    b.setGoodImg(d.getGoodsImage())
                    b.setPrice(d.getGoodsPrice())
                    b.setSpecInfo(d.getSpecInfo())
                    // Each row gets its own list, seeded with the current contents of
                    // allSelectedPicture, so a picture added to one row does not show up in the
                    // others.
                    b.setImgs(ArrayList())
                    b.getImgs().addAll(allSelectedPicture)
                    list?.add(b)
                }
            }
        }
        adapter = object : BaseRecyclerAdapter<GradeBean>(activity, list, R.layout.adapter_grade) {
            override fun convert(holder: BaseRecyclerHolder, item: GradeBean, position: Int, isScrolling: Boolean) {
                    holder.setText(R.id.tv_goodName,item.getGoodName())
                val etGradeContent = holder.getView<EditText>(R.id.et_grade_content)
                (etGradeContent.getTag(R.id.et_grade_content) as? TextWatcher)?.let { etGradeContent.removeTextChangedListener(it) }
                holder.setText(R.id.et_grade_content,item.getAppraise())

                    // The previous listener is detached first, and the bar is reset when no grade
                    // exists.
                    val ratingBar = holder.getView<RatingBar>(R.id.rb_grade)
                    ratingBar.setOnRatingBarChangeListener(null)
                    if(item.getGrade()!=null && item.getGrade().isNotEmpty()){
                        // Grades are stored as the text of a float (see the rating listener), e.g.
                        // "3.5" parses back to 3.5f.
                        ratingBar.setRating(item.getGrade().toFloat())
                    } else {
                        ratingBar.setRating(0f)
                    }
                    if (item.getGoodImg() != null) {
                        holder.setImageByUrl(R.id.riv_goodImg,item.getGoodImg())
                    }

                // The grid adapter gets the row's own picture list, and its add/delete callbacks
                // act on that row's bean rather than on the activity-level list.
                imgAdapter = RefundGridAdapter(mContext, item.getImgs(), object : GridAdapter.GridViewClickListener{
                    override fun addClick() {
                        // When the permission is missing, this call only asks for it and returns
                        // false, so no picker is started by this tap.
                        if (checkPermissionREAD_EXTERNAL_STORAGE(this@GradeActivity)) {
                            val intent = Intent()
                            intent.setClass(mContext, SelectPictureActivity2::class.java)
                            val bundle = Bundle()
                            bundle.putStringArrayList("allSelectedPicture", item.getImgs())
                            // The row index is that of this item, also when two rows hold the same
                            // goods.
                            bundle.putInt("index", list!!.indexOf(item))
                            // Limit passed to the picker: a row holds at most three pictures.
                            bundle.putInt("intent_max_num", 3)
                            intent.putExtras(bundle)

                            // The picker is only opened while the row has fewer than three
                            // pictures; at three, the tap does nothing.
                            if (item.getImgs().size < 3) {
                                startActivityForResult(intent, REQUEST_PICK)
                            }
                        }
                    }

                    override fun delClick(position: Int) {
                        // Removes the picture at the tapped grid position from this row's list
                        // only.
                        item.getImgs().removeAt(position)
                    }

                })
                var gv_add_gradeImg: GridView = holder.getView(R.id.gv_add_gradeImg)
                gv_add_gradeImg.setAdapter(imgAdapter)
                // The previous watcher is removed each time the row is bound. The watcher writes
                // the text to the bound item.
                val gradeWatcher = object : TextWatcher{
                    override fun afterTextChanged(s: Editable?) {
                        LogUtils.logE("输入后的文字" + s)
                        LogUtils.logE("item.goodId=" + item.getGoodId())
                        // Stores the full current text on every edit, so the bean always matches
                        // the box without any save step.
                        item.setAppraise(s.toString())
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                }
                etGradeContent.setTag(R.id.et_grade_content, gradeWatcher)
                etGradeContent.addTextChangedListener(gradeWatcher)

                holder.getView<RatingBar>(R.id.rb_grade).setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener{
                    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                        // Saved as text, e.g. a 4-star rating becomes "4.0"; initJson sends this
                        // string as gevalScore.
                        item.grade = "" + rating
                    }
                })

            }
        }

        this.findViewById<RecyclerView>(R.id.rv_grade)!!.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))
        this.findViewById<RecyclerView>(R.id.rv_grade)!!.setAdapter(adapter)
    }

    override fun bindEvent() {
        super.bindEvent()
        // The back button just closes the screen; nothing entered is kept.
        this.findViewById<ImageView>(R.id.layout_back)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@GradeActivity.finish();
            }
        })

        this.findViewById<TextView>(R.id.tv_grade_confirm)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every row must have review text. The first empty one shows a toast and stops the
                // submit, even when other rows are filled in.
                for (item in list!!) {
                    if (item.appraise == null || item.appraise.isEmpty()) {
                        showToask("评论内容不能为空")
                        return
                    }
                }
                // If any row from position on has pictures, they are uploaded first; otherwise the
                // evaluation is submitted straight away.
                if (list!!.drop(position).any { it.imgs != null && it.imgs.size > 0 }) {
                    getImgs()
                }else{
                    // Only reached when no row from position on has pictures. It returns without
                    // submitting when the current row has neither a grade nor text.
                    if(list!![position].grade == null || list!![position].grade.isEmpty()){
                        if(list!![position].appraise == null || list!![position].appraise.isEmpty()){
                            return
                        }
                    }
                    addGoodsEvaluate()
                }
            }
        })
    }

    /**
     * Uploads the pictures of the row at position. Each path is read as a file, decoded to a
     * bitmap, Base64-encoded and joined with commas, e.g. two pictures give "A,B" once the
     * trailing comma is dropped. A row with no pictures is skipped by moving the cursor on and
     * recursing, or by submitting if it is the last row.
     */
    fun getImgs() {
        var sb = StringBuffer()
        for (item in list!![position].imgs) {
            val file = File(item)
            var uri = Uri.fromFile(file)
            // The stream is opened from a file Uri built from the stored path, so each entry must
            // be a readable local file path.
            val imgStr = ImageUtils.bitmapToBase64(BitmapFactory.decodeStream(contentResolver.openInputStream(uri)))

            sb.append(imgStr)
            sb.append(",")
        }


        if (sb.length > 0) {
            // Drops the comma appended after the last picture.
            sb.deleteCharAt(sb.length - 1)
            saveEvaluateImage(sb.toString())
        } else if (position == list!!.size - 1) {
            // last item has no pictures: nothing left to upload
            addGoodsEvaluate()
        } else {
            position++
            getImgs()
        }
    }

    /**
     * Sends one row's joined Base64 pictures, with its goodsId as a separate parameter. On success
     * it stores the returned path and either moves to the next row or, after the last row, submits
     * the whole evaluation. This makes getImgs and saveEvaluateImage a chain that ends in
     * addGoodsEvaluate.
     */
    fun saveEvaluateImage(img: String) {
        val map = HashMap<String, String>()
        map["goodsId"] = list!![position].goodId.toString() + ""
        var map1 = HashMap<String, String>()
        map1["images"] = img
        ChenBangControllor.getInstance().saveEvaluateImage(HashMapUtils.getHashMap(map), map1, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("上传成功:" + data)

                // The reply must be JSON with an integer goodsId and a string imagePath. The row
                // whose pictures were uploaded gets the returned path.
                var jsonO=JSONObject(data)
                // A reply that is not such JSON makes the JSONObject constructor or getters throw
                // here, before the cursor moves on.
                var goodsId=jsonO.getInt("goodsId")
                var imgData=jsonO.getString("imagePath")
                // The path is only stored if the reply names the goods of the current row;
                // otherwise the chain still advances and that row keeps no image path.
                if(goodsId==list!![position].getGoodId()){
                    list!![position].setGevalImage(imgData)
                }
                if (position == list!!.size - 1) {
                    addGoodsEvaluate()
                } else {
                    position++
                    getImgs()
                }
            }

            // Any error ends the chain with position left on this row. Error type 1 shows the
            // server's message, 3 opens the login screen, and anything else is logged and shown as
            // a generic server-data error.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    this@GradeActivity.openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Final submit: member image and name from shared preferences, the order id, and all rows as a
     * JSON array. On success it refreshes the waiting-for-evaluation list, closes the
     * order-details screen and finishes this one.
     */
    fun addGoodsEvaluate() {
        var map = HashMap<String, String>()
        map["memberImg"] = Share.get().userImg
        map["memberName"] = Share.get().userName
        // If orderInfo is null, the safe call yields null and toString() turns it into the text
        // "null".
        map["orderId"] = orderInfo?.getOrderId().toString()+""
        LogUtils.logE("initJson().toString()=="+initJson().toString())
        map["goodsEvaluateJson"] = initJson().toString()
        ChenBangControllor.getInstance().addGoodsEvaluate(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("评价成功")
                RefreshListener.onNotity("WaitEvaluateOrderFragment")
                AppManager.destoryActivity("OrderDetailsActivity")
                finish()
            }
            override fun onError(errorType: Int, error:String?) {
                if(errorType==1){
                    ToastUtil.getInstance(activity).shortToast(error)
                }else if(errorType==3){
                    this@GradeActivity.openActivity(AccountLoginActivity::class.java)
                }else{
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Builds one object per row, in list order. Rows whose pictures were not uploaded have a null
     * gevalImage, and org.json's put leaves a null-valued key out of the object.
     */
    fun initJson(): JSONArray {
        val array = ArrayList<JSONObject>()
        for (item in list!!) {
            val `object` = JSONObject()
            `object`.put("goodsId", item.getGoodId())
            `object`.put("goodsName", item.getGoodName())
            `object`.put("gevalContent", item.getAppraise())
            `object`.put("goodsPrice", item.getPrice())
            `object`.put("gevalScore", item.getGrade())
            `object`.put("gevalImage", item.getGevalImage())
            `object`.put("specInfo", item.getSpecInfo())
            array.add(`object`)
        }

        val json = JsonUtils.getJSON(array)
        return json
    }

    /**
     * Sets up the shared ImageLoader singleton before the row adapter is created.
     */
    fun initImg() {
        // Lower thread priority, one cached size per image in memory, MD5-named disk files capped
        // by size and count, and newest requests served first (LIFO).
        var config = ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb sd卡(本地)缓存的最大值
                .diskCacheFileCount(300)// 可以缓存的文件数量
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build()
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config)
    }

    /**
     * Activity-level picker that works on allSelectedPicture and sends no row index, unlike the
     * per-row picker set up in convert.
     */
    override fun addClick() {
        if (checkPermissionREAD_EXTERNAL_STORAGE(this)) {
            val intent:Intent = Intent()
            intent.setClass(mContext, SelectPictureActivity::class.java)
            val bundle = Bundle()
            bundle.putStringArrayList("allSelectedPicture", allSelectedPicture)
            bundle.putInt("intent_max_num", 3)
            intent.putExtras(bundle)

            if (allSelectedPicture.size < 3) {
                startActivityForResult(intent, REQUEST_PICK)
            }
        }
    }

    override fun delClick(position: Int) {
        allSelectedPicture.removeAt(position)
    }

    /**
     * Returns true on API levels below 23 or when the permission is already granted. Otherwise it
     * shows a rationale dialog if the system asks for one, or requests the permission directly,
     * and returns false in both cases.
     */
    fun checkPermissionREAD_EXTERNAL_STORAGE(
            context: Context): Boolean {
        var currentAPIVersion = Build.VERSION.SDK_INT
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                context as Activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialog("External storage", context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)

                } else {
                    ActivityCompat
                            .requestPermissions(
                                    context,
                                    arrayOf(
                                            Manifest.permission.READ_EXTERNAL_STORAGE),
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
                }
                return false
            } else {
                return true
            }

        } else {
            return true
        }
    }

    fun showDialog(msg: String, context: Context,
                           permission: String) {
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setCancelable(true)
        alertBuilder.setTitle("Permission necessary")
        alertBuilder.setMessage(msg + " permission is necessary")
        // Tapping the positive button asks for the permission with the same request code as the
        // direct request.
        alertBuilder.setPositiveButton(android.R.string.yes
        ) { dialog, which ->
            ActivityCompat.requestPermissions(
                    context as Activity, arrayOf(permission),
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
        }
        val alert = alertBuilder.create()
        alert.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.logE("requestCode=" + requestCode)
        LogUtils.logE("resultCode=" + resultCode)
        // When no data comes back, nothing is added to any row.
        if (data == null) {
            return
        }
        // The cast assumes the picker returns an ArrayList of path strings under this key;
        // anything else throws ClassCastException.
        selectedPicture = data.getSerializableExtra("intent_selected_picture") as ArrayList<String>
        // Empties the activity-level list after every pick, whichever row the pick was for.
        allSelectedPicture.clear()

        for (str in selectedPicture) {
            // resultCode is used as the row index, so it must be a valid position in list. Paths
            // the row already holds are skipped, e.g. a row with [a] given [a, b] ends up as [a,
            // b].
            if (!list!![resultCode].imgs.contains(str)) {
                list!![resultCode].imgs.add(str)
                Log.e("devx", "str=" + str)
            }
        }
        if (adapter != null) {
            // Rebinds every row so the grids show the new pictures.
            adapter!!.notifyDataSetChanged()
        }

    }
}
