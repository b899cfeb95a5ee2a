/*
 * Runs a city partner application form: it checks the typed fields, asks for an SMS code and sends
 * the application, and it feeds a cascading province, city, county and street picker from the area
 * endpoint. Tapping the area row opens a bottom dialog whose AddressSelector uses this activity as
 * its AddressProvider. Each provide method calls a get method, which calls getArea with the parent
 * id and turns each AreaBean into the picker's model. A finished pick stores ids and names in the
 * fields and writes the label that addPartnerApplication later reads and submits.
 */
package com.calrovel.wmb.ui.activity.mine

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import chihane.jdaddressselector.AddressProvider
import chihane.jdaddressselector.AddressSelector
import chihane.jdaddressselector.BottomDialog
import chihane.jdaddressselector.OnAddressSelectedListener
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street

import com.google.gson.reflect.TypeToken
import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.CountDownTimerUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AreaBean
import com.calrovel.wmb.net.ChenBangControllor

/**
 * 城市合伙人-提交申请界面
 */
class CityPartnerActivity : BaseSwipeBackActivity(), View.OnClickListener,AddressProvider {
    /**
     * The selector calls these four methods as the user moves down a level; each one answers
     * later, from the network callback, through addressReceiver.
     */
    override fun provideProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>?) {
        getProvinces(addressReceiver)
    }

    /**
     * parentId is the id of the item picked one level up, the same id that getProvinces or
     * getCities copied from AreaBean.areaId.
     */
    override fun provideCitiesWith(parentId: Int, addressReceiver: AddressProvider.AddressReceiver<City>?) {
        getCities(parentId, addressReceiver)
    }

    override fun provideCountiesWith(parentId: Int, addressReceiver: AddressProvider.AddressReceiver<County>?) {
        getCounties(parentId, addressReceiver)
    }

    override fun provideStreetsWith(parentId: Int, addressReceiver: AddressProvider.AddressReceiver<Street>?) {
        getStreets(parentId, addressReceiver)
    }

    /**
     * Each id is -1 until a pick sets it, and it is submitted as the string "-1" in that case.
     */
    private var provinceId: Long = -1
    private var cityId: Long = -1
    private var areaId: Long = -1
    /**
     * The names start as "" and are kept across picks; only areaName is reset when a pick has no
     * county.
     */
    var provinceName: String = ""
    var cityName: String = ""
    var areaName: String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_city_partner
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.layout_title).setText("城市合伙人")
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_city_partner_confirm).setOnClickListener(this)
        // All four views send their clicks to onClick below, which tells them apart by view id.
        findViewById<LinearLayout>(R.id.ll_choose_area).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_msgCode).setOnClickListener(this);
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.getId()) {
            R.id.layout_back -> finish()

            R.id.tv_city_partner_confirm -> addPartnerApplication()

            R.id.ll_choose_area -> {
                // The keyboard is hidden first so it does not cover the bottom dialog that
                // initAddressSeletor opens.
                hideSoftKeyBoard()
                initAddressSeletor()
            }
            R.id.tv_msgCode -> {
                val phone: String = findViewById<EditText>(R.id.et_mobile).text.toString()
                // Only emptiness is checked here; the number's format is not checked before it is
                // sent.
                if (phone.isEmpty()) {
                    showToask("请输入手机号码")
                    return
                }
                sendCode(phone)
            }
        }
    }

    /**
     * Sends the phone number under the key "account". When it succeeds, the code button becomes a
     * countdown.
     */
    fun sendCode(phone: String) {
        val map = HashMap<String, String>()
        map.put("account", phone + "")

        ChenBangControllor.getInstance().sendSmsCode(map, getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(t: String?) {
                showToask("发送验证码成功")
                // The timer is built with 60000 ms in total and a 1000 ms step, so the label
                // counts down through 60 one-second ticks.
                CountDownTimerUtils(findViewById<TextView>(R.id.tv_msgCode), 60000, 1000).start()
            }

            override fun onError(errorType: Int, error: String?) {
                // An errorType of 1 carries a message shown to the user; any other type is only
                // logged, so the user sees nothing.
                if (errorType == 1) {
                    showToask(error.toString())
                } else {
                    LogUtils.logE(error)
                }
            }
        })
    }

    /**
     * The six fields are checked in screen order, and the method returns at the first empty one,
     * so each tap shows at most one toast. The text is not trimmed, so a field holding only spaces
     * passes.
     */
    fun addPartnerApplication() {
        //联系人
        val contactBy: String = findViewById<EditText>(R.id.et_contactBy).text.toString()
        if (contactBy.isEmpty()) {
            showToask("请填写联系人")
            return
        }
        //电话
        val mobile: String = findViewById<EditText>(R.id.et_mobile).text.toString()
        if (mobile.isEmpty()) {
            showToask("请填写电话号码")
            return
        }
        //机构名称
        val mechanismName: String = findViewById<EditText>(R.id.et_mechanismName).text.toString()
        if (mechanismName.isEmpty()) {
            showToask("请填写机构名称")
            return
        }
        //地址
        val areaInfo: String = findViewById<TextView>(R.id.tv_areaInfo).text.toString()
        // The address check reads the label that the picker writes, so it passes once any pick has
        // set text there; the stored ids are not checked on their own.
        if (areaInfo.isEmpty()) {
            showToask("请选择地址")
            return
        }
        //验证码
        val msgCode: String = findViewById<EditText>(R.id.et_msgCode).text.toString()
        if (msgCode.isEmpty()) {
            showToask("请填写验证码")
            return
        }
        //密码
        val partnerPwd: String = findViewById<EditText>(R.id.et_password).text.toString()
        if (partnerPwd.isEmpty()) {
            showToask("请填写密码")
            return
        }

        val map = HashMap<String, String>()
        map.put("contactBy", contactBy) //联系人
        map.put("mobile", mobile) //电话号码
        map.put("mechanismName", mechanismName)//机构名称
        map.put("msgCode", msgCode) //验证码
        map.put("partnerPwd", partnerPwd)  //密码

        // String concatenation turns the Long ids into text, for example provinceId 110000 becomes
        // "110000" and an unset id becomes "-1".
        map.put("provinceId", "" + provinceId)
        map.put("provinceName", "" + provinceName)
        map.put("cityId", "" + cityId)
        map.put("cityName", "" + cityName)

        map.put("areaId", "" + areaId)
        map.put("areaName", "" + areaName)

        map.put("areaInfo", "" + areaInfo)//区域详情

        ChenBangControllor.getInstance().addPartnerApplication(map, getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(t: String?) {
                showToask("添加成功")
                // This activity is registered with AppManager under the name "CityPartnerActivity"
                // before the confirm screen opens. The confirm screen passes that same name to
                // destoryActivity.
                AppManager.addDestoryActivity(this@CityPartnerActivity, "CityPartnerActivity")
                openActivity(CityPartnerConfirmActivity::class.java)

            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    showToask(error.toString())
                } else {
                    LogUtils.logE(error)
                }
            }

        })
    }

    /**
     * Each tap builds a new selector and dialog. The listener is attached right after show, before
     * the user can finish a pick.
     */
    fun initAddressSeletor() {
        var addressSelector = AddressSelector(getMContext())
        addressSelector.setAddressProvider(this)
        var addressView: View = addressSelector.getView()
        val bottomDialog = BottomDialog(this)
        bottomDialog.setContentView(addressView)
        bottomDialog.show()

        addressSelector.setOnAddressSelectedListener(object : OnAddressSelectedListener {
            override fun onAddressSelected(province: Province?, city: City?, county: County?, street: Street?) {
                var address = ""
                if (province != null) {
                    provinceName = province.name
                    provinceId = province.id.toLong()
                }
                if (city != null) {
                    cityName = city.name
                    cityId = city.id.toLong()
                }
                // Without a county, the area fields are cleared. For example, a pick that had
                // county id 3 followed by a pick with no county leaves areaId at -1 and areaName
                // at "".
                if (county != null) {
                    areaName = county.name
                    areaId = county.id.toLong()
                } else {
                    areaName = ""
                    areaId = -1
                }
                // The street name goes only into the label text, and it reaches the server only as
                // part of areaInfo.
                if (street != null) {
                    address = street.name
                }
                // The label is built from the stored names. A province or city that was not picked
                // in this selection keeps the name from an earlier selection, or stays "" if there
                // was none. A county that was not picked is cleared.
                findViewById<TextView>(R.id.tv_areaInfo).setText(provinceName + cityName + areaName + address)
                bottomDialog.dismiss()
            }
        })

    }

    /**
     * The province request is sent with an empty map, so no parentId is passed. The receiver is
     * called only when the reply has at least one item.
     */
    fun getProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>?) {
        val map = HashMap<String, String>()

        ChenBangControllor.getInstance().getArea(map, getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(t: String?) {
                // The reply string is parsed as a list of AreaBean. Each areaId is converted with
                // toInt to fit the picker model's Int id.
                var listBean: List<AreaBean> = GsonUtils.GsonToList(t, object : TypeToken<List<AreaBean>>() {})

                if (listBean.isNotEmpty()) {
                    var newList: MutableList<Province> = ArrayList()
                    for (item in listBean) {
                        var province = Province()
                        province.id = item.areaId.toInt()
                        province.name = item.areaName;
                        newList.add(province)
                    }
                    addressReceiver?.send(newList)
                }
            }

            // On errorType 1 the server's message is shown. On any other type the error is logged
            // and a fixed server error toast is shown, unlike sendCode, which only logs.
            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }

        })
    }

    /**
     * Same as getProvinces, except that it sends the chosen province id as "parentId". As before,
     * nothing is sent to the receiver when the reply is empty.
     */
    fun getCities(parentId: Int, addressReceiver: AddressProvider.AddressReceiver<City>?) {
        var map = HashMap<String, String>()
        map.put("parentId", "" + parentId)

        ChenBangControllor.getInstance().getArea(map, getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(t: String?) {
                var listBean: List<AreaBean> = GsonUtils.GsonToList(t, object : TypeToken<List<AreaBean>>() {})

                if (listBean.isNotEmpty()) {
                    var newList: MutableList<City> = ArrayList()
                    for (item in listBean) {
                        var city = City()
                        city.id = item.areaId.toInt()
                        city.name = item.areaName;
                        newList.add(city)
                    }
                    addressReceiver?.send(newList)
                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }

        })
    }

    /**
     * Unlike the province and city lookups, this sends the list even when it is empty, so the
     * picker always gets an answer for a city with no counties.
     */
    fun getCounties(parentId: Int, addressReceiver: AddressProvider.AddressReceiver<County>?) {
        var map = HashMap<String, String>()
        map.put("parentId", "" + parentId)
        ChenBangControllor.getInstance().getArea(map, getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(t: String?) {
                var listBean: List<AreaBean> = GsonUtils.GsonToList(t, object : TypeToken<List<AreaBean>>() {})

                var newList: MutableList<County> = ArrayList()
                if (listBean.isNotEmpty()) {
                    for (item in listBean) {
                        var city = County()
                        city.id = item.areaId.toInt()
                        city.name = item.areaName;
                        newList.add(city)
                    }
                    addressReceiver?.send(newList)
                } else {
                    addressReceiver?.send(newList)
                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }

        })
    }

    /**
     * Same as getCounties, one level down: the county id is the parentId, and an empty reply still
     * sends an empty list.
     */
    fun getStreets(parentId: Int, addressReceiver: AddressProvider.AddressReceiver<Street>?) {
        var map = HashMap<String, String>()
        map.put("parentId", "" + parentId)

        ChenBangControllor.getInstance().getArea(map, getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(t: String?) {
                var listBean: List<AreaBean> = GsonUtils.GsonToList(t, object : TypeToken<List<AreaBean>>() {})

                var newList: MutableList<Street> = ArrayList()
                if (listBean.isNotEmpty()) {
                    for (item in listBean) {
                        var city = Street()
                        city.id = item.areaId.toInt()
                        city.name = item.areaName;
                        newList.add(city)
                    }
                    addressReceiver?.send(newList)
                } else {
                    addressReceiver?.send(newList)
                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }

        })
    }
}
