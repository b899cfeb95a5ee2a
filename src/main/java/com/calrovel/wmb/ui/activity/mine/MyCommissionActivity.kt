/*
 * Shows the user's commission page: depending on a stored flag it either loads a web page with a
 * join button, or fetches the user's commission record and fills a scroll view with the link,
 * invite code, code image and invite count. Every click goes through one onClick. Joining confirms
 * in a dialog and then calls addCommission. Sharing and image saving read the bean field, which
 * only getMyCommCord fills, so before that request succeeds they pass null values. Saving needs
 * external-storage write permission, and request code 7 ties the permission prompt to
 * onRequestPermissionsResult, which repeats the download once permission is granted.
 */
package com.calrovel.wmb.ui.activity.mine

import com.calrovel.wmb.net.ChenBangHttp
import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.net.utils.PrefUtils
import com.calrovel.utils.DonwloadSaveImg
import com.calrovel.utils.GlideUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ShareUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.MainApplication
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CommCordBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.H5WebActivity
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

import java.util.HashMap

/**
 * Activity that acts as its own click listener, so every clickable view is told apart by id in
 * onClick.
 */
class MyCommissionActivity : BaseSwipeBackActivity(), View.OnClickListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_my_commission
    }

    override fun initView() {
        super.initView()
        LogUtils.logE("Share.get().isCommiss=" + Share.get().isCommiss)
        // The flag is compared as a string, so any value other than "1", including null, takes the
        // fetch branch instead of the web page.
        if ("1" == Share.get().isCommiss) {
            loadWeb(ChenBangHttp.HOST2 + "cowboy-api/commission.html?type=2")
            findViewById<ScrollView>(R.id.sv_isCommiss).visibility = View.GONE
findViewById<WebView>(R.id.web_commission).visibility = View.VISIBLE
findViewById<TextView>(R.id.tv_join_commission).visibility = View.VISIBLE
        } else {
            getMyCommCord()
        }
    }

    /**
     * Registers the same listener on six views. A new clickable view needs both a line here and a
     * matching id branch in onClick.
     */
    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.iv_commission_back).setOnClickListener(this)
