/*
 * Runs a screen that adds or edits a delivery address, switching between the two modes on the
 * "flag" intent extra that initView reads. Region picking goes through an AddressSelector shown in
 * a BottomDialog, and the activity itself serves as its AddressProvider, fetching each level
 * through getArea. The provinceId, cityId and areaId fields are shared state: the edit-mode
 * prefill or the selector callback writes them, and confirmAddress or updateAddress sends them. A
 * successful add, update or delete notifies the "SettingAddressActivity" refresh listener and
 * finishes; error type 3 opens AccountLoginActivity.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import chihane.jdaddressselector.AddressProvider
import chihane.jdaddressselector.AddressSelector
import chihane.jdaddressselector.BottomDialog
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.utils.ValidatorUtil
import com.calrovel.widget.SwitchView
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AddressBean
import com.calrovel.wmb.bean.AreaBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

/**
 * Implements AddressProvider so the selector can request each address level from this activity
 * when it needs it.
 */
class SettingAddressEditActivity : BaseSwipeBackActivity(), View.OnClickListener, AddressProvider {

    /**
     * Filled only in edit mode from the "address" extra. In add mode it stays null, and the add
     * path never reads it.
     */
    var address: AddressBean? = null
    /**
     * Region ids start at -1 for "not chosen". If the user never picks a region in add mode, they
     * are sent as "-1".
     */
    private var cityId: Long = -1
    private var areaId: Long = -1
    private var provinceId: Long = -1
    /**
     * "1" selects add mode. Any other value, including this empty default when the extra is
     * absent, sends the confirm button to updateAddress.
     */
    var flag:String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_setting_address_edit
    }

    override fun initView() {
        super.initView()
        // The default-address switch starts opened, so a new address is marked as default unless
        // the user turns it off.
        var sv = findViewById(R.id.sv_default_address) as SwitchView
        sv.isOpened = true
        (findViewById(R.id.sv_default_address) as SwitchView).setEnable(true)
        (findViewById(R.id.sv_default_address) as SwitchView).setOpenColor(resources.getColor(R.color.c66B72A))
        // With no "flag" extra, neither branch runs, and the screen keeps an empty form under the
        // layout's own title.
        if (intent.extras.getString("flag") != null) {
            flag = intent.extras.getString("flag")
            if ("1"== flag) {
                (findViewById(R.id.tv_address_title) as TextView).text = "添加地址"
            } else {
                (findViewById(R.id.tv_address_title) as TextView).text = "编辑地址"
                address = intent.extras.getSerializable("address") as AddressBean
                (findViewById(R.id.tv_delete_address) as TextView).visibility = View.VISIBLE
                (findViewById(R.id.et_address_people) as EditText).setText(address?.person)
                (findViewById(R.id.et_address_phone) as EditText).setText(address?.mobPhone)
                (findViewById(R.id.tv_address_area) as TextView).text = address?.areaInfo
                (findViewById(R.id.et_address) as EditText).setText(address?.address)
                (findViewById(R.id.et_zipCode) as EditText).setText(address?.zipCode)
                // These prefilled ids keep the original region when the user saves without opening
                // the selector again. The !! calls require the bean to carry all three ids.
                areaId = address?.areaId!!
                cityId = address?.cityId!!
                provinceId = address?.provinceId!!
                // "0" marks the default here too, matching the encoding used when the form is
                // sent.
                if ("0" == address?.isDefault) {
                    sv = findViewById(R.id.sv_default_address) as SwitchView
                    sv.isOpened = true
                } else {
                    sv = findViewById(R.id.sv_default_address) as SwitchView
                    sv.isOpened = false
                }
            }
        }
    }

    /**
     * Routes the four clickable views to onClick on this activity.
     */
    override fun bindEvent() {
        super.bindEvent()
        (findViewById(R.id.ll_address_area) as LinearLayout).setOnClickListener(this)
        (findViewById(R.id.iv_settingAddress_edit_back) as ImageView).setOnClickListener(this)
        (findViewById(R.id.tv_settingAddress_edit_confirm) as TextView).setOnClickListener(this)
        (findViewById(R.id.tv_delete_address) as TextView).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_settingAddress_edit_back ->{
                finish()
            }
            R.id.ll_address_area ->{
                // Closes the soft keyboard first so it does not stay over the bottom dialog.
                hideSoftKeyBoard()
                initAddressSeletor()
            }
            R.id.tv_settingAddress_edit_confirm ->{
                // The mode chosen in initView decides whether this creates a new address or
                // updates the current one.
                if ("1" == flag) {
                    confirmAddress()
                } else {
                    // The id is turned into a string by concatenation before it is sent as the
                    // "addressId" field.
                    updateAddress("" + address?.addressId)
                    LogUtils.logE("id===" + address?.addressId)
                }
            }
            R.id.tv_delete_address ->{
                // The id goes to delAddress as the "ids" request field.
                delAddress("" + address?.addressId)
            }
        }
    }

    /**
     * The selector calls these four callbacks as the user drills down, passing the id of the level
     * just chosen. Provinces need no parent id.
     */
    override fun provideProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>?) {
        getProvinces(addressReceiver)
    }

    override fun provideCitiesWith(provinceId: Int, addressReceiver: AddressProvider.AddressReceiver<City>?) {
        getCities(provinceId, addressReceiver)
    }

    override fun provideCountiesWith(cityId: Int, addressReceiver: AddressProvider.AddressReceiver<County>?) {
        getCounties(cityId, addressReceiver)
    }

    override fun provideStreetsWith(countyId: Int, addressReceiver: AddressProvider.AddressReceiver<Street>?) {
        getStreets(countyId, addressReceiver)
    }

    /**
     * Checks fields in a fixed order: name, phone, area text, detail address. The first failure
     * shows a toast and returns before any request. The area check reads the displayed text, not
     * the stored ids.
     */
    fun confirmAddress() {
        val personName = (findViewById(R.id.et_address_people) as EditText).text.toString().trim()
        if (personName.isEmpty()) {
            showToask("请填写收货人")
            return
        }
        val personPhone = (findViewById(R.id.et_address_phone) as EditText).text.toString()
        if (!ValidatorUtil.isMobile(personPhone)) {
            showToask("请输入正确手机号")
            return
        }
        val area = (findViewById(R.id.tv_address_area) as TextView).text.toString()
        if (area.isEmpty()) {
            showToask("请选择所在区域")
            return
        }
        val address = (findViewById(R.id.et_address) as EditText).text.toString().trim()
        if (address.isEmpty()) {
            showToask("请输入详细地址")
            return
        }

        // The zip code is optional and is added to the map only when non-empty.
        val zipCode = (findViewById(R.id.et_zipCode) as EditText).text.toString()

        val hashMap = HashMap<String,String>()

        hashMap["person"] = personName

        hashMap["mobPhone"] = personPhone

        // Ids are sent as decimal strings, for example areaId 1024 becomes "1024".
        hashMap["provinceId"] = "" + provinceId

        hashMap["cityId"] = "" + cityId
        hashMap["areaId"] = "" + areaId

        hashMap["areaInfo"] = area

        hashMap["address"] = address

        if (zipCode.length > 0) {
            hashMap["zipCode"] = zipCode
        }

        // "0" marks the default address
        if ((findViewById(R.id.sv_default_address) as SwitchView).isOpened) {
            hashMap["isDefault"] = "0"
        } else {
            hashMap["isDefault"] = "1"
        }
        // On success, the list screen is told to refresh before this one closes.
        ChenBangControllor.getInstance().addAddress(HashMapUtils.getHashMap(hashMap), activity, object : OnBaseDataListener<String> {

            override fun onNewData(t: String?) {
                showToask("添加成功")
                RefreshListener.onNotity("SettingAddressActivity")
                finish()
            }

            override fun onError(type: Int, error: String?) {
                // Type 1 shows the server's message, type 3 opens login, and any other type is
                // only logged.
                when (type) {
                    1 -> showToask(error.toString())
                    3 -> openActivity(AccountLoginActivity::class.java)
                    else -> LogUtils.logE(error)
                }
            }
        })
    }

    /**
     * Builds a new selector and dialog on each tap, so nothing from an earlier pick is reused
     * apart from the id fields.
     */
    fun initAddressSeletor() {
        val selector = AddressSelector(mContext)
        selector.setAddressProvider(this)
        val view = selector.view
        val bottomDialog = BottomDialog(this)
        bottomDialog.setContentView(view)
        bottomDialog.show()

        // Any level may arrive null. A missing province or city leaves its earlier id unchanged,
        // while a missing county resets areaId to -1.
        selector.setOnAddressSelectedListener { province, city, county, street ->
            var provinceName = ""
            var cityName = ""
            var countyName = ""
            var streetName = ""
            if (province != null) {
                provinceName = province!!.name
                provinceId = province!!.id.toLong()
            }
            if (city != null) {
                cityName = city!!.name
                cityId = city!!.id.toLong()
            }

            if (county != null) {
                countyName = county!!.name
                areaId = county!!.id.toLong()
            } else {
                areaId = -1
            }
            if (street != null) {
                streetName = street!!.name
            }
            (findViewById(R.id.tv_address_area) as TextView).text = provinceName + cityName + countyName + streetName
            bottomDialog.dismiss()
        }
    }

    /**
     * Sends an empty parameter map, with no parentId, to request the top level.
     */
    fun getProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>?) {
        val hashMap = HashMap<String,String>()
        ChenBangControllor.getInstance().getArea(hashMap, activity, object : OnBaseDataListener<String> {

            override fun onNewData(t: String?) {
                // Parses the response into AreaBean entries and maps each one's areaId (narrowed
                // with toInt) and areaName onto a selector model.
                val list = GsonUtils.GsonToList<AreaBean>(t, object : TypeToken<List<AreaBean>>() {

                })

                val mItems = ArrayList<Province>()
                if (!list.isEmpty()) {
                    for (i in list.indices) {
                        val item = Province()
                        item.id = list[i].areaId.toInt()
                        item.name = list[i].areaName
                        mItems.add(item)
                    }
                    // Both branches send the list, so an empty response still passes an empty list
                    // to the selector.
                    addressReceiver?.send(mItems)
                } else {
                    addressReceiver?.send(mItems)
                }
            }

            // No list is sent on error, so the selector gets nothing for this level. Type 1 shows
            // the server message; any other type logs and shows a generic toast.
            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Same request as getProvinces, with the chosen province id sent as "parentId".
     */
    fun getCities(parentId: Int, addressReceiver: AddressProvider.AddressReceiver<City>?) {
        val hashMap = HashMap<String,String>()
        hashMap["parentId"] = "" + parentId
        ChenBangControllor.getInstance().getArea(hashMap, activity, object : OnBaseDataListener<String> {

            override fun onNewData(t: String?) {
                val list = GsonUtils.GsonToList<AreaBean>(t, object : TypeToken<List<AreaBean>>() {

                })

                val mItems = ArrayList<City>()
                if (!list.isEmpty()) {
                    for (i in list.indices) {
                        val item = City()
                        item.id = list[i].areaId.toInt()
                        item.name = list[i].areaName
                        mItems.add(item)
                    }
                    addressReceiver?.send(mItems)
                } else {
                    addressReceiver?.send(mItems)
                }
            }

            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Loads the counties under the given city id. Their ids become areaId once a county is picked.
     */
    fun getCounties(parentId: Int, addressReceiver: AddressProvider.AddressReceiver<County>?) {
        val hashMap = HashMap<String,String>()
        hashMap["parentId"] = "" + parentId
        ChenBangControllor.getInstance().getArea(hashMap, activity, object : OnBaseDataListener<String> {

            override fun onNewData(t: String?) {
                val list = GsonUtils.GsonToList<AreaBean>(t, object : TypeToken<List<AreaBean>>() {

                })

                val mItems = ArrayList<County>()
                if (!list.isEmpty()) {
                    for (i in list.indices) {
                        val item = County()
                        item.id = list[i].areaId.toInt()
                        item.name = list[i].areaName
                        mItems.add(item)
                    }
                    addressReceiver?.send(mItems)
                } else {
                    addressReceiver?.send(mItems)
                }
            }

            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Loads the streets under a county. Only the street name is kept; no street id is stored or
     * sent.
     */
    fun getStreets(parentId: Int, addressReceiver: AddressProvider.AddressReceiver<Street>?) {
        val hashMap = HashMap<String,String>()
        hashMap["parentId"] = "" + parentId
        ChenBangControllor.getInstance().getArea(hashMap, activity, object : OnBaseDataListener<String> {

            override fun onNewData(t: String?) {
                val list = GsonUtils.GsonToList<AreaBean>(t, object : TypeToken<List<AreaBean>>() {

                })

                val mItems = ArrayList<Street>()
                if (!list.isEmpty()) {
                    for (i in list.indices) {
                        val item = Street()
                        item.id = list[i].areaId.toInt()
                        item.name = list[i].areaName
                        mItems.add(item)
                    }
                    addressReceiver?.send(mItems)
                } else {
                    addressReceiver?.send(mItems)
                }
            }

            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Sends the id under the key "ids". On success it refreshes the list screen and closes, like
     * the add and update paths.
     */
    fun delAddress(ids: String) {
        val hashMap = HashMap<String,String>()
        hashMap["ids"] = ids
        ChenBangControllor.getInstance().delAddress(HashMapUtils.getHashMap(hashMap), activity, object : OnBaseDataListener<String> {

            override fun onNewData(t: String?) {
                showToask("删除成功")
                RefreshListener.onNotity("SettingAddressActivity")
                finish()
            }

            // Unlike the region loaders, this handles type 3 by opening the login screen.
            override fun onError(type: Int, error: String?) {
                if (type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                }else if (type == 3){
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                }

            }
        })

    }

    /**
     * Runs the same validation and field mapping as confirmAddress, and adds the id under
     * "addressId" so the server can tell which record to change.
     */
    fun updateAddress(ids: String) {
        val personName = (findViewById(R.id.et_address_people) as EditText).text.toString().trim()
        if (personName.isEmpty()) {
            showToask("请填写收货人")
            return
        }
        val personPhone = (findViewById(R.id.et_address_phone) as EditText).text.toString()
        if (!ValidatorUtil.isMobile(personPhone)) {
            showToask("请输入正确手机号")
            return
        }
        val area = (findViewById(R.id.tv_address_area) as TextView).text.toString()
        if (area.isEmpty()) {
            showToask("请选择所在区域")
            return
        }
        val address = (findViewById(R.id.et_address) as EditText).text.toString().trim()
        if (address.isEmpty()) {
            showToask("请输入详细地址")
            return
        }
        val zipCode = (findViewById(R.id.et_zipCode) as EditText).text.toString()
        val hashMap = HashMap<String,String>()

        // In edit mode this is the addressId of the bean from initView.
        hashMap["addressId"] = ids

        hashMap["person"] = personName

        hashMap["mobPhone"] = personPhone

        hashMap["provinceId"] = "" + provinceId

        hashMap["cityId"] = "" + cityId
        hashMap["areaId"] = "" + areaId

        hashMap["areaInfo"] = area

        hashMap["address"] = address

        if (zipCode.length > 0) {
            hashMap["zipCode"] = zipCode
        }

        // The switch state maps to "0" when opened and "1" when closed, the same as on the add
        // path.
        if ((findViewById(R.id.sv_default_address) as SwitchView).isOpened) {
            hashMap["isDefault"] = "0"
        } else {
            hashMap["isDefault"] = "1"
        }
        ChenBangControllor.getInstance().updateAddress(HashMapUtils.getHashMap(hashMap), activity, object : OnBaseDataListener<String> {

            override fun onNewData(t: String?) {
                showToask("更新成功")
                RefreshListener.onNotity("SettingAddressActivity")
                finish()
            }

            // Matches delAddress: type 1 shows the message, type 3 opens login, and anything else
            // logs and shows a generic toast.
            override fun onError(type: Int, error: String?) {
                when (type) {
                    1 -> ToastUtil.getInstance(activity).shortToast(error)
                    3 -> openActivity(AccountLoginActivity::class.java)
                    else -> {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }
            }
        })
    }
}
