/*
 * Provides one form screen that either adds a family member or edits and deletes an existing one,
 * depending on the "type" intent extra. initView fills the form, and bindEvent routes every row to
 * onClick. onClick opens a picker or editor screen with a "tag" string, and the chosen value comes
 * back through onRefresh under that same tag. On save, the form TextViews are validated and turned
 * into a parameter map, which is sent through ChenBangControllor. Callbacks then notify the family
 * list screens through RefreshListener and finish. The fields type, family, tag, familyType and
 * avatar carry launch data and the picked avatar from setup and onRefresh into the save and delete
 * calls.
 */
package com.calrovel.wmb.ui.activity.mine

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.gingold.basislibrary.utils.BasisTimesUtils
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GlideUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.ImageUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.FamilyBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.setting.SettingAirActivity
import com.calrovel.wmb.ui.activity.mine.setting.SettingSexActivity

class AddFamilyActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * "edit" switches the screen to edit mode; any other value, including the default empty
     * string, means add mode. It is read in initView and checked again when the confirm button is
     * pressed.
     */
    var type = ""
    /**
     * Set only in edit mode, from the "family" extra; its familyId is what update and delete send
     * to the server.
     */
    var family: FamilyBean? = null
    var icon = ""
    /**
     * Title text passed in by the launcher; updateMemberFamily also compares it with "家庭成员" on
     * success.
     */
    var tag = ""
    /**
     * Base64 of the picked avatar image, filled only by the onRefresh "头像" branch; when non-empty,
     * the save methods take the request variant that carries a separate avatar map.
     */
    var avatar = ""
    /**
     * Member type label from the "familyType" extra, shown in tv_familyType; delFamily uses it to
     * choose which list to reload.
     */
    var familyType = ""

    override fun setLayoutId(): Int = R.layout.activity_add_family

    override fun initView() {
        super.initView()
        // A red asterisk is prepended through Html.fromHtml to mark the required fields; these
        // three hints match the phone, name and ID card checks done before saving.
        findViewById<TextView>(R.id.tv_family_peopleName).hint = Html.fromHtml("<font color='#FF0000'>* </font>" + "请填写真实姓名")
        findViewById<TextView>(R.id.tv_familyPhone).hint = Html.fromHtml("<font color='#FF0000'>* </font>" + "用于接收就诊短信")
        findViewById<TextView>(R.id.tv_family_idCard).hint = Html.fromHtml("<font color='#FF0000'>* </font>" + "必填")

        // Title, save button and mode setup run only when the launcher passed a "tag" extra;
        // otherwise the layout defaults stay as they are.
        if (intent.extras.getString("tag") != null) {
            tag = intent.extras.getString("tag")
            findViewById<TextView>(R.id.layout_title).text = tag
            findViewById<TextView>(R.id.layout_confirm).text = "保存"
            findViewById<TextView>(R.id.layout_confirm).visibility = View.VISIBLE
            if (intent.extras.getString("type") != null) {
                type = intent.extras.getString("type")
            }
            // Edit mode needs a Serializable "family" extra; the non-null cast throws if it is
            // absent, and its fields pre-fill every text row.
            if ("edit" == type) {
                family = intent.extras.getSerializable("family") as FamilyBean
                findViewById<RelativeLayout>(R.id.rl_del_family).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_family_peopleName).text = family?.nameZh
                findViewById<TextView>(R.id.tv_family_peopleEnName).text = family?.nameEn
                findViewById<TextView>(R.id.tv_family_idCard).text = family?.paperworkCode
                findViewById<TextView>(R.id.tv_family_HKCard).text = family?.pass
                // Sex code "1" shows "男"; any other value, including null, shows "女". The save
                // methods map this text back the same way ("男" to "1", else "2").
                if ("1" == family?.sex) {
                    findViewById<TextView>(R.id.tv_family_Sex).text = "男"
                } else {
                    findViewById<TextView>(R.id.tv_family_Sex).text = "女"
                }
                findViewById<TextView>(R.id.tv_familyPhone).text = family?.mobile
                findViewById<TextView>(R.id.tv_familyEmail).text = family?.email
                findViewById<TextView>(R.id.tv_familyAddress).text = family?.address
                findViewById<TextView>(R.id.tv_birth).text = family?.birthday
                findViewById<TextView>(R.id.tv_family_passport).text = family?.passport
                // The remote avatar is loaded only when a URL exists, so an empty value leaves the
                // layout's placeholder image.
                if (!family?.avatar.isNullOrEmpty()) {
                    GlideUtils.getInstance(mContext).loadView(family?.avatar, findViewById<SimpleDraweeView>(R.id.sdv_familyAir))
                }

                // This label is the text the confirm branch compares with "家庭成员" to choose member
                // type "1" or "2".
                if (intent.extras.getString("familyType") != null) {
                    familyType = intent.extras.getString("familyType")
                    findViewById<TextView>(R.id.tv_familyType).text = familyType
                }
            } else {
                // Add mode hides the birthday row and the delete row; tv_birth is then left unset
                // unless the layout gives it text.
                findViewById<LinearLayout>(R.id.ll_birth).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_del_family).visibility = View.GONE
            }
        }
    }

    /**
     * Every tappable row and button shares this activity as its listener, so all taps are
     * dispatched by view id in onClick.
     */
    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.layout_confirm).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_family_peopleName).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_family_peopleEnName).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_family_idCard).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_family_HKCard).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_family_passport).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_family_Sex).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_familyPhone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_familyEmail).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_familyAddress).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_familyDel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_birth).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_settingAir).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_familyType).setOnClickListener(this)
    }

    /**
     * Each field row opens an editor screen with a "tag" naming the field, and the edited value
     * returns through onRefresh under that same string. The tag strings here and the cases in
     * onRefresh must match exactly. For example, tapping ll_familyEmail sends "邮箱", and onRefresh
     * "邮箱" writes tv_familyEmail.
     */
    override fun onClick(v: View?) {
        var bundle: Bundle
        when (v?.id) {
            R.id.layout_back -> {
                finish()
            }
            R.id.ll_family_peopleName -> {
                bundle = Bundle()
                bundle.putString("tag", "姓名")
                openActivity(EditFamilyActivity::class.java, bundle)
            }
            R.id.ll_family_peopleEnName -> {
                bundle = Bundle()
                bundle.putString("tag", "英文名")
                openActivity(EditFamilyActivity::class.java, bundle)
            }
            R.id.ll_family_idCard -> {
                bundle = Bundle()
                bundle.putString("tag", "身份证号码")
                openActivity(EditFamilyActivity::class.java, bundle)
            }
            R.id.ll_family_HKCard -> {
                bundle = Bundle()
                bundle.putString("tag", "港澳通行证")
                openActivity(EditFamilyActivity::class.java, bundle)
            }
            R.id.ll_family_passport -> {
                bundle = Bundle()
                bundle.putString("tag", "护照")
                openActivity(EditFamilyActivity::class.java, bundle)
            }
            R.id.ll_familyPhone -> {
                bundle = Bundle()
                bundle.putString("tag", "手机号码")
                openActivity(EditFamilyActivity::class.java, bundle)
            }
            R.id.ll_familyEmail -> {
                bundle = Bundle()
                bundle.putString("tag", "邮箱")
                openActivity(EditFamilyActivity::class.java, bundle)
            }
            R.id.ll_familyAddress -> {
                bundle = Bundle()
                bundle.putString("tag", "住址")
                openActivity(EditFamilyActivity::class.java, bundle)
            }
            // The member type is picked in FamilyTypeActivity and comes back under "成员身份", which
            // overwrites tv_familyType.
            R.id.ll_familyType -> {
                bundle = Bundle()
                bundle.putString("tag", "成员身份")
                openActivity(FamilyTypeActivity::class.java, bundle)
            }
            R.id.ll_birth -> {
                showYearMonthDayPicker()
            }
            // The current type label decides the code: "家庭成员" gives "1", and any other text,
            // including an empty label, gives "2". The type field picks update for "edit" and add
            // otherwise.
            R.id.layout_confirm -> {
                if ("edit" == type) {
                    if (findViewById<TextView>(R.id.tv_familyType).text.toString() == "家庭成员") {
                        updateMemberFamily("1")
                    } else {
                        updateMemberFamily("2")
                    }
                } else {
                    if (findViewById<TextView>(R.id.tv_familyType).text.toString() == "家庭成员") {
                        addFamily("1")
                    } else {
                        addFamily("2")
                    }
                }
            }
            // The avatar picker is opened with tag "family"; the onRefresh "头像" branch expects the
            // result as a Uri.
            R.id.ll_settingAir -> {
                bundle = Bundle()
                bundle.putString("tag", "family")
                openActivity(SettingAirActivity::class.java, bundle)

            }
            // The chosen sex text returns under "性别", and the save methods compare that text with
            // "男".
            R.id.ll_family_Sex -> {
                bundle = Bundle()
                bundle.putString("tag", "性别")
                openActivity(SettingSexActivity::class.java, bundle)
            }
            // Delete runs straight away with no confirmation step.
            R.id.tv_familyDel -> {
                delFamily()
            }
        }

    }


    /**
     * Receives values pushed back from the picker and editor screens, keyed by the tag strings
     * sent in onClick; tags not listed here are ignored by the when.
     */
    override fun onRefresh(tag: String?, any: Any?) {
        super.onRefresh(tag, any)
        when (tag) {
            "头像" -> {
                // The Uri is opened through the ContentResolver and decoded into a Bitmap, which
                // is shown at once and kept as Base64 in avatar for the next save; the cast throws
                // if the value is not a Uri.
                var bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(any as Uri))
                findViewById<SimpleDraweeView>(R.id.sdv_familyAir).setImageBitmap(bitmap)
                avatar = ImageUtils.bitmapToBase64(bitmap)
            }
            "姓名" -> {
                // Kotlin's toString on a null Any? returns the text "null", so a null value would
                // be written into the field as that word.
                findViewById<TextView>(R.id.tv_family_peopleName).text = any.toString()
            }

            "英文名" -> {
                findViewById<TextView>(R.id.tv_family_peopleEnName).text = any.toString()
            }
            "性别" -> {
                findViewById<TextView>(R.id.tv_family_Sex).text = any.toString()
            }
            "手机号码" -> {
                findViewById<TextView>(R.id.tv_familyPhone).text = any.toString()
            }
            "邮箱" -> {
                findViewById<TextView>(R.id.tv_familyEmail).text = any.toString()
            }
            "住址" -> {
                findViewById<TextView>(R.id.tv_familyAddress).text = any.toString()
            }
            "身份证号码" -> {
                findViewById<TextView>(R.id.tv_family_idCard).text = any.toString()
            }
            "港澳通行证" -> {
                findViewById<TextView>(R.id.tv_family_HKCard).text = any.toString()
            }
            "护照" -> {
                findViewById<TextView>(R.id.tv_family_passport).text = any.toString()
            }
            "成员身份" -> {
                // This label later chooses the member type code, so any text other than "家庭成员" is
                // saved as type "2".
                findViewById<TextView>(R.id.tv_familyType).text = any.toString()
            }

        }
    }

    private fun showYearMonthDayPicker() {
        BasisTimesUtils.showDatePickerDialog(mContext, BasisTimesUtils.THEME_HOLO_DARK, "请选择年月日", 2015, 1, 1, object : BasisTimesUtils.OnDatePickerListener {
            override fun onConfirm(year: Int, month: Int, day: Int) {
                // Parts are joined without zero padding: a year, month 3 and day 7 become
                // "<year>-3-7", and this exact string is sent as birthday.
                findViewById<TextView>(R.id.tv_birth).text = year.toString() + "-" + month + "-" + day
            }

            override fun onCancel() {

            }

        })
    }

    /**
     * 添加家庭成员
     */
    fun addFamily(type: String) {

        // The checks run in the order phone, name, ID card, and the first empty one shows its
        // toast and stops the save. Phone and name are trimmed, but the ID card is not, so an ID
        // of only spaces passes.
        var mobile = findViewById<TextView>(R.id.tv_familyPhone).text.toString().trim()
        if (mobile.isEmpty()) {
            showToask("请输入手机号")
            return
        }

        var name = findViewById<TextView>(R.id.tv_family_peopleName).text.toString().trim()
        if (name.isEmpty()) {
            showToask("请填写姓名")
            return
        }

        var idCard = findViewById<TextView>(R.id.tv_family_idCard).text.toString()
        if (idCard.isEmpty()) {
            showToask("请输入身份证")
            return
        }
        // Required keys are always set; the optional ones below are added only when non-empty, so
        // a blank field leaves its key out instead of sending an empty string.
        var params = HashMap<String, String>()
        params["type"] = type// 1：家庭成员，其余为 2
        params["mobile"] = mobile// 手机号码
        params["nameZh"] = name
        // Any sex text other than "男", including an unset label, is sent as "2".
        params["sex"] = if (findViewById<TextView>(R.id.tv_family_Sex).text.toString() == "男") "1" else "2" // 性别
        // The document type is fixed at "1", so the ID card number is always sent as paperworkCode
        // with that type.
        params["paperworkType"] = "1"// 证件类型
        params["paperworkCode"] = idCard // 证件号码

        var tempStr = findViewById<TextView>(R.id.tv_family_peopleEnName).text.toString()
        if (tempStr.isNotEmpty()) {
            params["nameEn"] = tempStr// 英文名
        }

        var tempEmail = findViewById<TextView>(R.id.tv_familyEmail).text.toString()
        if (tempEmail.isNotEmpty()) {
            params["email"] = tempEmail// 邮箱
        }

        var tempBirth = findViewById<TextView>(R.id.tv_birth).text.toString()
        if (tempBirth.isNotEmpty()) {
            params["birthday"] = tempBirth// 出生日期 年月日
        }

        var tempHKCard = findViewById<TextView>(R.id.tv_family_HKCard).text.toString()
        if (tempHKCard.isNotEmpty()) {
            params["pass"] = tempHKCard // 港澳通行证
        }

        var tempPass = findViewById<TextView>(R.id.tv_family_passport).text.toString()
        if (tempPass.isNotEmpty()) {
            params["passport"] = tempPass // 护照

        }

        var tempAddress = findViewById<TextView>(R.id.tv_familyAddress).text.toString()
        if (tempAddress.isNotEmpty()) {
            params["address"] = tempAddress// 地址
        }

        // The avatar goes in its own map: a non-empty avatar uses addMemberFamily2 with both maps,
        // otherwise addMemberFamily sends only the text parameters.
        var param = HashMap<String,String>()
        if(avatar.isNotEmpty()){

            param ["avatar"] = avatar
            LogUtils.logE("头像2" + avatar)
            ChenBangControllor.getInstance().addMemberFamily2(HashMapUtils.getHashMap(params),param ,getActivity(), object : OnBaseDataListener<String> {
                // Both lists are notified because the new member may belong to either type; the
                // screen then closes.
                override fun onNewData(baseData: String?) {
                    showToask("添加成功")
                    RefreshListener.onNotity("FamilyFragment")
                    RefreshListener.onNotity("FamilyOtherFragment")
                    finish()
                }

                // Error type 1 shows the server's message, type 3 opens the login screen without
                // finishing this one, and any other type logs the message and shows a generic
                // toast.
                override fun onError(type: Int, errorMsg: String?) {
                    when (type) {
                        1 -> {
                            ToastUtil.getInstance(getActivity()).shortToast(errorMsg)
                        }
                        3 -> {
                            openActivity(AccountLoginActivity::class.java)
                        }
                        else -> {
                            LogUtils.logE(errorMsg)
                            ToastUtil.getInstance(getActivity()).shortToast("数据异常")
                        }
                    }
                }

            })
        }else{
            // Same success and error handling as the avatar branch above, minus the avatar map.
            ChenBangControllor.getInstance().addMemberFamily(HashMapUtils.getHashMap(params), getActivity(), object : OnBaseDataListener<String> {
                override fun onNewData(baseData: String?) {
                    showToask("添加成功")
                    RefreshListener.onNotity("FamilyFragment")
                    RefreshListener.onNotity("FamilyOtherFragment")
                    finish()
                }

                override fun onError(type: Int, errorMsg: String?) {
                    when (type) {
                        1 -> {
                            ToastUtil.getInstance(getActivity()).shortToast(errorMsg)
                        }
                        3 -> {
                            openActivity(AccountLoginActivity::class.java)
                        }
                        else -> {
                            LogUtils.logE(errorMsg)
                            ToastUtil.getInstance(getActivity()).shortToast("数据异常")
                        }
                    }
                }

            })
        }




    }

    /**
     * 更新家庭成员信息
     */
    fun updateMemberFamily(type: String) {
        // Update uses the same validation order as add: phone, then name, then an untrimmed ID
        // card, each stopping with a toast.
        var mobile = findViewById<TextView>(R.id.tv_familyPhone).text.toString().trim()
        if (mobile.isEmpty()) {
            showToask("请输入手机号")
            return
        }

        var name = findViewById<TextView>(R.id.tv_family_peopleName).text.toString().trim()
        if (name.isEmpty()) {
            showToask("请填写姓名")
            return
        }

        var sex = findViewById<TextView>(R.id.tv_family_Sex).text.toString().trim()
        var idCard = findViewById<TextView>(R.id.tv_family_idCard).text.toString()
        if (idCard.isEmpty()) {
            showToask("请输入身份证")
            return
        }
        // Unlike add, the address is always sent on update, even when empty, so clearing the field
        // clears it on the server.
        var address = findViewById<TextView>(R.id.tv_familyAddress).text.toString()

        var params = HashMap<String, String>()
        params["type"] = type// 1：家庭成员，其余为 2
        params["mobile"] = mobile// 手机号码
        params["nameZh"] = name
        params["sex"] = if (sex == "男") "1" else "2" // 性别
        params["paperworkType"] = "1"// 证件类型
        params["paperworkCode"] = idCard // 证件号码

        params["address"] = address.toString()// 地址

        // The id comes from the family extra; with no family set, string concatenation yields the
        // text "null".
        params["familyId"] = "" + family?.familyId // 家庭成员ID


        // On update the English name, email, birthday, HK/Macau pass and passport are optional,
        // sent only when filled in.
        var tempStr = findViewById<TextView>(R.id.tv_family_peopleEnName).text.toString()
        if (tempStr.isNotEmpty()) {
            params["nameEn"] = tempStr// 英文名
        }

        var tempEmail = findViewById<TextView>(R.id.tv_familyEmail).text.toString()
        if (tempEmail.isNotEmpty()) {
            params["email"] = tempEmail// 邮箱
        }

        var tempBirth = findViewById<TextView>(R.id.tv_birth).text.toString()
        if (tempBirth.isNotEmpty()) {
            params["birthday"] = tempBirth// 出生日期 年月日
        }

        var tempHKCard = findViewById<TextView>(R.id.tv_family_HKCard).text.toString()
        if (tempHKCard.isNotEmpty()) {
            params["pass"] = tempHKCard // 港澳通行证
        }

        var tempPass = findViewById<TextView>(R.id.tv_family_passport).text.toString()
        if (tempPass.isNotEmpty()) {
            params["passport"] = tempPass // 护照
        }

        var param = HashMap<String,String>()
        // Here the non-"2" updateMemberFamily call carries the avatar map and updateMemberFamily2
        // sends text only, the reverse of the naming used by the two add calls.
        if(!avatar.isNullOrEmpty()){

            param ["avatar"] = avatar
            LogUtils.logE("头像2" + avatar)
            LogUtils.logE("头像3" + family?.avatar)
            ChenBangControllor.getInstance().updateMemberFamily(HashMapUtils.getHashMap(params),param ,getActivity(), object : OnBaseDataListener<String> {
                override fun onNewData(baseData: String?) {
                    showToask("更新成功")
                    // After the tag-based notify, both lists are notified again unconditionally,
                    // so every successful update reloads both FamilyFragment and
                    // FamilyOtherFragment.
                    if ("家庭成员" == tag) {
                        RefreshListener.onNotity("FamilyFragment")
                    } else {
                        RefreshListener.onNotity("FamilyOtherFragment")
                    }
                    RefreshListener.onNotity("FamilyFragment")
                    RefreshListener.onNotity("FamilyOtherFragment")
                    finish()
                }

                // Error codes are handled the same way as in addFamily: 1 shows the message, 3
                // opens login, and others log and show a generic toast.
                override fun onError(type: Int, errorMsg: String?) {
                    when (type) {
                        1 -> {
                            ToastUtil.getInstance(getActivity()).shortToast(errorMsg)
                        }
                        3 -> {
                            openActivity(AccountLoginActivity::class.java)
                        }
                        else -> {
                            LogUtils.logE(errorMsg)
                            ToastUtil.getInstance(getActivity()).shortToast("数据异常")
                        }
                    }
                }

            })
        }else{
            // Without a new avatar the update sends only the text parameters, so the stored avatar
            // is not part of this request.
            ChenBangControllor.getInstance().updateMemberFamily2(HashMapUtils.getHashMap(params), getActivity(), object : OnBaseDataListener<String> {
                override fun onNewData(baseData: String?) {
                    showToask("更新成功")
                    if ("家庭成员" == tag) {
                        RefreshListener.onNotity("FamilyFragment")
                    } else {
                        RefreshListener.onNotity("FamilyOtherFragment")
                    }
                    RefreshListener.onNotity("FamilyFragment")
                    RefreshListener.onNotity("FamilyOtherFragment")
                    finish()
                }

                override fun onError(type: Int, errorMsg: String?) {
                    when (type) {
                        1 -> {
                            ToastUtil.getInstance(getActivity()).shortToast(errorMsg)
                        }
                        3 -> {
                            openActivity(AccountLoginActivity::class.java)
                        }
                        else -> {
                            LogUtils.logE(errorMsg)
                            ToastUtil.getInstance(getActivity()).shortToast("数据异常")
                        }
                    }
                }

            })
        }


    }

    /**
     * 删除家庭成员信息
     */
    fun delFamily() {
        // Only the family id is sent; it is built the same way as in updateMemberFamily, so a
        // missing family gives the text "null".
        var params = HashMap<String, String>()
        params["familyId"] = "" + family?.familyId // 家庭成员ID

        ChenBangControllor.getInstance().delMemberFamily(HashMapUtils.getHashMap(params), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(baseData: String?) {
                showToask("删除成功")
                // After deleting, only the list of the member's type is notified: "家庭成员"
                // reloads FamilyFragment, and any other type reloads FamilyOtherFragment.
                if ("家庭成员" == familyType) {
                    RefreshListener.onNotity("FamilyFragment")
                } else {
                    RefreshListener.onNotity("FamilyOtherFragment")
                }
                finish()
            }

            // Failure leaves the screen open with the same error handling by code: 1 shows the
            // message, 3 opens login, and others log and toast.
            override fun onError(type: Int, errorMsg: String?) {
                when (type) {
                    1 -> {
                        ToastUtil.getInstance(getActivity()).shortToast(errorMsg)
                    }
                    3 -> {
                        openActivity(AccountLoginActivity::class.java)
                    }
                    else -> {
                        LogUtils.logE(errorMsg)
                        ToastUtil.getInstance(getActivity()).shortToast("数据异常")
                    }
                }
            }

        })
    }
}
