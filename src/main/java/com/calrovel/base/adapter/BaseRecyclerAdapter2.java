/*
 * A BaseRecyclerAdapter subtype whose own OnItemClickListener extends the base one, so its
 * listeners pass straight to setOnItemClickListener.
 */
package com.calrovel.base.adapter;

import android.content.Context;

import java.util.Collection;

/**
 * The adapter used for lists nested in another list's items (BaseRecyclerHolder.setRecycleAdapter2);
 * same behaviour as BaseRecyclerAdapter.
 */
public abstract class BaseRecyclerAdapter2<T> extends BaseRecyclerAdapter<T> {

    public interface OnItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
    }

    public BaseRecyclerAdapter2(Context ctx, Collection<T> datas, int itemLayoutId) {
        super(ctx, datas, itemLayoutId);
    }
}
