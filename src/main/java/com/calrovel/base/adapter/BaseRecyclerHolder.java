/*
 * Caches item views by id, so repeated binds of a recycled holder skip findViewById. It also
 * offers one-line setters that cast the cached view to the widget type they need. The nested-list
 * helpers give an inner RecyclerView a layout manager and an adapter in one call.
 */
package com.calrovel.base.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.utils.GlideUtils;
import com.obbero.v7widget.recycler.RecyclerHolder;

/** The holder of BaseRecyclerAdapter items: cached view lookup plus the setters convert() uses. */
public class BaseRecyclerHolder extends RecyclerHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        // SparseArray.get returns null both for a stored null and for a missing entry, so an id
        // absent from the layout is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the caller uses it. An absent id gives null, so the setters then throw
        // NullPointerException.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        this.<TextView>getView(viewId).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        this.<TextView>getView(viewId).setTextColor(color);
    }

    public void setImageResource(int viewId, int resId) {
        this.<ImageView>getView(viewId).setImageResource(resId);
    }

    public void setImageByUrl(int viewId, String url) {
        // The image loads through GlideUtils on the item view's application context.
        GlideUtils.getInstance(itemView.getContext()).loadView(url, this.<ImageView>getView(viewId));
    }

    public void setViewGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
    }

    public void setViewVisible(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
    }

    public void setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
    }

    public void setChecked(int viewId, boolean checked) {
        this.<CompoundButton>getView(viewId).setChecked(checked);
    }

    public void setBackground(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
    }

    /** Shows adapter as a vertical list in the nested RecyclerView rvId. */
    public void setRecycleAdapter2(int rvId, BaseRecyclerAdapter2 adapter) {
        RecyclerView rv = getView(rvId);
        // Every call sets a new layout manager and the adapter, so calling this from convert
        // rebuilds the inner list on each bind. LinearLayoutManager defaults to vertical.
        rv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        rv.setAdapter(adapter);
    }

    /** Shows adapter as a grid of spanCount columns in the nested RecyclerView rvId. */
    public void setRecycleAdapterGrid(int rvId, BaseRecyclerAdapter adapter, int spanCount) {
        RecyclerView rv = getView(rvId);
        rv.setLayoutManager(new GridLayoutManager(itemView.getContext(), spanCount));
        rv.setAdapter(adapter);
    }
}
