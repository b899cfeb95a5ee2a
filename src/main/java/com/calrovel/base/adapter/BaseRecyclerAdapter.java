/*
 * Adapts a list of T to a RecyclerView with a single item layout. onCreateViewHolder inflates the
 * layout and installs click listeners once per holder, and onBindViewHolder hands the item, its
 * position and the fling flag to convert. The adapter tracks the RecyclerView it is attached to,
 * adding a scroll listener on attach and removing it on detach; that reference also gates the
 * click callbacks. refresh and delete change realDatas and tell RecyclerView what changed.
 */
package com.calrovel.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One item layout bound through convert(); item clicks and long clicks are reported with the
 * item's adapter position. isScrolling tells convert whether the list is being flung.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }

    protected final Context mContext;
    /**
     * When a List was passed in, this is the caller's List itself, so changes made through either
     * side reach the other.
     */
    protected List<T> realDatas;
    private final int itemLayoutId;
    private boolean isScrolling;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            boolean was = isScrolling;
            // Only SETTLING counts as scrolling. A finger drag does not, so convert sees true only
            // while a fling runs on by itself.
            isScrolling = newState == RecyclerView.SCROLL_STATE_SETTLING;
            if (was && !isScrolling) {
                // When a fling ends, whether into IDLE or into DRAGGING, every item is bound again
                // with isScrolling false.
                notifyDataSetChanged();
            }
        }
    };

    public BaseRecyclerAdapter(Context ctx, Collection<T> datas, int itemLayoutId) {
        this.mContext = ctx;
        this.itemLayoutId = itemLayoutId;
        this.realDatas = asList(datas);
    }

    private static <T> List<T> asList(Collection<T> datas) {
        if (datas == null) {
            return new ArrayList<>();
        }
        // A null collection becomes an empty list. A collection that is not a List is copied in
        // its iteration order.
        return datas instanceof List ? (List<T>) datas : new ArrayList<>(datas);
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
        rv.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        rv.removeOnScrollListener(scrollListener);
        recyclerView = null;
        super.onDetachedFromRecyclerView(rv);
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        final BaseRecyclerHolder holder = new BaseRecyclerHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because a bound position goes stale after
                // inserts or deletes. NO_POSITION means the item is being removed, and a null
                // recyclerView means the adapter was detached; either one drops the click.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && recyclerView != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(recyclerView, v, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Without a listener this returns false, leaving the long click unconsumed so the
                // view's normal handling goes on.
                return onItemLongClickListener != null && recyclerView != null && position != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(recyclerView, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        convert(holder, realDatas.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        return realDatas.size();
    }

    /** Shows datas instead of the current items. */
    public void refresh(Collection<T> datas) {
        realDatas = asList(datas);
        notifyDataSetChanged();
    }

    public void delete(int position) {
        realDatas.remove(position);
        notifyItemRemoved(position);
        // The items after the removed one shift down, so they are rebound to get their new
        // positions. For example, with 5 items, delete(1) leaves 4 and rebinds positions 1 to 3.
        notifyItemRangeChanged(position, realDatas.size() - position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }
}
