/*
 * Shows a full-height store filter on the right side with two grids, delivery provinces and
 * cities, both filled from one server call into the shared bean. A click in either grid checks one
 * item, unchecks the rest of that grid and unchecks every item in the other, so after any click at
 * most one area is selected across both grids. Confirm reads the checked flags and sends the whole
 * bean to two fragments through RefreshListener if a selection exists, otherwise -1. Reset clears
 * every flag and sends -1 without closing. The selection lives only in the checked flags of bean's
 * lists.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrovel.base.RefreshListener;
import com.calrovel.base.adapter.BaseRecyclerAdapter;
import com.calrovel.base.adapter.BaseRecyclerHolder;
import com.calrovel.net.base.OnBaseDataListener;
import com.calrovel.utils.GsonUtils;
import com.calrovel.utils.LogUtils;
import com.calrovel.widget.dialog.BaseDialog;
import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.StoreAddressBean;
import com.calrovel.wmb.bean.StoreAddressBean.MapBean;
import com.calrovel.wmb.net.ChenBangControllor;

import java.util.HashMap;

/**
 * 门店筛选
 */
public class FiltrateStoreDialog extends BaseDialog {
    @BindView(R.id.rv_dispatchs)
    RecyclerView rv_dispatchs;
    @BindView(R.id.rv_citys)
    RecyclerView rv_citys;
    /**
     * Province grid adapter. It stays null until a load returns a non-empty province list, which
     * is why reset and confirm check it.
     */
    BaseRecyclerAdapter<StoreAddressBean.MapBean> adapter1 = null;
    /**
     * City grid adapter, with the same null rule as adapter1.
     */
    BaseRecyclerAdapter<StoreAddressBean.MapBean> adapter2 = null;
    /**
     * Null until the first successful load. Every later load replaces it, so earlier checked flags
     * are lost.
     */
    StoreAddressBean bean;

    public FiltrateStoreDialog(Context context) {
        super(context, R.style.MyAlertDialog);
        initShowStyle(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT, R.style.dialog_animation_right);
        initDialog();
    }