findViewById<TextView>(R.id.tv_join_commission).setOnClickListener(this)
findViewById<TextView>(R.id.tv_copy).setOnClickListener(this)
findViewById<TextView>(R.id.tv_seller).setOnClickListener(this)
findViewById<TextView>(R.id.tv_sell_rule).setOnClickListener(this)
findViewById<ImageView>(R.id.iv_commission_share).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.iv_commission_back -> finish()
 // 我申请加入
            R.id.tv_join_commission -> {

                val view = LayoutInflater.from(getMContext()).inflate(R.layout.dialog_common_layout, null)
                val dialog = DialogFactory(getMContext()!!, view, false, true)
                view.findViewById<TextView>(R.id.tv_dialog_context).text = "申请加入云舟优选"
                view.findViewById<TextView>(R.id.tv_dialog_right).setOnClickListener {
                    // The dialog is dismissed right after addCommission is called, whatever the
                    // request's outcome; the result shows up later through that method's callback.
                    addCommission()
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.tv_dialog_left).setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
        // 分享的弹框
            R.id.iv_commission_share -> {
                val view = LayoutInflater.from(getMContext()).inflate(R.layout.dialog_share_commission, null)
                val dialog = DialogFactory(getMContext()!!, view, false, true)
                // bean is set only by getMyCommCord, and initView calls that only when the flag
                // isn't "1". Until it succeeds, the code image and share arguments below are null.
                GlideUtils.getInstance(mContext).loadView(bean?.getCode(), view.findViewById(R.id.iv_code))
                view.findViewById<TextView>(R.id.tv_share_wx).setOnClickListener {
                    LogUtils.logE("bean?.commLink===" + bean?.getCommLink() + ";bean?.shareCart===" + bean?.getShareCart())
                    // Passes the platform constant, a fixed title, the commission link, an empty
                    // string and the share image URL. The two buttons below differ only in the
                    // platform constant.
                    ShareUtils.showShare(mContext, Wechat.NAME, "我的分销", bean?.getCommLink(), "", bean?.getShareCart())
                    dialog.dismiss()
                }

                view.findViewById<TextView>(R.id.tv_share_wx_circle).setOnClickListener {
                    ShareUtils.showShare(mContext, WechatMoments.NAME, "我的分销", bean?.getCommLink(), "", bean?.getShareCart())
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.tv_share_qq).setOnClickListener {
                    ShareUtils.showShare(mContext, QQ.NAME, "我的分销", bean?.getCommLink(), "", bean?.getShareCart())
                    dialog.dismiss()
                }

                view.findViewById<TextView>(R.id.tv_save_photo).setOnClickListener {
                    // The share dialog stays open here. If permission is missing, the download
                    // waits for onRequestPermissionsResult, which uses the request code below.
                    if (ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                MY_PERMISSIONS_REQUEST_CALL_PHONE2)
                    } else {
                        // Android version is lesser than 6.0 or the permission is already granted.
                          LogUtils.logE(" bean?.shareCart==" + bean?.getShareCart())
                        DonwloadSaveImg.donwloadImg(mContext, bean?.getShareCart())
                    }


                }

                view.findViewById<TextView>(R.id.tv_dialog_cancle).setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
            //分销管理
            R.id.tv_seller -> {
                openActivity(CommissionManagerActivity::class.java)

            }
        //复制链接
            R.id.tv_copy -> {
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip = ClipData.newPlainText("text", findViewById<TextView>(R.id.tv_commLink).text.toString())
                // The copied text is read from the displayed tv_commLink view, not from bean. It
                // is whatever getMyCommCord last wrote there, or the layout's initial text.
                showToask("复制成功")
                LogUtils.logE("tv_commLink.text.toString()==" + findViewById<TextView>(R.id.tv_commLink).text.toString())
            }
         // 销售规则
            R.id.tv_sell_rule -> {
                val bundle = Bundle()
                bundle.putString("title", "销售规则")
                // Same page as the web view in initView, but with type=0 instead of type=2.
                bundle.putString("url", ChenBangHttp.HOST2 + "cowboy-api/commission.html?type=0")
                openActivity(H5WebActivity::class.java, bundle)

            }
        }
    }

    /**
     * 个人的分销信息
     */
    fun getMyCommCord() {
        val map = HashMap<String, String>()
        // Errors are split by type: 1 shows the server's message, 3 opens the login screen, and
        // any other type is logged and shown as a generic toast.
        ChenBangControllor.getInstance().getMyCommCord(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("分销信息：$data")
                // bean is overwritten even when parsing returns null. The views then keep their
                // previous text, but later share and save actions see null.
                bean = GsonUtils.GsonToBean(data, CommCordBean::class.java)
                if (bean != null) {
                    findViewById<TextView>(R.id.tv_commLink).text = bean?.commLink
                    findViewById<TextView>(R.id.tv_cede).text = bean?.inviteCode
                    GlideUtils.getInstance(mContext).loadView(bean?.code, findViewById<ImageView>(R.id.iv_code))
                    // For example, a total of 5 displays as "已邀请次数5次".
                    findViewById<TextView>(R.id.tv_commissionCount).text = "已邀请次数" + bean?.total + "次"
                }

            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)

                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Shared between the fetch callback, the share dialog and the permission result; it stays null
     * until a fetch succeeds.
     */
    var bean: CommCordBean? = null
    /**
     * 申请加入分销
     */
    fun addCommission() {
        val map = HashMap<String, String>()
        // Sends the stored user id under the key "memgerId" as written.
        map.put("memgerId", Share.get().userId)
        ChenBangControllor.getInstance().addCommission(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                // After a successful join, the scroll view replaces the join page and the apply
                // button is hidden. This callback then requests the commission info to fill the
                // scroll view fields.
                findViewById<ScrollView>(R.id.sv_isCommiss).visibility = View.VISIBLE
                findViewById<WebView>(R.id.web_commission).visibility = View.GONE
                findViewById<TextView>(R.id.tv_join_commission).visibility = View.GONE
                showToask("欢迎您成为云舟优选销售一员")
                // Storing "0" makes the next initView take the fetch branch, since only "1"
                // selects the web page.
                Share.get().saveIsCommiss("0")
                getMyCommCord()
            }

            // Same error split as in getMyCommCord: type 1 message, type 3 login, anything else a
            // generic toast.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)

                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Must stay equal in both places: requestPermissions passes it, and onRequestPermissionsResult
     * matches it to resume the image download.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7

    /**
     * Configures the commission WebView's settings and then loads the given URL; initView calls it
     * only when the stored flag is "1".
     */
    fun loadWeb(url: String) {
        val settings = findViewById<WebView>(R.id.web_commission).settings
        settings.javaScriptEnabled = true// 设置支持JavaScript
        //无网络时优先使用缓存:
        if (PrefUtils.getNetState(MainApplication.getInstance()!!.applicationContext, 0) == 0) {
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        } else {
            settings.cacheMode = WebSettings.LOAD_DEFAULT
        }

        settings.builtInZoomControls = false//不显示缩放按钮
        settings.lightTouchEnabled = true
        settings.setSupportZoom(true)
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(false)//不缓存
        val dir = Environment.getExternalStorageDirectory()
        settings.setAppCachePath(dir.absolutePath + "/wawa")
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.web_commission).loadUrl(url)
    }

    /**
     * 分享
     */
    fun showShare(title: String, url: String, content: String, imgUrl: String) {
        // The same url is used both as the title link and as the shared link.
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // title标题
        oks.setTitle(title)
        // titleUrl 跳转链接
        oks.setTitleUrl(url)
        // text是分享文本
        oks.setText(content)
        // imageUrl是图片的网络路径
        oks.setImageUrl(imgUrl)
        oks.setUrl(url)
        // 启动分享GUI
        oks.show(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {

            MY_PERMISSIONS_REQUEST_CALL_PHONE2 -> {
                // An empty result array, as when the prompt is interrupted, counts as denied. On
                // grant it downloads the same bean image as the direct path in onClick.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DonwloadSaveImg.donwloadImg(mContext, bean?.getShareCart())
                } else {
                    showToask("Permission Denied")
                }

            }
        }
        // Called for every request code, including ones this activity does not handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
