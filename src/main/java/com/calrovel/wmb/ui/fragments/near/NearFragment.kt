/*
 * Shows stores near the user's position as markers on an AMap map, with a category filter and a
 * search name that narrow the query. Setup is deferred: onActivityCreated replays the pager's
 * visibility hint, and the first visible call per view runs initialize and bindEvent. initialize
 * loads the marker icon, attaches this fragment as the map's location source, and starts a delayed
 * category fetch. Each location fix, category reply, category pick or search refresh calls
 * getNearbyStore with the shared classId, mname and coordinate fields. Each reply replaces list
 * and redraws the markers. onDestroyView stops location, clears aMap and re-arms the one-time
 * setup.
 */
package com.calrovel.wmb.ui.fragments.near

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.google.gson.reflect.TypeToken
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.popu.PopupWindowBase
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.NearbyStoreBean
import com.calrovel.wmb.bean.classify.ClassifyBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.store.StoreDetailsActivity

import kotlinx.android.synthetic.main.fragment_near.*
import kotlinx.android.synthetic.main.popup_map_type.view.*

import java.util.Timer
import java.util.TimerTask

/**
 * 附近页面
 */
class NearFragment : CpBaseFragment(), LocationSource, AMapLocationListener {

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    companion object {
        fun newInstance(): NearFragment {
            val args = Bundle()
            val fragment = NearFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until init takes it from the map view and again after onDestroyView, so getNearbyStore
     * and its reply skip all work while it is null.
     */
    private var aMap: AMap? = null
    var adapter: BaseRecyclerAdapter<ClassifyBean>? = null
    /**
     * 0 selects the "全部" entry that classifiData puts first in numbers; it is sent as the classId
     * parameter.
     */
    var classId = 0
    var classifyBean: ClassifyBean? = null
    var classifys: List<ClassifyBean>? = null
    /**
     * Shared icon for every store marker; set in initialize before init can trigger any query that
     * draws markers.
     */
    private var descriptor: BitmapDescriptor? = null
    lateinit var inputManager: InputMethodManager

    /**
     * Set by activate and cleared by deactivate; onLocationChanged only acts while it is non-null.
     */
    private var mListener: LocationSource.OnLocationChangedListener? = null

    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null

    /**
     * Last name pushed by the "search" refresh; when set, it is sent instead of the search box
     * text.
     */
    var mname: String? = null

    /**
     * The "全部" entry followed by the fetched categories; stays null until the category reply, so a
     * popup opened earlier shows no entries.
     */
    var numbers: MutableList<ClassifyBean>? = null
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_near, container, false)
        return rootView
    }

    /**
     * The map view needs onCreate with the saved state before onResume forwards to it. The first
     * time, the stored hint is replayed because the pager may have set it before the views
     * existed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        cur_tmv_map.onCreate(savedInstanceState)
        if (canExcute) {
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
    }

    /**
     * True until the view is created; while true, setUserVisibleHint only records the hint, since
     * the synthetic view fields are not usable yet.
     */
    var canExcute = true

    var isFirstExcute = true