    /**
     * Clears the decor padding and applies size, gravity and the right-side animation. The dialog
     * stays cancelable with the back key.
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
        return R.layout.dialog_filtrate_store;
    }

    @Override
    protected void initViewsAndEvents() {
        // Binding must come first so rv_dispatchs and rv_citys exist when the load callback sets
        // their adapters.
        ButterKnife.bind(this);

        //门店信息获取
        getStoreAddress();
    }

    @OnClick(R.id.tv_filtrate_reset)
    public void OnReset() {
        // Unchecks every province, then redraws the grid if it exists.
        if (bean != null && bean.getProvinceMap() != null && bean.getProvinceMap().size() > 0) {
            for (int i = 0; i < bean.getProvinceMap().size(); i++) {
                bean.getProvinceMap().get(i).setChecked(false);
            }
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }

        // Unchecks every city in the same way.
        if (bean != null && bean.getCityMap() != null && bean.getCityMap().size() > 0) {
            for (int i = 0; i < bean.getCityMap().size(); i++) {
                bean.getCityMap().get(i).setChecked(false);
            }
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }

        // -1 tells both fragments that no area filter is set. The dialog stays open.
        RefreshListener.onNotity("SynthesizeFragment", -1);
        RefreshListener.onNotity("SalesVolumeFragment", -1);
    }

    @OnClick(R.id.tv_filtrate_confirm)
    public void OnConfirm() {

        // Stays -1 unless something is checked. The province loop runs first and the city loop
        // second, so a checked city wins. For example, if the province at index 2 is checked and
        // no city is, id becomes that province's id.
        long id = -1;
        if (bean != null && bean.getProvinceMap() != null && bean.getProvinceMap().size() > 0) {
            for (int i = 0; i < bean.getProvinceMap().size(); i++) {
                if (bean.getProvinceMap().get(i).isChecked()) {
                    id = bean.getProvinceMap().get(i).getId();
                }
            }
        }

        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }

        if (bean != null && bean.getCityMap() != null && bean.getCityMap().size() > 0) {
            for (int i = 0; i < bean.getCityMap().size(); i++) {
                if (bean.getCityMap().get(i).isChecked()) {
                    id = bean.getCityMap().get(i).getId();
                }
            }
        }
        // The fragments get the whole bean rather than the id, so they must read the checked flags
        // themselves.
        if (id != -1) {
            RefreshListener.onNotity("SynthesizeFragment", bean);
            RefreshListener.onNotity("SalesVolumeFragment", bean);
        } else {
            RefreshListener.onNotity("SynthesizeFragment", -1);
            RefreshListener.onNotity("SalesVolumeFragment", -1);
        }
        dismiss();
    }

    /**
     * 获取门店城市列表
     */
    private void getStoreAddress() {
        HashMap<String, String> formDatas = new HashMap<>();
        ChenBangControllor.getInstance()
                .getStoreAddress(formDatas, mContext, new OnBaseDataListener<String>() {
                    @Override
                    public void onNewData(String data) {
                        // Replaces bean on every load. A null parse result leaves both grids as
                        // they were.
                        bean = GsonUtils.GsonToBean(data, StoreAddressBean.class);
                        if (bean == null) return;
                        // 配送列表
                        if (bean.getProvinceMap() != null && bean.getProvinceMap().size() > 0) {
                            // The adapter is given bean's province list itself, so flag changes
                            // made in the click handlers show up after notifyDataSetChanged.
                            adapter1 = new BaseRecyclerAdapter<MapBean>(mContext, bean.getProvinceMap(), R.layout.adapter_text) {
                                @Override
                                public void convert(BaseRecyclerHolder holder, MapBean item, int position, boolean isScrolling) {
                                    holder.setText(R.id.tv_text, item.getAreaname());
                                    if (item.isChecked()) {
                                        holder.getView(R.id.tv_text).setBackground(mContext.getResources().getDrawable(R.drawable.shape_red54_solid));
                                    } else {
                                        holder.getView(R.id.tv_text).setBackground(mContext.getResources().getDrawable(R.drawable.shape_grey_solid_f4f5f6));
                                    }
                                }
                            };

                            adapter1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView parent, View itemView, int position) {

                                    // Single selection within the province grid: only the clicked
                                    // index stays checked.
                                    for (int i = 0; i < bean.getProvinceMap().size(); i++) {
                                        if (i == position) {
                                            bean.getProvinceMap().get(i).setChecked(true);
                                        } else {
                                            bean.getProvinceMap().get(i).setChecked(false);
                                        }
                                    }
                                    adapter1.notifyDataSetChanged();
                                    // Clearing every city flag keeps the two grids exclusive, so
                                    // confirm never finds both a province and a city.
                                    if (bean.getCityMap() != null && bean.getCityMap().size() > 0) {
                                        for (int i = 0; i < bean.getCityMap().size(); i++) {
                                            bean.getCityMap().get(i).setChecked(false);
                                        }
                                    }
                                    if (adapter2 != null) {
                                        adapter2.notifyDataSetChanged();
                                    }
                                }
                            });
                            // Four columns, matching the city grid.
                            rv_dispatchs.setLayoutManager(new GridLayoutManager(mContext, 4));
                            rv_dispatchs.setAdapter(adapter1);
                        }
                        // 城市列表
                        if (bean.getCityMap() != null && bean.getCityMap().size() > 0) {
                            // Built only when the city list is non-empty; otherwise adapter2 keeps
                            // its earlier value.
                            adapter2 = new BaseRecyclerAdapter<MapBean>(mContext, bean.getCityMap(), R.layout.adapter_text) {
                                @Override
                                public void convert(BaseRecyclerHolder holder, MapBean item, int position, boolean isScrolling) {
                                    holder.setText(R.id.tv_text, item.getAreaname());
                                    if (item.isChecked()) {
                                        holder.getView(R.id.tv_text).setBackground(mContext.getResources().getDrawable(R.drawable.shape_red54_solid));
                                    } else {
                                        holder.getView(R.id.tv_text).setBackground(mContext.getResources().getDrawable(R.drawable.shape_grey_solid_f4f5f6));
                                    }
                                }
                            };


                            adapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView parent, View itemView, int position) {
                                    // Single selection within the city grid.
                                    for (int i = 0; i < bean.getCityMap().size(); i++) {
                                        if (i == position) {
                                            bean.getCityMap().get(i).setChecked(true);
                                        } else {
                                            bean.getCityMap().get(i).setChecked(false);
                                        }
                                    }
                                    adapter2.notifyDataSetChanged();
                                    // Clears the provinces for the same exclusivity as the
                                    // province click.
                                    if (bean.getProvinceMap() != null && bean.getProvinceMap().size() > 0) {
                                        for (int i = 0; i < bean.getProvinceMap().size(); i++) {
                                            bean.getProvinceMap().get(i).setChecked(false);
                                        }
                                    }
                                    if (adapter1 != null) {
                                        adapter1.notifyDataSetChanged();
                                    }
                                }
                            });
                            rv_citys.setLayoutManager(new GridLayoutManager(mContext, 4));
                            rv_citys.setAdapter(adapter2);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String info) {
                        // Status 1 shows the server message through showMessage. Other statuses
                        // are only logged, with no message to the user.
                        if (statusCode == 1) {
                            showMessage(info);
                        } else {
                            LogUtils.logE(info);
                        }
                    }
                });
    }

}
