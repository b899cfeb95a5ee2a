/*
 * Shows a bottom-anchored coupon sheet in one of two modes chosen by flag. An empty flag lists
 * claimable CouponsBean entries whose button sends a claim request; a non-empty flag lists usable
 * CouponBean entries, where tapping a row reports the choice and closes the sheet. The
 * constructors store the lists, flag and optional StoreInfo, style the window through
 * initShowStyle, then call initDialog, and initViewsAndEvents reads those fields to build the
 * adapter. Results leave the dialog only through RefreshListener.onNotity, under a fixed key in
 * claim mode and under flag in use mode.
 */
package com.calrovel.wmb.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrovel.base.RefreshListener;
import com.calrovel.base.adapter.BaseRecyclerAdapter;
import com.calrovel.base.adapter.BaseRecyclerHolder;
import com.calrovel.base.sharepreference.Share;
import com.calrovel.net.base.OnBaseDataListener;
import com.calrovel.utils.DateUtils;
import com.calrovel.utils.HashMapUtils;
import com.calrovel.utils.LogUtils;
import com.calrovel.utils.ToastUtil;
import com.calrovel.widget.dialog.BaseDialog;
import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.CouponBean;
import com.calrovel.wmb.bean.cart.StoreInfo;
import com.calrovel.wmb.bean.good.CouponsBean;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity;

import java.util.HashMap;
import java.util.List;

