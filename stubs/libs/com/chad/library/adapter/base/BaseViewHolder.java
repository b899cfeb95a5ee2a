// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served for support-library apps): a row's views, found once and kept, with the helpers the app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** Not in upstream BRVAH (the app's own addition): loads the url with Glide into the ImageView (a rounded view does the rounding). */
    public BaseViewHolder setImageByUrlRound(int viewId, String url, Context context) {
        ImageView view = getView(viewId);
        Glide.with(context != null ? context : itemView.getContext()).load(url).into(view);
        return this;
    }

    /** Not in upstream BRVAH (the app's own addition): sets the view's visibility. */
    public BaseViewHolder setViewShow(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
