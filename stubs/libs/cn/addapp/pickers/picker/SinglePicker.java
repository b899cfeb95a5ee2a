// Stand-in for android-pickers (com.github.addappcn:android-pickers, JitPack only): a bottom dialog listing the items
// (their toString); tapping one selects it, "确定" reports the selected one, "取消" closes.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;

import java.util.ArrayList;
import java.util.List;

/** Sizes: topHeight in dp, topLineHeight and itemWidth in px, text sizes in sp. */
public class SinglePicker<T> {
    private final Activity activity;
    private final List<T> items;
    private OnItemPickListener<T> onItemPickListener;
    private LineConfig lineConfig = new LineConfig();
    private int topBackgroundColor = 0xFFFFFFFF;
    private int topHeight = 40;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeight = 1;
    private CharSequence titleText = "";
    private int titleTextColor = 0xFF000000;
    private int titleTextSize = 14;
    private int cancelTextColor = 0xFF000000;
    private int cancelTextSize = 14;
    private int submitTextColor = 0xFF000000;
    private int submitTextSize = 14;
    private int selectedTextColor = 0xFF0288CE;
    private int unSelectedTextColor = 0xFF999999;
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int backgroundColor = 0xFFFFFFFF;
    private int selectedIndex;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /** A plain list never loops; accepted for the library's API. */
    public void setCanLoop(boolean canLoop) {
    }

    /** A plain list has no wheel; accepted for the library's API. */
    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig == null ? new LineConfig() : lineConfig;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", cancelTextColor, cancelTextSize);
        TextView title = text(titleText, titleTextColor, titleTextSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text("确定", submitTextColor, submitTextSize);
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));
        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLineHeight));

        // The items form a scrolling list of tappable rows, each 40dp tall inside a 200dp scroll
        // area, where the library shows them on a wheel whose centred item is the selection; here
        // a tap on a row selects it and recolours the rows.
        final LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                View line = new View(activity);
                line.setBackgroundColor(lineConfig.getColor());
                rows.addView(line, new LinearLayout.LayoutParams(itemWidth, 1));
            }
            final int index = i;
            TextView row = text(String.valueOf(items.get(i)), unSelectedTextColor, 16);
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    markSelected(rows);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(itemWidth, dp(40)));
        }
        markSelected(rows);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onItemPickListener != null && selectedIndex < items.size()) {
                    onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** Rows are the TextViews among the lines: row i is child 2 * i. */
    private void markSelected(LinearLayout rows) {
        for (int i = 0; i < items.size(); i++) {
            ((TextView) rows.getChildAt(2 * i)).setTextColor(i == selectedIndex ? selectedTextColor : unSelectedTextColor);
        }
    }

    private TextView text(CharSequence value, int color, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int pad = dp(12);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    public int getTopBackgroundColor() {
        return topBackgroundColor;
    }

    public void setTopBackgroundColor(int topBackgroundColor) {
        this.topBackgroundColor = topBackgroundColor;
    }

    public int getTopHeight() {
        return topHeight;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public int getTopLineColor() {
        return topLineColor;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public int getTopLineHeight() {
        return topLineHeight;
    }

    public void setTopLineHeight(int topLineHeight) {
        this.topLineHeight = topLineHeight;
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public int getCancelTextSize() {
        return cancelTextSize;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public int getSubmitTextColor() {
        return submitTextColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public int getSubmitTextSize() {
        return submitTextSize;
    }

    public void setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getUnSelectedTextColor() {
        return unSelectedTextColor;
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Ignored when outside the items. */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            this.selectedIndex = selectedIndex;
        }
    }
}