public class CouponDialog extends BaseDialog {
    @BindView(R.id.rv_good_dialog)
    RecyclerView rv_good_dialog;
    @BindView(R.id.rv_good_dialog2)
    RecyclerView rv_good_dialog2;
    @BindView(R.id.tv_dialog_title)
    TextView tv_dialog_title;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.without_re)
    LinearLayout without_re;

    /**
     * Holds whichever adapter initViewsAndEvents built for the current mode; the claim-mode item
     * listener calls notifyDataSetChanged on it.
     */
    BaseRecyclerAdapter adapter ;
    private List<CouponsBean> countsBeen;
    /**
     * Empty by default, so the two-argument constructor selects claim mode; the other constructors
     * pass a key that both selects use mode and names the RefreshListener target.
     */
    private String flag = "";
    private List<CouponBean> couponBeans;

    /**
     * Null unless the four-argument constructor supplies it; a non-null value makes a use-mode tap
     * write the coupon into this object instead of sending the bare CouponBean.
     */
    StoreInfo storeInfo = null;
    private String id;

    public CouponDialog(Context context, List<CouponsBean> countsBeen) {
        super(context, R.style.MyAlertDialog);
        this.countsBeen = countsBeen;
        initShowStyle(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.dialog_animation);
        initDialog();
    }

    public CouponDialog(Context context, List<CouponBean> couponBeans, String flag) {
        super(context, R.style.MyAlertDialog);
        this.couponBeans = couponBeans;
        this.flag = flag;
        initShowStyle(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.dialog_animation);
        initDialog();
    }

    public CouponDialog(Context context, List<CouponBean> couponBeans, String flag,StoreInfo storeInfo) {
        super(context, R.style.MyAlertDialog);
        this.couponBeans = couponBeans;
        this.flag = flag;
        this.storeInfo = storeInfo;
        initShowStyle(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.dialog_animation);
        initDialog();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.dialog_good_common;
    }

    @Override
    protected void initViewsAndEvents() {
        // Member id sent with each claim request; it is read once here and reused by addMyCoupon
        // for every claim made from this dialog instance.
        id = Share.get().getUserId();
        // Fills the @BindView fields and the close-button handler through
        // CouponDialog_ViewBinding; the view fields are null before this line.
        ButterKnife.bind(this);

        without_re.setVisibility(View.GONE);
        tv_dialog_title.setText("优惠券");
        tv_coupon.setVisibility(View.VISIBLE);
        // Mode switch: the claim branch uses countsBeen and ignores couponBeans, and the use
        // branch does the reverse.
        if(flag.isEmpty()){
            tv_coupon.setText("可领取优惠券");
            adapter = new BaseRecyclerAdapter<CouponsBean>(mContext,countsBeen,R.layout.adapter_coupon) {
                @Override
                public void convert(final BaseRecyclerHolder holder, final CouponsBean item, final int position, boolean isScrolling) {
                    // Double.intValue truncates toward zero, so a price of 9.9 shows as 9 and a
                    // limit of 100.0 gives 满100可使用.
                    holder.setText(R.id.tv_coupon_price,new Double(item.getCouponPrice()).intValue() + "");
                    holder.setText(R.id.tv_coupon_title,"满"+ new Double(item.getCouponLimit()).intValue()+"可使用");
                    // Validity shows as two yyyy-MM-dd dates joined by a single hyphen.
                    holder.setText(R.id.tv_coupon_time, DateUtils.transferLongToDate("yyyy-MM-dd", item.getStartTime()) +  "-" + DateUtils.transferLongToDate("yyyy-MM-dd", item.getEndTime() ) );
                    holder.setText(R.id.tv_coupon_btn,"立即领取");
                    holder.setTextColor(R.id.tv_coupon_btn,mContext.getResources().getColor(R.color.white));
                    holder.setBackground(R.id.tv_coupon_btn,mContext.getResources().getDrawable(R.drawable.shape_red_solid_ff5257));
                    holder.getView(R.id.tv_coupon_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addMyCoupon(item.getCouponId()+"");
                            // Relabels the button to 已领取 at once, before the request result
                            // arrives; the label is held only by the bound view, so the next
                            // convert of this position writes 立即领取 again.
                            holder.setText(R.id.tv_coupon_btn,"已领取");
                        }
                    });
                }
            };
            rv_good_dialog.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rv_good_dialog.setAdapter(adapter);
            // getLayoutParams is typed as ViewGroup.LayoutParams, so this copy keeps only width
            // and height; any earlier margins or weight are dropped before the 179-pixel bottom
            // margin is set.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rv_good_dialog.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 179);
            rv_good_dialog.setLayoutParams(layoutParams);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Acts only on items whose state is "-1"; setting it to "0" means a second tap
                    // on the same row sends no further notification.
                    if("-1".equals(countsBeen.get(position).getState())){
                        countsBeen.get(position).setState("0");
                        adapter.notifyDataSetChanged();

                        // Sends the whole countsBeen list, including the changed state, to the
                        // listener registered as GoodDetailActivity.
                        RefreshListener.onNotity("GoodDetailActivity", "coupon", countsBeen);
                    }
                }
            });
        }else{
            tv_coupon.setText("可使用优惠券");
            // Only the first list is used in this mode, so the second one is hidden.
            rv_good_dialog2.setVisibility(View.GONE);
            adapter = new BaseRecyclerAdapter<CouponBean>(mContext,couponBeans,R.layout.adapter_coupon) {
                @Override
                public void convert(BaseRecyclerHolder holder, final CouponBean bean, final int position, boolean isScrolling) {
                    holder.setText(R.id.tv_coupon_price,new Double(bean.getCouponPrice()).intValue()+ "");
                    holder.setText(R.id.tv_coupon_title,"满"+ new Double(bean.getCouponLimit()).intValue()+"可使用");
                    holder.setText(R.id.tv_coupon_time, DateUtils.transferLongToDate("yyyy-MM-dd", bean.getStartTime()) +  "-" + DateUtils.transferLongToDate("yyyy-MM-dd", bean.getEndTime() ) );
                    holder.setText(R.id.tv_coupon_btn,"立即使用");
                    holder.setTextColor(R.id.tv_coupon_btn,mContext.getResources().getColor(R.color.white));
                    holder.setBackground(R.id.tv_coupon_btn,mContext.getResources().getDrawable(R.drawable.shape_red_solid_ff5257));
                }
            };
            rv_good_dialog.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rv_good_dialog.setAdapter(adapter);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rv_good_dialog.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 179);
            rv_good_dialog.setLayoutParams(layoutParams);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    if(storeInfo == null){
                        // Without a StoreInfo, the chosen CouponBean itself is the payload sent
                        // under flag.
                        RefreshListener.onNotity(flag, couponBeans.get(position));
                    }else {
                        // Writes into the StoreInfo object the caller passed in, so the caller's
                        // reference already holds the coupon fields when the notification arrives.
                        storeInfo.setCouponId(couponBeans.get(position).getCouponId());
                        // Builds the summary from the raw getter values rather than the truncated
                        // integers shown in the list, in the form 满 + limit + 减 + price.
                        storeInfo.setCouponStr("满" + couponBeans.get(position).getCouponLimit() + "减" + couponBeans.get(position).getCouponPrice());
                        storeInfo.setCouponPrice(couponBeans.get(position).getCouponPrice());
                        RefreshListener.onNotity(flag, storeInfo);
                    }

                    // Closes the sheet after either branch, so one tap picks exactly one coupon.
                    CouponDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * 领取优惠券
     */
    private void addMyCoupon(String couponId) {
        // The request body carries the coupon id and the member id read in initViewsAndEvents,
        // passed through HashMapUtils.getHashMap before ChenBangControllor sends it.
        HashMap<String,String>mHashMap = new HashMap<>();
        mHashMap.put("couponId",couponId);
        mHashMap.put("memberId", id);
        ChenBangControllor.getInstance().addMyCoupon(HashMapUtils.getHashMap(mHashMap), mContext, new OnBaseDataListener<String>() {
            @Override
            public void onNewData(String base) {
                // A successful claim only asks MineFragment to refresh; the list in this dialog is
                // not updated.
                RefreshListener.onNotity("MineFragment", "updatePoint");
            }

            @Override
            public void onError(int code, String message) {
                // Code 1 shows the server's message, code 3 opens AccountLoginActivity, and any
                // other code is logged and replaced by a generic server-data-error toast.
                if (code == 1) {
                    ToastUtil.getInstance(mContext).shortToast( message);
                } else if (code == 3) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AccountLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    LogUtils.logE(message);
                    ToastUtil.getInstance(mContext).shortToast("服务器数据异常");
                }
            }
        });
    }

    /**
     * Wired to the close view by CouponDialog_ViewBinding, which ignores rapid repeat clicks.
     */
    @OnClick(R.id.tv_common_dialog_close)
    public void onCloseClicked() {
        this.dismiss();
    }

    /**
     * Makes the window full width, content height, pinned to the bottom and animated with the
     * given style; zero decor padding lets the content reach both screen edges. The constructors
     * call it before initDialog.
     */
    private void initShowStyle(int width, int height, int gravity, int animType) {
        Window window = this.getWindow();
        //remove padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        window.setWindowAnimations(animType);
        window.setAttributes(lp);
    }

}
