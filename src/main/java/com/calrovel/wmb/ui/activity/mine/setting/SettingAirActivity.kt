/*
 * Lets the user choose a new avatar from the camera or the album, shows it in a square preview,
 * and passes it on according to the "tag" extra. Clicks go through requestPermissionsMain, which
 * opens the picture selector with CHOOSE_REQUEST once all three permissions are held.
 * onActivityResult decodes the image behind mCutUri. For "user" it Base64-encodes the image and
 * uploads it with updateUserAir, which saves the returned URL and notifies listeners. For "family"
 * it hands the Uri to the AddFamilyActivity listener and closes. The system-crop path (cameraPic,
 * CutForPhoto, CutForCamera) shares mCutUri: the crop builders point it at the crop output file so
 * that the PHONE_CROP branch can read it back.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.annotation.NonNull
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.view.View

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.DensityUtil
import com.calrovel.utils.GlideUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.ImageUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.PictureUtils
import com.calrovel.wmb.MainApplication
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

import kotlinx.android.synthetic.main.activity_setting_air.*

import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class SettingAirActivity : BaseSwipeBackActivity(), View.OnClickListener {
    /**
     * Uri of the image to decode next. The crop builders set it to their output file before the
     * crop starts, and the CHOOSE_REQUEST branch sets it to the picked file. It stays null until
     * one of them runs.
     */
    var mCutUri: Uri? = null

    /**
     * onActivityResult tells results apart only by these request codes, so each one must differ
     * from the others and from PictureConfig.CHOOSE_REQUEST, or the first matching branch takes
     * the result.
     */
    var PHONE_CAMERA = 100
    var SCAN_OPEN_PHONE = 101
    var PHONE_CROP = 102
    /**
     * Holds the last picker result; only element 0 is ever read.
     */
    private var list: List<LocalMedia>? = null
    private var selectList: List<LocalMedia> = ArrayList()

    /**
     * "user" uploads the image and "family" hands the Uri back without uploading. Any other value
     * only updates the preview.
     */
    var tag = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_setting_air
    }

    override fun initView() {
        super.initView()
        // If the extra is missing, getString gives null and the elvis keeps the empty default.
        tag = intent.extras.getString("tag") ?: tag
        verifyStoragePermissions()
        verifyCameraPermissions()
        // The preview is made square with the application width as its side, so a width of 1080
        // gives a 1080×1080 view.
        var lp = iv_settingAir.layoutParams
        lp.height = MainApplication.getInstance()!!.width
        lp.width = MainApplication.getInstance()!!.width
        iv_settingAir.layoutParams = lp
        if ("user".equals(tag)) {
            // For the user, this shows the saved avatar URL, or the bundled default image when
            // none has been saved yet.
            if (!Share.get().userImg.isNullOrEmpty()) {
                GlideUtils.getInstance(mContext).loadView(Share.get().userImg, iv_settingAir)
            } else {
                GlideUtils.getInstance(mContext).loadView(R.mipmap.head_img, iv_settingAir)
            }
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_settingAir_back.setOnClickListener(this)
        tv_settingAir_fromCamera.setOnClickListener(this)
        tv_settingAir_fromAlbum.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_settingAir_back ->
                finish()
            R.id.tv_settingAir_fromCamera ->
                requestPermissionsMain(1022)
            R.id.tv_settingAir_fromAlbum ->
                requestPermissionsMain(1023)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the preview and mCutUri stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SCAN_OPEN_PHONE) {
                // The album image goes to the system crop screen, and CutForPhoto first points
                // mCutUri at the crop output file.
                startActivityForResult(CutForPhoto(data!!.data), PHONE_CROP)
            } else if (requestCode == PHONE_CAMERA) {
                // This directory and file name must match the file cameraPic gives the camera app,
                // or the crop would open a stale or missing photo.
                val camerafilepath = externalCacheDir.path
                val imgPath = "output.png"
                startActivityForResult(CutForCamera(camerafilepath, imgPath), PHONE_CROP)
            } else if (requestCode == PHONE_CROP) {
                try {
                    LogUtils.logE("mCutUri=$mCutUri")
                    // With return-data off, the crop result exists only as the file at mCutUri. If
                    // that file is missing, the exception is only logged and nothing is uploaded.
                    val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(mCutUri))
                    iv_settingAir.setImageBitmap(bitmap)
                    if ("user".equals(tag)) {
                        // The Base64 string of the decoded bitmap is the upload payload.
                        val userAir: String = ImageUtils.bitmapToBase64(bitmap)
                        updateUserAir(userAir)
                    } else if ("family".equals(tag)) {
                        // The family flow passes the Uri, not the bitmap, to the listener keyed
                        // "AddFamilyActivity", then closes without any network call.
                        RefreshListener.onNotity("AddFamilyActivity", "头像", mCutUri)
                        finish()
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Only the cutPath of the first returned entry is used.
                list = PictureSelector.obtainMultipleResult(data)
                var tempImage: String? = null
                tempImage = list!![0].cutPath
                LogUtils.logE("tempImage==$tempImage")
                val path = UUID.randomUUID().toString()
                // mCutUri is set here as well, so the family listener receives the same kind of
                // file Uri as in the crop branch.
                mCutUri = Uri.fromFile(File(tempImage))

                val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(mCutUri))
                iv_settingAir.setImageBitmap(bitmap)

                if ("user".equals(tag)) {
                    val userAir: String = ImageUtils.bitmapToBase64(bitmap)
                    updateUserAir(userAir)
                } else if ("family".equals(tag)) {
                    RefreshListener.onNotity("AddFamilyActivity", "头像", mCutUri)
                    finish()
                }
            }
        }
    }

    // 更新头像
    fun updateUserAir(memberAvatar: String) {
        // The body carries a single key, memberAvatar, with the Base64 image. The first argument
        // is built from an empty map.
        val map: HashMap<String, String> = HashMap()
        map["memberAvatar"] = memberAvatar

        ChenBangControllor.getInstance().updateUserInfo(HashMapUtils.getHashMap(HashMap<String, String?>()), map, activity, object : OnBaseDataListener<String?> {
            // The reply is parsed as JSON and its memberAvatar URL is saved to Share before the
            // two listeners are notified. The next initView therefore shows the new URL even if no
            // listener is registered.
            override fun onNewData(t: String?) {
                LogUtils.logE("更新头像：" + t)
                showToask("更新成功")
                var jsonObject = JSONObject(t)
                var userAir = jsonObject.getString("memberAvatar")
                LogUtils.logE("userAir==" + userAir)
                Share.get().saveUserImg(userAir)
                RefreshListener.onNotity("SettingActivity", "updateAir", userAir)
                RefreshListener.onNotity("MineFragment", "updateAir", userAir)
                finish()
            }

            override fun onError(errorType: Int, error: String?) {
                // Error type 1 shows the server message, and type 3 opens the login screen. Any
                // other type is logged and shows a generic toast.
                if (errorType == 1) {
                    showToask(error.toString())
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    showToask("数据异常")
                }
            }
        })
    }

    fun isMIUI(): Boolean {
        // Returns true only when Build.MANUFACTURER equals "huawei", ignoring case.
        return "huawei".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    /**
     * 拍照的方法
     */
    fun cameraPic() {
        // The file is deleted and recreated empty each time, so the PHONE_CAMERA branch never
        // crops an earlier photo by mistake.
        val file = File(mContext?.externalCacheDir, "output.png")
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity!!, "com.hdl.chenbang.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }

        // Camera.open holds the device camera exclusively, so it is released before the capture
        // app is launched.
        val camera = Camera.open() // 获取Camera实例
        val cameraPara = camera.parameters  // 获取camera的parameter实例
        camera.parameters = cameraPara
        camera?.release()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        // The photo is written to imageUri, and the result arrives in the PHONE_CAMERA branch.
        startActivityForResult(intent, PHONE_CAMERA)
    }

    /**
     * 手机上图所用的 剪切 传入图所用的 intent
     */
    @NonNull
    fun CutForPhoto(uri: Uri): Intent? {
        // Builds a 1:1 system crop intent for an existing image Uri, writing to cutcamera.png in
        // the external storage root. If the file cannot be created, it returns null.
        try {
            //直接裁剪
            val intent = Intent("com.android.camera.action.CROP")
            //设置裁剪之后的图片路径文件
            val cutfile = File(
                Environment.getExternalStorageDirectory().path,
                "cutcamera.png"
            ) //随便命名一个
            if (cutfile.exists()) { //如果已经存在，则先删除
                cutfile.delete()
            }
            cutfile.createNewFile()

            //初始化 uri
            val imageUri: Uri = Uri.fromFile(cutfile) //获取文件的Uri
            // mCutUri must be set before the crop activity starts, because the PHONE_CROP branch
            // reads only this field.
            mCutUri = imageUri
            intent.putExtra("crop", true) //开启裁剪
            intent.putExtra("aspectX", 1) //这两项为裁剪框的比例.
            intent.putExtra("aspectY", 1) //X:Y=1:1
            // The output is 200dp converted to pixels, so a density of 3 gives a 600×600 image.
            intent.putExtra("outputX", DensityUtil.dip2px(mContext, 200f))
            intent.putExtra("outputY", DensityUtil.dip2px(mContext, 200f))
            intent.putExtra("scale", true)
            // With return-data false, the crop writes to EXTRA_OUTPUT instead of putting a bitmap
            // in the result intent.
            intent.putExtra("return-data", false) //设置为不返回数据
            intent.setDataAndType(uri, "image/*") //设置要剪切的文件的uri和类型
            if (imageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri) //设置裁剪后的输出路径
            }
            intent.putExtra("noFaceDetection", true)
            intent.putExtra(
                "outputFormat",
                Bitmap.CompressFormat.JPEG.toString()
            ) //设置输出的格式
            return intent
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 相机所用的 剪切 传入图所用的 intent
     * @param camerapath 图片存储的路径
     * @param imgname 该图片的名称
     */
    @NonNull
    fun CutForCamera(camerapath: String, imgname: String): Intent? {
        // Builds the same crop intent as CutForPhoto, but the input is the photo file
        // camerapath/imgname. It also returns null if the output file cannot be created.
        try {
            //设置 裁剪之后的图片路径文件cutFile
            val cutfile = File(
                Environment.getExternalStorageDirectory().path,
                "cutcamera.png"
            ) //随便命名一个
            if (cutfile.exists()) { //如果已经存在，则先删除
                cutfile.delete()
            }
            cutfile.createNewFile()
            val intent = Intent("com.android.camera.action.CROP")
            //初始化 uri
            val imageUri: Uri // 获取图片的uri
            val outputUri: Uri //裁剪后的图片的uri
            var tempFile = File(camerapath, imgname)
            imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0及以上
                // The read grant lets the crop app open the FileProvider content Uri of the photo.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val authority = "com.hdl.chenbang.fileprovider" //与配置文件中的authorities保持一致
                FileProvider.getUriForFile(this, authority, tempFile)
            } else {
                Uri.fromFile(tempFile)
            }
            // The output stays a file Uri on every version, because this activity reads it back
            // itself through contentResolver.
            outputUri = Uri.fromFile(cutfile)
            mCutUri = outputUri
            intent.putExtra("crop", true) //开启裁剪
            intent.putExtra("aspectX", 1) //这两项为裁剪框的比例.
            intent.putExtra("aspectY", 1) //X:Y=1:1
            intent.putExtra("outputX", DensityUtil.dip2px(getActivity(), 200f))
            intent.putExtra("outputY", DensityUtil.dip2px(getActivity(), 200f))
            intent.putExtra("scale", true)
            intent.putExtra("return-data", false) //设置为不返回数据
            if (imageUri != null) {
                intent.setDataAndType(imageUri, "image/*") //设置要剪切的文件的uri和类型
            }
            if (outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri) //设置裁剪后的输出路径
            }
            intent.putExtra("noFaceDetection", true)
            intent.putExtra(
                "outputFormat",
                Bitmap.CompressFormat.JPEG.toString()
            ) //设置输出的格式
            return intent
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }


    //storage
    var REQUEST_EXTERNAL_STORAGE = 1
    /**
     * initView requests both storage permissions with code 1 whenever write access is missing.
     */
    var PERMISSIONS_STORAGE: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun verifyStoragePermissions() {
        try {
            //检测是否有存储的权限
            val permission = ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // The check is on WRITE_EXTERNAL_STORAGE alone, but both storage permissions are
            // requested together.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //camera
    var REQUEST_EXTERNAL_CAMERA = 2
    var PERMISSIONS_CAMERA: Array<String> =
        arrayOf(Manifest.permission.CAMERA)

    fun verifyCameraPermissions() {
        // Check if we have camera permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission =
                checkSelfPermission(Manifest.permission.CAMERA)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS_CAMERA, REQUEST_EXTERNAL_CAMERA)
            }
        }
    }

    /**
     * 1021 is the same request code passed to EasyPermissions.requestPermissions below.
     */
    @AfterPermissionGranted(1021)
    private fun requestPermissionsMain(request: Int) {
        val perms = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // Already have the permissions
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Both choices pass CHOOSE_REQUEST, so their results land in the CHOOSE_REQUEST branch
            // and not in PHONE_CAMERA or SCAN_OPEN_PHONE.
            if (request == 1022) {
                PictureUtils.openCamera(this, PictureConfig.CHOOSE_REQUEST)
            } else if (request == 1023) {
                PictureUtils.openAluamOne(this, PictureConfig.CHOOSE_REQUEST)
            }
        } else { // Do not have permissions, request them now
            // If any of the three permissions is missing, all three are requested together under
            // code 1021, with the rationale message shown to the user.
            EasyPermissions.requestPermissions(this, "使用此功能缺少必要的权限", 1021, *perms)
        }
    }

}
