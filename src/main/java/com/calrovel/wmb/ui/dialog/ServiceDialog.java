/*
 * Shows a bottom sheet with one of two fixed texts on a goods's services. The flag picks the text:
 * "" gives the seven-day return terms, and any other value gives the refund terms. The constructor
 * fits the window to the screen's bottom edge and then calls initDialog(). The close text
 * dismisses the dialog.
 */
package com.calrovel.wmb.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovel.widget.dialog.BaseDialog;
import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.good.ServiceBean;

import java.util.List;

/**
 * Service terms bottom sheet of the goods detail: flag "" explains the seven-day return, any
 * other flag ("server") the refund terms of the goods. The detail screen hands it no service rows.
 */
public class ServiceDialog extends BaseDialog {
    private final String flag;

    public ServiceDialog(Context context, List<ServiceBean> services, String flag) {
        super(context, R.style.MyAlertDialog);
        this.flag = flag;
        Window window = getWindow();
        // Removing the decor padding lets the sheet run edge to edge at MATCH_PARENT width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.dialog_animation);
        // The changed attributes take effect only when they are set back on the window.
        window.setAttributes(lp);
        initDialog();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_service;
    }

    @Override
    protected void initViewsAndEvents() {
        // The flag must not be null, since isEmpty() is called on it; only the empty string
        // selects the seven-day text.
        boolean sevenDays = flag.isEmpty();
        ((TextView) findViewById(R.id.tv_service_title)).setText(sevenDays ? "7天无理由退换" : "退款说明");
        ((TextView) findViewById(R.id.tv_service_text)).setText(sevenDays
                ? "签收之日起7天内，商品完好且不影响二次销售，可申请无理由退换货。"
                : "极速退款：未消费的服务可随时申请退款，审核通过后原路退回。\n不可退：该商品售出后不支持退款。");
        findViewById(R.id.tv_service_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