    /**
     * Example: the first page gets true before its view exists, returns early, and is set up by
     * the replay in onActivityCreated. An offscreen page replays false and is set up on the later
     * true when swiped to.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) {
            return
        }
        if (isVisibleToUser) {
            if (isFirstExcute) {
                isFirstExcute = false
                initialize()
                bindEvent()
            }
        }
        if (userVisibleHint) {

        }
    }

    override fun initialize() {
        super.initialize()
        // Request code 101 identifies this coarse-location request.
        requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 101)

        shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)

        descriptor = BitmapDescriptorFactory
                .fromResource(R.mipmap.store_icon)

        init()
        classifiData()
        // Tapping the box opens NearSearchActivity instead of editing here; the chosen name comes
        // back through onRefresh.
        et_map_search.setOnClickListener {
            openActivity(NearSearchActivity::class.java)
        }
    }

    /**
     * Only the "search" tag is handled, and obj must then be a String or the cast throws. Writing
     * the name into the box makes it non-empty, so getNearbyStore sends mname as the name filter.
     */
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        if ("search" == tag) {
            val name = obj as String
            mname = name
            et_map_search.setText(name)
            et_map_search.setSelection(name.length)
            getNearbyStore()
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        // 分类选择弹窗
        tv_type.setOnClickListener {
            // The popup and its adapter are rebuilt on every tap, so they always show the current
            // numbers.
            var contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_map_type, null)
            var pop = PopupWindowBase(contentView)
            if (numbers != null && numbers!!.size > 0) {
                numbers!![0].gcParentId = 1
                adapter = object :
                        BaseRecyclerAdapter<ClassifyBean>(activity, numbers, R.layout.adapter_map_type) {
                    override fun convert(
                            holder: BaseRecyclerHolder?,
                            item: ClassifyBean?,
                            position: Int,
                            isScrolling: Boolean
                    ) {
                        holder?.setText(R.id.tv_type_name, item?.gcName)
                    }
                }
                contentView.rv_map_types.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                contentView.rv_map_types.adapter = adapter
                if (adapter != null) {
                    adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                            // Example: numbers [全部(0), A(5), B(7)] and a tap on position 2 set
                            // classId to 7 and the label to B's name.
                            classId = numbers!![position].gcId
                            tv_type.text = numbers!![position].gcName
                            pop.dismiss()
                            getNearbyStore()
                        }
                    })
                }
            }
            // Shown below tv_type, offset 10 px left and 30 px down; with no categories loaded it
            // opens empty.
            pop.showAsDropDown(tv_type, -10, 30)
        }
    }

    override fun onResume() {
        super.onResume()
        // The AMap map view must get the fragment's resume and pause to manage its rendering.
        cur_tmv_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        cur_tmv_map.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cur_tmv_map.onDestroy()
        deactivate()
        // A later view (the pager re-attaches a far page) is set up again like the first one.
        aMap = null
        canExcute = true
        isFirstExcute = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The map is taken from the view only once per view.
     */
    private fun init() {
        if (aMap == null) {
            aMap = cur_tmv_map.map
        }
        setUpMap()
        aMap?.setOnInfoWindowClickListener {
            // A store is matched by parsing its stored coordinate strings and comparing the
            // numbers with the marker position.
            if (list.isNotEmpty()) {
                for (bean in list) {
                    if (!bean.storeLongitude.isNullOrEmpty()
                            && bean.storeLongitude!!.toDoubleOrNull() == it.position.longitude
                            && bean.storeAtitude?.toDoubleOrNull() == it.position.latitude
                    ) {
                        var bundle = Bundle()
                        // storeId is passed as a String under the key "storeId".
                        bundle.putString("storeId", bean.storeId.toString() + "")
                        openActivity(StoreDetailsActivity::class.java, bundle)
                        break
                    }
                }
            }
        }
    }

    /**
     * The accuracy circle gets a mostly opaque blue border (alpha 180/255) and an almost clear
     * fill (alpha 10/255).
     */
    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)

    /**
     * Markers now on the map; each reply removes and clears them before drawing, so results from
     * an earlier query do not remain.
     */
    var markers = ArrayList<Marker>()
    private fun setUpMap() {

        // Must be set before the my-location layer is enabled below, because that layer calls
        // activate on this source to start locating.
        aMap?.setLocationSource(this)

        //true 显示定位按钮 false 不显示
        aMap?.uiSettings!!.isMyLocationButtonEnabled = true

        //true 显示小蓝点 false不显示
        aMap?.isMyLocationEnabled = true
        // 设置定位类型
        aMap?.myLocationType = AMap.LOCATION_TYPE_LOCATE
        aMap?.showIndoorMap(true)

        setupLocationStyle()
    }

    private fun setupLocationStyle() {
        // 自定义系统定位蓝点
        val myLocationStyle = MyLocationStyle()
        //自定义定位蓝点图标
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.mipmap.gps_point))
        //自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR)
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(5f)
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR)
        //将自定义的 myLocationStyle 对象添加到地图上
        aMap?.myLocationStyle = myLocationStyle
    }

    /**
     * Creates at most one location client; a repeat call only replaces the listener.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(mContext)
            mLocationOption = AMapLocationClientOption()

            mLocationClient?.setLocationListener(this)

            /**
             * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
             */
            mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

            /**
             * 含义：是否返回地址描述
             * 注意：设置为false时仅返回经纬度，设为true时返回经纬度以及地址描述信息。
             */
            mLocationOption?.isNeedAddress = true

            /**
             * 含义：是否单次定位，false为持续定位
             */
            mLocationOption?.isOnceLocation = false

            /**
             * 设置是否开启wifi扫描
             */
            mLocationOption?.isWifiActiveScan = true

            /**
             * 设置是否允许模拟位置，false为不允许模拟位置
             */
            mLocationOption?.isMockEnable = false

            /**
             * 设置定位间隔，单位毫秒
             */
            mLocationOption?.interval = (1000 * 60 * 10).toLong()

            // The options must be applied before startLocation to take effect.
            mLocationClient?.setLocationOption(mLocationOption)
            mLocationClient?.startLocation()
        }
    }

    /**
     * Stops and destroys the client, then nulls it so a later activate builds a fresh one.
     */
    override fun deactivate() {
        mListener = null
        if (mLocationClient != null) {
            mLocationClient?.stopLocation()
            mLocationClient?.onDestroy()
        }
        mLocationClient = null
    }

    /**
     * Empty until the first successful fix, so a query sent earlier (for example by the category
     * reply) carries empty coordinates.
     */
    var longtitude: String? = ""
    var latitude: String? = ""

    /**
     * Runs for each fix of the continuous, ten-minute-interval client. Each successful fix moves
     * the blue dot, zooms to 18, stores the coordinates as strings and queries again.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                //定位成功回调
                mListener?.onLocationChanged(amapLocation)
                aMap?.moveCamera(CameraUpdateFactory.zoomTo(18f))
                longtitude = amapLocation.longitude.toString()
                latitude = amapLocation.latitude.toString()
                LogUtils.logE("longtitude==" + longtitude + ";latitude==" + latitude)
                getNearbyStore()
            } else {
                var errMsg = "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo
            }
        }
    }

    /**
     * 获取附近店铺
     * longitude,latitude,classId,name
     */
    fun getNearbyStore() {
        // a late reply (the classes) may come after the view is gone
        if (aMap == null) return
        // Example: classId 7, box "noodle" with mname null sends name=noodle, classId=7 and the
        // stored longitude and latitude.
        var params = HashMap<String, String>()
        // The search box only decides whether a name filter is used; the value sent is mname.
        // mname is set only by the "search" refresh; when it is unset, the box text is sent.
        var name = et_map_search.text.toString()
        if (name.isNotEmpty()) {
            params["name"] = mname ?: name
        }
        params["classId"] = classId.toString() + ""
        params["longitude"] = "" + longtitude
        params["latitude"] = "" + latitude
        ChenBangControllor.getInstance().getNearbyStore(params, activity, object : OnBaseDataListener<String?> {
            override fun onNewData(t: String?) {
                // The view can be destroyed while the request is in flight; without this check the
                // reply would use a released map.
                if (aMap == null) return
                LogUtils.logE("附近店铺：" + t)
                // Replaces the stores that the info-window click searches.
                list = GsonUtils.GsonToList(t, object : TypeToken<List<NearbyStoreBean>>() {})
                for (marker in markers) {
                    if (marker != null) {
                        marker.remove()
                    }
                }
                markers.clear()
                if (!list.isNullOrEmpty()) {
                    // One options object is reconfigured with each store's icon, position and
                    // title before its addMarker call.
                    var markerOptions = MarkerOptions()
                    for (bean in list) {
                        if (!bean.storeAtitude.isNullOrEmpty() && !bean.storeLongitude.isNullOrEmpty()) {
                            markerOptions.icon(descriptor)
                            markerOptions.position(
                                    LatLng(
                                            bean.storeAtitude!!.toDouble(),
                                            bean.storeLongitude!!.toDouble()
                                    )
                            )
                            // The info window shows the store name and main business on two lines.
                            markerOptions.title(bean.storeName + "\n" + bean.mainBusiness)

                            markerOptions.perspective(true)
                            markers.add(aMap?.addMarker(markerOptions)!!)
                        }
                    }
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // Type 1 shows the given message; any other type logs it and shows a generic data
                // error toast.
                when (errorType) {
                    1 -> {
                        ToastUtil.getInstance(activity).shortToast(error)
                    }
                    else -> {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("数据异常")
                    }
                }
            }
        })
    }

    /**
     * The request starts on a Timer thread after 100 ms. Its reply builds numbers with "全部" (gcId
     * 0) first, so popup positions map straight to category ids. It then queries stores with the
     * current filter.
     */
    fun classifiData() {
        classifyBean = ClassifyBean()
        classifyBean!!.gcId = 0
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                var params = HashMap<String, String>()
                ChenBangControllor.getInstance().classifyData(params, activity, object : OnBaseDataListener<String?> {
                    override fun onNewData(t: String?) {
                        classifys = GsonUtils.GsonToList(t, object : TypeToken<List<ClassifyBean>>() {})
                        var classifyBean = ClassifyBean()
                        classifyBean.gcId = 0
                        classifyBean.gcName = "全部"
                        numbers = mutableListOf(classifyBean)
                        // classifys must be non-null here; a reply that parses to null makes this
                        // line throw.
                        numbers!!.addAll(classifys!!)
                        getNearbyStore()
                    }

                    override fun onError(errorType: Int, error: String?) {
                        when (errorType) {
                            1 -> {
                                showToask("${error}")
                            }
                            else -> {
                                LogUtils.logE(error)
                            }
                        }
                    }
                })
            }

        }, 100)
    }

    /**
     * Starts empty, so a marker click before the first reply matches nothing.
     */
    var list: List<NearbyStoreBean> = ArrayList()
}
