/*
 * Shows a full-height goods filter panel on the right side of the screen and turns the user's
 * choices into a FiltrateBean sent by name to three fragments through RefreshListener.
 * Construction sets the window style. initViewsAndEvents binds the views, places the bottom bar
 * and loads the city grid from the server. Reset and confirm are the two click entry points, and
 * confirm ends by reloading the cities and closing. cityId is shared state: the city grid click
 * writes it, confirm sends it, and each reload uses it to re-check the matching city.
 */
package com.calrovel.wmb.ui.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrovel.base.RefreshListener;
import com.calrovel.base.adapter.BaseRecyclerAdapter;
import com.calrovel.base.adapter.BaseRecyclerHolder;
import com.calrovel.net.base.OnBaseDataListener;
import com.calrovel.utils.DensityUtil;
import com.calrovel.utils.GsonUtils;
import com.calrovel.utils.LogUtils;
import com.calrovel.utils.ScreenUtils;
import com.calrovel.utils.ToastUtil;
import com.calrovel.widget.dialog.BaseDialog;
import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.FiltrateBean;
import com.calrovel.wmb.bean.StoreAddressBean;
import com.calrovel.wmb.bean.StoreAddressBean.MapBean;
import com.calrovel.wmb.net.ChenBangControllor;

import java.util.HashMap;
import java.util.List;

/**
 * 商品筛选
 */
public class FiltrateGoodDialog extends BaseDialog {

    @BindView(R.id.ev_endPrice)
    EditText ev_endPrice;           //商品最高限价
    @BindView(R.id.ev_startPrice)
    EditText ev_startPrice;         //商品最低限价
    @BindView(R.id.cb_filtrate_server)
    CheckBox cb_filtrate_server;    //服务商品复选框
    @BindView(R.id.cb_1)
    CheckBox cb_1;                  //福利复选框
    @BindView(R.id.cb_3)
    CheckBox cb_3;                  //福利复选框
    @BindView(R.id.cb_4)
    CheckBox cb_4;                  //福利复选框
    @BindView(R.id.rv_citys)
    RecyclerView rv_citys;          //城市列表
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;       //底部

    /**
     * Filled only in OnConfirm from the trimmed text of the two price fields.
     */
    String startPrice = "";         //最低价格
    String endPrice = "";           //最高价格
    /**
     * Replaced on each successful load and read by the grid click listener, so indexes in the
     * click handler refer to the latest list.
     */
    List<MapBean> citys = null;     //城市列表
    BaseRecyclerAdapter<StoreAddressBean.MapBean> adapter = null;   //城市adapter
    /**
     * -1 means no city is chosen. The grid click sets it, confirm sends it in the bean, and each
     * reload checks the city whose id equals it.
     */
    long cityId = -1;               //城市id
    /**
     * cb1, cb3 and cb4 are the pieces of the welfare string. They hold values only while OnConfirm
     * runs and are emptied again before it continues.
     */
    private String cb1 = "";
    private String cb3 = "";
    private String cb4 = "";

    public FiltrateGoodDialog(Context context) {
        super(context, R.style.MyAlertDialog);
        // Wrap-content width, full height, anchored to the right edge, with the right-side
        // animation style.
        initShowStyle(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT, R.style.dialog_animation_right);
        initDialog();
    }

