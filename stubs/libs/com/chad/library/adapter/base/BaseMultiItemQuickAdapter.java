// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served for support-library apps): an adapter whose items name their view type, each type bound to a layout.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** The caller's own list (not a copy), as in the library: callers edit it and then notify. */
    protected List<T> mData;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convert(K helper, T item);

    /** The shown items (upstream calls it getData); Kotlin's {@code adapter.list = …} needs this getter beside the subclass's setList. */
    public List<T> getList() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    /** Holders are plain BaseViewHolders (the library would build a subclass named as K by reflection; the app names none). */
    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    /** Puts the sub items of every collapsed expandable item right after it (and theirs after them), marking it expanded. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            expand(i);
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private int expand(int position) {
        T item = mData.get(position);
        if (!(item instanceof IExpandable) || ((IExpandable<?>) item).isExpanded()) {
            return 0;
        }
        IExpandable<?> group = (IExpandable<?>) item;
        group.setExpanded(true);
        int inserted = 0;
        if (group.getSubItems() != null) {
            for (Object sub : group.getSubItems()) {
                int at = position + 1 + inserted;
                mData.add(at, (T) sub);
                inserted += 1 + expand(at);
            }
        }
        return inserted;
    }
}
