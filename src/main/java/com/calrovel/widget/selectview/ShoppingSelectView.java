/*
 * Draws spec rows afresh from the beans on each setData: checked and enabled come from each
 * SpecItemBean, and a tap only notifies the listener, so the screen changes only when the owner
 * updates the beans and calls setData again. The static builders addGroup and addChip, and the
 * colours, are shared with PackSelectView.
 */
package com.calrovel.widget.selectview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.wmb.bean.good.SpecBean;
import com.calrovel.wmb.bean.good.SpecItemBean;

import java.util.List;

/**
 * The spec choice of a goods: per SpecBean its name and one row of chips, one per SpecItemBean.
 * A checked item is drawn selected, a disabled one greyed and not tappable; a tap is reported as
 * (spec name, item name) and the owner redraws with setData.
 */
public class ShoppingSelectView extends LinearLayout {
    /**
     * Red marks a checked chip, dark the normal text and titles, grey the disabled text, and light
     * the unchecked fill and border.
     */
    private static final int RED = 0xFFFF5257, DARK = 0xFF333333, GREY = 0xFFCCCCCC, LIGHT = 0xFFF6F6F6;
    private OnSelectedListener listener;

    public ShoppingSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<SpecBean> specs) {
        removeAllViews();
        if (specs == null) {
            return;
        }
        for (final SpecBean spec : specs) {
            LinearLayout row = addGroup(this, spec.getName());
            // A spec with a null item list still shows its title and an empty row.
            if (spec.getSpecList() == null) {
                continue;
            }
            for (final SpecItemBean item : spec.getSpecList()) {
                // Disabled chips get the listener too, but a disabled view does not perform
                // clicks, so they never report.
                addChip(row, item.getSpecName(), item.isCkecked(), item.isEnable()).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSelected(spec.getName(), item.getSpecName());
                        }
                    }
                });
            }
        }
    }

    /** Adds a group title and an empty horizontally scrolling row of chips to parent. */
    static LinearLayout addGroup(LinearLayout parent, String title) {
        Context ctx = parent.getContext();
        TextView name = new TextView(ctx);
        name.setText(title);
        name.setTextColor(DARK);
        name.setPadding(0, dp(ctx, 10), 0, dp(ctx, 6));
        parent.addView(name);
        HorizontalScrollView scroll = new HorizontalScrollView(ctx);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(ctx);
        // The scroll view lets chips that overflow the width scroll sideways instead of wrapping.
        scroll.addView(row);
        parent.addView(scroll);
        return row;
    }

    /** Adds a chip to row, drawn checked (red), normal or disabled (grey, not tappable). */
    static TextView addChip(LinearLayout row, String text, boolean checked, boolean enabled) {
        Context ctx = row.getContext();
        TextView chip = new TextView(ctx);
        chip.setText(text);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setPadding(dp(ctx, 12), dp(ctx, 5), dp(ctx, 12), dp(ctx, 5));
        chip.setSelected(checked);
        chip.setEnabled(enabled);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(ctx, 14));
        // Unchecked chips use the same light colour for fill and border, so no border shows;
        // checked ones get a pale red fill and a red border.
        bg.setColor(checked ? 0xFFFFEEEE : LIGHT);
        bg.setStroke(dp(ctx, 1), checked ? RED : LIGHT);
        chip.setBackground(bg);
        // Disabled wins over checked: a disabled checked chip keeps the checked background but has
        // grey text.
        chip.setTextColor(!enabled ? GREY : checked ? RED : DARK);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = dp(ctx, 10);
        row.addView(chip, lp);
        return chip;
    }

    private static int dp(Context ctx, float dp) {
        // Adding 0.5 before truncation rounds to nearest: 5 dp at density 1.5 is 7.5, which
        // becomes 8.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
