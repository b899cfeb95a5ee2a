/*
 * Collects a description and pictures, then uploads them. Picking goes through
 * SelectPictureActivity, which returns the full new selection. onActivityResult replaces pictures
 * with it and redraws the thumbnails. addArchives reads pictures at send time and routes the
 * server's error types to a toast or to the login screen.
 */
package com.calrovel.wmb.ui.activity.mine

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.ImageUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

/**
 * 添加档案: a health archive entry (description and up to nine pictures) for the family member of
 * the String extra "familyId". On success ArchivesActivity is told to reload and this screen closes.
 */
class AddArchivesActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Defaults to "" when the extra is missing, and is sent as is.
     */
    var familyId = ""
    /**
     * File paths of the current selection. Every pick result replaces the whole list.
     */
    val pictures = ArrayList<String>()
    private val REQUEST_PICK = 0

    override fun setLayoutId(): Int = R.layout.activity_add_archives

    override fun initView() {
        super.initView()
        familyId = intent.getStringExtra("familyId") ?: ""
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<View>(R.id.layout_back).setOnClickListener(this)
        findViewById<View>(R.id.layout_confirm).setOnClickListener(this)
        findViewById<View>(R.id.tv_archives_add_img).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> finish()
            // Passes the current paths so the picker adds to them, with 9 as the cap on the total.
            R.id.tv_archives_add_img -> startActivityForResult(Intent(this, SelectPictureActivity::class.java)
                    .putStringArrayListExtra("allSelectedPicture", pictures).putExtra("intent_max_num", 9), REQUEST_PICK)
            R.id.layout_confirm -> addArchives()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            // Cleared first because the result already holds the old paths followed by the new
            // ones. Appending would list the old ones twice.
            pictures.clear()
            // The extra is cast without a check, so a result of any other type would throw
            // ClassCastException here.
            pictures.addAll(data.getSerializableExtra("intent_selected_picture") as ArrayList<String>)
            val box = findViewById<LinearLayout>(R.id.ll_archives_imgs)
            // Thumbnails are rebuilt from scratch every time, so they always match pictures.
            box.removeAllViews()
            for (path in pictures) {
                val image = ImageView(this)
                image.setImageBitmap(BitmapFactory.decodeFile(path))
                // LayoutParams sizes are in pixels, so each thumbnail is 160×160 px whatever the
                // screen density.
                box.addView(image, LinearLayout.LayoutParams(160, 160))
            }
        }
    }

    /** Sends familyId and description as the query and the pictures, Base64 joined by commas, as the body. */
    fun addArchives() {
        val map = HashMap<String, String>()
        map["familyId"] = familyId
        // Trimmed, so a description that is only spaces is sent as "".
        map["description"] = findViewById<EditText>(R.id.et_archives_description).text.toString().trim()
        val images = HashMap<String, String>()
        // With no pictures, the images map stays empty and no images key is sent.
        if (pictures.isNotEmpty()) {
            // Two paths become "b64a,b64b". The Base64 alphabet has no comma, so splitting on
            // commas gets the images back.
            images["images"] = pictures.joinToString(",") { ImageUtils.bitmapToBase64(BitmapFactory.decodeFile(it)) }
        }
        ChenBangControllor.getInstance().addFamilyFiles(HashMapUtils.getHashMap(map), images, getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("添加成功")
                // Tells the archives list to reload before this screen closes.
                RefreshListener.onNotity("ArchivesActivity")
                finish()
            }

            override fun onError(errorType: Int, error: String?) {
                // 1 shows the server's message, 3 sends the user to log in, and any other type is
                // logged with a generic toast.
                when (errorType) {
                    1 -> ToastUtil.getInstance(getActivity()).shortToast(error)
                    3 -> openActivity(AccountLoginActivity::class.java)
                    else -> {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                    }
                }
            }
        })
    }
}