    /**
     * Clears the decor view padding so the panel touches the screen edges, then applies size,
     * gravity and animation. The dialog stays cancelable with the back key.
     */
    private void initShowStyle(int width, int height, int gravity, int styleRes) {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);   //消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;               //设置宽度
        lp.height = height;            //设置高度
        lp.gravity = gravity;          //对齐方式
        // dialog显示的动画
        window.setWindowAnimations(styleRes);
        //设置属性
        window.setAttributes(lp);
        setCancelable(true);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_filtrate_good;
    }

    @Override
    protected void initViewsAndEvents() {
        // Must run before any bound field such as rl_bottom is touched, since the fields are null
        // until binding.
        ButterKnife.bind(this);
        //根据屏幕高度，设置底部悬空显示
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
        // The top margin pushes the bar to the bottom of the visible screen: screen height minus
        // navigation bar height minus 25 converted by dip2px. For example, a height of 1920, a bar
        // of 96 and 75 for the converted 25 give a margin of 1749.
        params.setMargins(0, ScreenUtils.getScreenH(mContext) - ScreenUtils.getNavigationBarHeight(mContext) - DensityUtil.dip2px(mContext, 25.0F), 0, 0);
        // The first load runs with cityId -1, so no city starts checked.
        getGoodsAddress();
    }


    /**
     * 重置按钮的监听；
     * 重置所有状态，并刷新数据
     */
    @OnClick(R.id.tv_filtrate_reset)
    public void OnReset() {
        //取消服务商品选中状态
        if (cb_filtrate_server.isChecked()) {
            // Only the checkboxes and cityId are cleared. The price fields keep their text, and
            // the dialog stays open.
            cb_filtrate_server.setChecked(false);
        }
        //取消福利选中状态
        cb_1.setChecked(false);
        cb_3.setChecked(false);
        cb_4.setChecked(false);
        //清除城市id
        cityId = -1;

        // Notifies each goods fragment without a bean, the same call confirm uses when no filter
        // is set.
        RefreshListener.onNotity("GoodFragment");
        RefreshListener.onNotity("GoodPriceFragment");
        RefreshListener.onNotity("GoodGradeFragment");
    }

    /**
     * 确认按钮的监听
     */
    @OnClick(R.id.tv_filtrate_confirm)
    public void OnConfirm() {
        //商品福利，以逗号拼接
        if (cb_1.isChecked()) {
            // The welfare string joins the checked values with commas. With cb_1 and cb_4 checked
            // it becomes "1" + "" + ",3" = "1,3", and with all three checked it becomes "1,2,3".
            cb1 = "1";
        }
        if (cb_3.isChecked()) {
            cb3 = ",2";
        }
        if (cb_4.isChecked()) {
            cb4 = ",3";
        }
        String welfare1 = cb1 + cb3 + cb4;
        // These are emptied so the next confirm starts clean. Without this, a box unchecked later
        // would still add its old piece.
        cb1 = "";
        cb3 = "";
        cb4 = "";

        //商品限价
        startPrice = ev_startPrice.getText().toString().trim();
        endPrice = ev_endPrice.getText().toString().trim();
        // True if either side is blank. For example, start "10" with end "" counts as no price for
        // the plain-refresh check below.
        boolean isPriceEmpty = startPrice.isEmpty() || endPrice.isEmpty();

        //未选择任何筛选条件时，直接刷新
        if (!cb_filtrate_server.isChecked() && welfare1.isEmpty()
                && isPriceEmpty && cityId == -1) {
            //刷新数据
            RefreshListener.onNotity("GoodFragment");
            RefreshListener.onNotity("GoodPriceFragment");
            RefreshListener.onNotity("GoodGradeFragment");
            dismiss();
            return;
        }

        // Reached when at least one filter is set. Both prices are copied as typed, so with
        // welfare chosen, start "10" and end "" are both sent.
        FiltrateBean bean = new FiltrateBean();
        bean.setWelfare(welfare1);                  //福利
        bean.setStartPrice(startPrice);             //限价；
        bean.setEndPrice(endPrice);
        if (cb_filtrate_server.isChecked()) {
            // "2" marks service goods. Otherwise the field is sent empty.
            bean.setServer("2");                     //服务商品
        } else {
            bean.setServer("");
        }
        // Sent as -1 when no city has been picked.
        bean.setCityId(cityId);
        //刷新数据
        RefreshListener.onNotity("GoodFragment", bean);
        RefreshListener.onNotity("GoodPriceFragment", bean);
        RefreshListener.onNotity("GoodGradeFragment", bean);
        // The three named fragments receive the same bean instance.
        LogUtils.logE("刷新");

        //刷新城市数据
        getGoodsAddress();
        // The reload started just above is asynchronous, so its result may arrive after dismissal.
        // The rebuilt grid then shows the confirmed cityId checked.
        dismiss();
    }

    /**
     * 获取商品城市列表
     */
    private void getGoodsAddress() {
        // No parameters are sent; the map stays empty.
        HashMap<String, String> formDatas = new HashMap<>();
        ChenBangControllor.getInstance()
                .getGoodsAddress(formDatas, mContext, new OnBaseDataListener<String>() {
                    @Override
                    public void onNewData(String data) {
                        LogUtils.logE("data------------" + data);
                        StoreAddressBean bean = GsonUtils.GsonToBean(data, StoreAddressBean.class);
                        // A null result from GsonToBean leaves the current grid and citys
                        // untouched.
                        if (bean == null) return;
                        citys = bean.getCityMap();
                        // 城市列表
                        if (citys == null || citys.size() <= 0) return;
                        // Keep the city that matches cityId checked after a reload.
                        for (MapBean city : citys) {
                            // Only the item whose id equals cityId is checked. With cityId -1, no
                            // item is checked unless an id is -1.
                            city.setChecked(city.getId() == cityId);
                        }
                        if (citys.size() > 0) {
                            // A new adapter is built on every load and attached below to a
                            // four-column grid.
                            adapter = new BaseRecyclerAdapter<MapBean>(mContext, citys, R.layout.adapter_text) {
                                @Override
                                public void convert(BaseRecyclerHolder holder, MapBean item, int position, boolean isScrolling) {
                                    holder.setText(R.id.tv_text, item.getAreaname());
                                    if (item.isChecked()) {
                                        // A checked cell gets the red background and the others
                                        // get grey. Both are read from resources on every bind.
                                        holder.getView(R.id.tv_text).setBackground(mContext.getResources().getDrawable(R.drawable.shape_red54_solid));
                                        item.getId();
                                    } else {
                                        holder.getView(R.id.tv_text).setBackground(mContext.getResources().getDrawable(R.drawable.shape_grey_solid_f4f5f6));
                                    }
                                }
                            };

                            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView parent, View itemView, int position) {
                                    // Single selection: the clicked index is checked and stored in
                                    // cityId, and every other index is unchecked. The filter
                                    // changes only when confirm is pressed.
                                    for (int i = 0; i < citys.size(); i++) {
                                        if (i == position) {
                                            citys.get(i).setChecked(true);
                                            cityId = citys.get(i).getId();
                                        } else {
                                            citys.get(i).setChecked(false);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            rv_citys.setLayoutManager(new GridLayoutManager(mContext, 4));
                            rv_citys.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String info) {
                        // Status 1 shows the server's message. Any other status is logged and a
                        // generic server-data toast is shown.
                        if (statusCode == 1) {
                            ToastUtil.getInstance(mContext).shortToast(info);
                        } else {
                            LogUtils.logE(info);
                            ToastUtil.getInstance(mContext).shortToast("服务器数据异常");
                        }
                    }
                });
    }
}
