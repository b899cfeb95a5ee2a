/*
 * Adapts a cart to an ExpandableListView, with store groups holding goods rows. The caller's lists
 * are read on every redraw. Taps never change the data here. They report the group and child
 * positions through CheckInterface and ModifyCountInterface, and the caller must update the beans
 * and then call refresh(). A row whose isGoods is "1" is shown as invalid: it has no checkbox and
 * its quantity buttons are disabled.
 */
package com.calrovel.wmb.ui.fragments.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.utils.GlideUtils;
import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.CartBean;
import com.calrovel.wmb.bean.CartInfoBean;

import java.util.HashMap;
import java.util.List;

/**
 * The older cart list: one group per store (children keyed by the store id's text), each item with
 * its checkbox and quantity buttons. Selection uses the cart's encoding ("0" selected).
 */
public class ShopcatAdapter extends BaseExpandableListAdapter {

    /**
     * Receives the checked state the user asked for, not the bean's current state.
     */
    public interface CheckInterface {
        void checkGroup(int groupPosition, boolean isChecked);

        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * showCountView is the row's quantity TextView, so the handler can write the new count into
     * it.
     */
    public interface ModifyCountInterface {
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void doUpdate(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void childDelete(int groupPosition, int childPosition);
    }

    private final List<CartInfoBean> groups;
    /**
     * Maps a store id, as text, to that store's items; this takes priority over the group's own
     * cart list.
     */
    private final HashMap<String, List<CartBean>> children;
    private final Context context;
    /**
     * Both listeners are optional; while one is null, its taps do nothing.
     */
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    public ShopcatAdapter(List<CartInfoBean> groups, HashMap<String, List<CartBean>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /** Shows the current data again with every group expanded. */
    public void refresh(ExpandableListView listView, int groupPosition) {
        notifyDataSetChanged();
        // Expands the groups from groupPosition to the last one, so passing 0 expands them all.
        for (int i = groupPosition; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    private List<CartBean> items(int groupPosition) {
        // For a store id of 12 the key is "12". If there is no map entry, the group's own
        // getCarts() list is used.
        List<CartBean> list = children.get("" + groups.get(groupPosition).getStoreId());
        return list == null ? groups.get(groupPosition).getCarts() : list;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds() returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled group views are filled in again from the start, so every visible part is set on
        // each call.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adapter_cart, parent, false);
        final CartInfoBean group = groups.get(groupPosition);
        // The layout's own goods list is hidden; in this adapter, items appear as child rows.
        view.findViewById(R.id.rv_cart_goods).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.store_name)).setText(group.getStoreName());
        ImageView status = view.findViewById(R.id.iv_store_status);
        status.setImageResource("0".equals(group.getIsStoreSel()) ? R.mipmap.checkbox_true : R.mipmap.checkbox_false);
        status.setOnClickListener(v -> {
            if (checkInterface != null) {
                // This sends the toggled state. A store marked "0" (selected) sends false, and any
                // other value sends true.
                checkInterface.checkGroup(groupPosition, !"0".equals(group.getIsStoreSel()));
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_shopcat_product, parent, false);
        final CartBean item = (CartBean) getChild(groupPosition, childPosition);
        boolean valid = !"1".equals(item.getIsGoods());
        final CheckBox checkBox = view.findViewById(R.id.single_checkBox);
        // The listener is removed before setChecked, or a recycled row's old listener would report
        // this bind as a user tap with stale positions.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked("0".equals(item.getIsSelected()));
        checkBox.setVisibility(valid ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_invalid).setVisibility(valid ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.goods_name)).setText(item.getGoodsName());
        ((TextView) view.findViewById(R.id.goods_price)).setText("" + item.getGoodsStorePrice());
        TextView size = view.findViewById(R.id.goods_size);
        // The spec line is hidden when there is no spec text. Its text is still set, so it stays
        // correct if the row is shown again.
        size.setVisibility(item.getSpecInfo() == null || item.getSpecInfo().isEmpty() ? View.GONE : View.VISIBLE);
        size.setText("规格:" + item.getSpecInfo());
        // When goodsType is "1", the deposit and pay-at-store prices and their divider are hidden.
        // Other types show both prices.
        boolean goods = "1".equals(item.getGoodsType());
        for (int id : new int[]{R.id.tv_platPrice, R.id.tv_toshopPrice, R.id.view_line}) {
            view.findViewById(id).setVisibility(goods ? View.GONE : View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.tv_platPrice)).setText("预约金小计：¥" + item.getGoodsPlatPrice());
        ((TextView) view.findViewById(R.id.tv_toshopPrice)).setText("到院再付：¥" + item.getGoodsToshopPrice());
        GlideUtils.getInstance(context).loadView(item.getGoodsImages(), (ImageView) view.findViewById(R.id.iv_product));
        final TextView num = view.findViewById(R.id.goods_buyNum);
        num.setText("" + item.getGoodsNum());
        View add = view.findViewById(R.id.goods_buy_add);
        View del = view.findViewById(R.id.goods_buy_del);
        add.setEnabled(valid);
        // Decrease is disabled at quantity 1. For example, a count of 1 gives a disabled minus and
        // a count of 2 an enabled one, so this button cannot go below 1.
        del.setEnabled(valid && item.getGoodsNum() > 1);
        // The listener is attached only after the checkbox state is set, so only real taps reach
        // checkChild.
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (checkInterface != null) {
                checkInterface.checkChild(groupPosition, childPosition, isChecked);
            }
        });
        add.setOnClickListener(v -> {
            if (modifyCountInterface != null) {
                // The caller gets the quantity view and the checkbox's current state, and it
                // handles the count change and any total.
                modifyCountInterface.doIncrease(groupPosition, childPosition, num, checkBox.isChecked());
            }
        });
        del.setOnClickListener(v -> {
            if (modifyCountInterface != null) {
                modifyCountInterface.doDecrease(groupPosition, childPosition, num, checkBox.isChecked());
            }
        });
        return view;
    }
}
