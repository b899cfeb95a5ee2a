/*
 * Wraps any RecyclerView adapter so that extra header views appear before its items and footer
 * views after them, all inside one list. The widget owns a WrapRecyclerAdapter created at
 * construction; header and footer calls go to it, and setAdapter puts the caller's adapter inside
 * it before handing the wrapper to RecyclerView. Header and footer rows are encoded as tagged view
 * types, so creation, binding and grid span sizing can tell them from inner items. Change notices
 * from the inner adapter are forwarded with positions shifted by the header count, and an optional
 * scroll listener reports reaching the end of the list.
 */
package com.obbero.v7widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WRecyclerView extends RecyclerView {
    // View types at or above these values mark header / footer rows; the low 16 bits hold the index
    private static final int HEADER_VIEW_TAG = 0x12410000;
    private static final int FOOTER_VIEW_TAG = 0x12420000;

    private WrapRecyclerAdapter mAdapter ;
    private AdapterDataObserver mForward;

    public WRecyclerView(Context context) {
        // Chains through the three-argument constructor with a zero default style, so every
        // construction path runs init.
        this(context,null);
    }

    public WRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Creates the wrapper here rather than in setAdapter, so headers and footers can be added
     * before any inner adapter is set.
     */
    private void init(){
        mAdapter = new WrapRecyclerAdapter();
    }

    public void addHeaderView(View v){
        mAdapter.addHeader(v);
    }

    public void clearHeaderView(){
        mAdapter.clearHeader();
    }

    public void removeHeaderView(View v){
        mAdapter.removeHeader(v);
    }

    public void addFooterView(View v){
        mAdapter.addFooter(v);
    }

    public void clearFooterView(){
        mAdapter.clearFooter();
    }

    public void removeFooterView(View v){
        mAdapter.removeFooter(v);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The inner adapter is stored before the wrapper goes to super, because attaching makes
        // RecyclerView ask the wrapper for counts and view types, which read the inner adapter.
        mAdapter.setAdapter(adapter);
        super.setAdapter(mAdapter);
        //注册观察者
        try {
            // Forwards changes announced on the inner adapter to RecyclerView's own data observer,
            // shifted past the headers, so they also refresh the view. One forwarder serves every
            // inner adapter. Any failure, including a null adapter or one registered already, is
            // printed and ignored.
            Field field = this.getClass().getSuperclass().getDeclaredField("mObserver");
            field.setAccessible(true);
            // The forwarder below captures the observer read on the first successful call; later
            // calls reuse that same forwarder. Example: with 2 headers, an inner move from 0 to 3
            // is forwarded as 2 to 5.
            final AdapterDataObserver observer = (AdapterDataObserver) field.get(this);
            if (mForward == null) mForward = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    observer.onChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    observer.onItemRangeChanged(positionStart + mAdapter.getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    observer.onItemRangeInserted(positionStart + mAdapter.getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    observer.onItemRangeRemoved(positionStart + mAdapter.getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    int offset = mAdapter.getHeaderCount();
                    observer.onItemRangeMoved(fromPosition + offset, toPosition + offset, itemCount);
                }
            };
            adapter.registerAdapterDataObserver(mForward);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the wrapper, so the whole list, including header and footer rows, is treated as
     * changed.
     */
    public void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each call adds another scroll listener, so earlier listeners keep firing.
     */
    public void setOnLoadListener(final OnLoadListener listener) {
        addOnScrollListener(new OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the last scroll step counts: a positive delta on either axis marks forward
                // movement, and any other step clears it.
                if (dx > 0 || dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LayoutManager layoutManager = recyclerView.getLayoutManager() ;
                    // The item count here comes from the layout manager and so includes headers
                    // and footers. More is requested only when the scroll has stopped, the very
                    // last row is visible and the last movement was forward.
                    if (((LinearLayoutManager)layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount()-1 && isSlidingToLast) {
                        //加载数据
                        listener.onLoadMore();
                    }

                }
            }
        });
    }


    /**
     * Holds a header or footer view as it is, with no binding of its own.
     */
    private class CHolder extends ViewHolder{

        public CHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnLoadListener{
        void onLoadMore();
    }
    /**
     * Maps adapter positions as headers first, then the inner items, then footers. Example: 2
     * headers, 5 inner items and 1 footer give 8 rows; position 4 is inner item 2 and position 7
     * is footer 0.
     */
    public class WrapRecyclerAdapter extends Adapter{
        private List<View> headerViews = new ArrayList<View>();
        private List<View> footerViews = new ArrayList<View>();
        private int countHeader = 0 ;
        private int countFooter = 0;
        private Adapter adapter ;

        public WrapRecyclerAdapter(){
        }

        public WrapRecyclerAdapter(Adapter adapter){
            this.adapter = adapter;
        }

        public void setAdapter(Adapter adapter){
            this.adapter = adapter;
        }

        public Adapter getAdapter(){
            return adapter;
        }



        public void addHeader(View v){
            headerViews.add(v);
            recountHeader();
        }

        public void clearHeader(){
            headerViews.clear();
            recountHeader();
        }

        /**
         * Recounts even when the view was absent, so the count always matches the list.
         */
        public void removeHeader(View v){
            if(headerViews.contains(v)){
                headerViews.remove(v);
            }
            recountHeader();
        }

        public void addFooter(View v){
            footerViews.add(v);
            recountFooter();
        }

        public void clearFooter(){
            footerViews.clear();
            recountFooter();
        }

        public void removeFooter(View v){
            if(footerViews.contains(v)){
                footerViews.remove(v);
            }
            recountFooter();
        }

        private void recountHeader(){
            countHeader = headerViews.size();
        }

        private void recountFooter(){
            countFooter = footerViews.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header types lie between the two tags and footer types at or above the footer tag.
            // The low 16 bits select the view from its list.
            if(viewType >= HEADER_VIEW_TAG && viewType < FOOTER_VIEW_TAG) {
                return new CHolder(headerViews.get(viewType&0xffff));

            }else if(viewType >= FOOTER_VIEW_TAG){
                return new CHolder(footerViews.get(viewType&0xffff));
            }
            return adapter.onCreateViewHolder(parent, viewType) ;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Header and footer rows are left as they are, since their views arrive ready-made.
            // Only inner rows are bound, with the position shifted back by the header count.
            int countAdapter = adapter!=null?adapter.getItemCount():0;
            if(position<countHeader){

            }else if(position>=countHeader+countAdapter){

            }else{
                if (adapter != null) {
                    adapter.onBindViewHolder(holder, position-countHeader);
                }
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The layout manager is read once, at attach time, so it has to be set before the
            // adapter for the span lookup to be installed.
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(layoutManager instanceof GridLayoutManager){
                final GridLayoutManager gridManager = ((GridLayoutManager)layoutManager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Footer types are above the header tag, so this one test gives both
                        // headers and footers the full span count, while inner items take one
                        // span.
                        return getItemViewType(position)>=HEADER_VIEW_TAG?gridManager.getSpanCount():1;
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            int countAdapter = adapter!=null?adapter.getItemCount():0;
            if(position<countHeader){
                return HEADER_VIEW_TAG|position;
            }else if(position>=countHeader+countAdapter){
                // The footer index is what is left after skipping the headers and inner items; for
                // example, position 7 with 2 headers and 5 inner items gives footer 0.
                return FOOTER_VIEW_TAG|(position-countAdapter-countHeader);
            }else if(adapter!=null){
                return adapter.getItemViewType(position-countHeader);
            }else{
                // With no inner adapter, this branch is reached only for positions outside the
                // header and footer ranges.
                return super.getItemViewType(position);
            }

        }

        public int getHeaderCount(){
            return countHeader;
        }

        public int getFooterCount(){
            return countFooter;
        }

        @Override
        public int getItemCount() {
            // With no inner adapter, only header and footer rows are counted.
            if(adapter == null){
                return countHeader+countFooter;
            }
            return countHeader + adapter.getItemCount() + countFooter;
        }
    }
}
