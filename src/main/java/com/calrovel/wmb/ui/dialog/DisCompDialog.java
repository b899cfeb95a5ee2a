/*
 * Shows a bottom-anchored promotions sheet with two kinds of offers in separate lists:
 * spend-and-save rules in the first RecyclerView and buy-and-get gift goods in the second. The
 * constructor stores both lists, styles the window with initShowStyle and calls initDialog.
 * initViewsAndEvents then builds read-only adapters from the stored lists. Rows have no click
 * handling, and the only action is closing the sheet.
 */
package com.calrovel.wmb.ui.dialog;

import android.content.Context;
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

import com.calrovel.base.adapter.BaseRecyclerAdapter2;
import com.calrovel.base.adapter.BaseRecyclerHolder;
import com.calrovel.widget.dialog.BaseDialog;
import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.good.FullGiftGoodsBean;
import com.calrovel.wmb.bean.good.FullReductionsBean;

import java.util.List;

public class DisCompDialog extends BaseDialog {
    @BindView(R.id.rv_good_dialog)
    RecyclerView rv_good_dialog;
    @BindView(R.id.rv_good_dialog2)
    RecyclerView rv_good_dialog2;
    @BindView(R.id.tv_dialog_title)
    TextView tv_dialog_title;
    @BindView(R.id.without_re)
    LinearLayout withoutRe;

    /**
     * Both adapters share the adapter_promotion row layout and differ only in the fixed tag text
     * and which name they show.
     */
    BaseRecyclerAdapter2 fullReductionAdapter;
    List<FullReductionsBean> fullReductionsBeans ;
    List<FullGiftGoodsBean>  fullGiftGoodsBeans;
    BaseRecyclerAdapter2 fullGiftGoodAdapter;

    public DisCompDialog(Context context, List<FullReductionsBean> fullReductionsBeans, List<FullGiftGoodsBean> fullGiftGoodsBeans) {
        super(context, R.style.MyAlertDialog);
        this.fullReductionsBeans = fullReductionsBeans;
        this.fullGiftGoodsBeans = fullGiftGoodsBeans;
        initShowStyle(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.dialog_animation);
        initDialog();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_good_common;
    }

    @Override
    protected void initViewsAndEvents() {
        ButterKnife.bind(this);
        // The dialog_good_common layout is shared with CouponDialog, which also hides without_re.
        withoutRe.setVisibility(View.GONE);
        tv_dialog_title.setText("促销");
        // An empty list leaves its RecyclerView with no layout manager or adapter, so that section
        // shows no rows.
        if(!fullReductionsBeans.isEmpty()){
            fullReductionAdapter = new BaseRecyclerAdapter2<FullReductionsBean>(mContext,fullReductionsBeans,R.layout.adapter_promotion) {
                @Override
                public void convert(BaseRecyclerHolder holder, FullReductionsBean bean, int position, boolean isScrolling) {
                    // Each row shows the fixed tag 满减 (spend-and-save) beside the rule's full
                    // name.
                    holder.setText(R.id.tv_promotion_title,"满减");
                    holder.setText(R.id.tv_promotion_name,bean.getFullName());
                }
            };
            rv_good_dialog.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rv_good_dialog.setAdapter(fullReductionAdapter);
        }
        if(!fullGiftGoodsBeans.isEmpty()){
            fullGiftGoodAdapter = new BaseRecyclerAdapter2<FullGiftGoodsBean>(mContext,fullGiftGoodsBeans,R.layout.adapter_promotion) {
                @Override
                public void convert(BaseRecyclerHolder holder, FullGiftGoodsBean bean, int position, boolean isScrolling) {
                    // Uses the tag 买送 (buy-and-get), paired with the gift good's name.
                    holder.setText(R.id.tv_promotion_title,"买送");
                    holder.setText(R.id.tv_promotion_name,bean.getGoodsName());
                }
            };
            rv_good_dialog2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rv_good_dialog2.setAdapter(fullGiftGoodAdapter);
        }
    }

    /**
     * Wired to the close view by DisCompDialog_ViewBinding.
     */
    @OnClick(R.id.tv_common_dialog_close)
    public void onCloseClicked() {
        this.dismiss();
    }

    /**
     * Same window setup as CouponDialog: full width, content height, bottom gravity, the given
     * animation and zero decor padding.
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
