/*
 * Holds its own selection: groups lists the package groups that have packages, selected maps each
 * group to its chosen PackBean, and every change rebuilds all rows from these two. setData resets
 * both; a tap updates the map, redraws, then notifies. Rows and chips come from
 * ShoppingSelectView's builders.
 */
package com.calrovel.widget.selectview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calrovel.wmb.bean.good.PackBean;
import com.calrovel.wmb.bean.good.PackViewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The package choice of a goods: per PackViewBean its name and a row of its PackBeans. One
 * package per group is selected (the first at the start); a tap selects it and is reported as
 * (group name, package gcName).
 */
public class PackSelectView extends LinearLayout {
    private OnPackSelectedListener listener;
    private final List<PackViewBean> groups = new ArrayList<>();
    private final Map<PackViewBean, PackBean> selected = new HashMap<>();

    public PackSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnPackSelectedListener(OnPackSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<PackViewBean> packs) {
        groups.clear();
        selected.clear();
        if (packs != null) {
            for (PackViewBean group : packs) {
                // Groups with a null or empty package list are dropped, with no title and no row.
                if (group.getPackBeanList() != null && !group.getPackBeanList().isEmpty()) {
                    groups.add(group);
                    selected.put(group, group.getPackBeanList().get(0));
                }
            }
        }
        render();
    }

    private void render() {
        removeAllViews();
        for (final PackViewBean group : groups) {
            LinearLayout row = ShoppingSelectView.addGroup(this, group.getPackName());
            for (final PackBean pack : group.getPackBeanList()) {
                // The chip is checked by reference to the stored PackBean, so two packs with equal
                // names are still told apart.
                ShoppingSelectView.addChip(row, pack.getGcName(), pack == selected.get(group), true).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected.put(group, pack);
                        // render replaces every view, this chip included; the code after it uses
                        // only the captured group and pack.
                        render();
                        if (listener != null) {
                            listener.onPackSelected(group.getPackName(), pack.getGcName());
                        }
                    }
                });
            }
        }
    }
}
