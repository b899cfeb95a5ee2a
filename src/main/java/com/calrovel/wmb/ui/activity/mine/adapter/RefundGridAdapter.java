/*
 * Draws up to MAX picture cells in a grid, then an "add" cell while there is room. Image loading
 * goes through Universal Image Loader from local file paths. The adapter reads the caller's list
 * on every redraw. The delete tap hands the position to the listener and then redraws, so the
 * listener must change the list first. The add tap only tells the listener, which picks more
 * pictures and refreshes the grid itself.
 */
package com.calrovel.wmb.ui.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrovel.wmb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A grid of picked pictures (local file paths) followed by an "add" cell while fewer than MAX are
 * held. The list is the caller's own: the listener removes from it, then the grid redraws.
 */
public class RefundGridAdapter extends BaseAdapter {
    private static final int MAX = 3;
    private final Context context;
    private final ArrayList<String> paths;
    private final GridAdapter.GridViewClickListener listener;

    public RefundGridAdapter(Context context, ArrayList<String> paths, GridAdapter.GridViewClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Count examples: 0 paths give 1 cell (add only), 2 paths give 3 cells, and 3 or more
        // paths give exactly 3 cells with no add cell.
        return paths.size() < MAX ? paths.size() + 1 : MAX;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it returns null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adapter_refund_img, parent, false);
        ImageView image = view.findViewById(R.id.iv_refund_img);
        View del = view.findViewById(R.id.tv_refund_img_del);
        if (position < paths.size()) {
            ImageLoader.getInstance().displayImage("file://" + paths.get(position), image);
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must remove paths[position] before notifyDataSetChanged() runs,
                    // or the grid redraws the same list.
                    listener.delClick(position);
                    notifyDataSetChanged();
                }
            });
            // A recycled view may still carry the add cell's click handler, so it is cleared here
            // for picture cells.
            view.setOnClickListener(null);
        } else {
            // This cancels a load still pending for a recycled picture view, so a late image
            // cannot replace the add icon.
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageResource(R.mipmap.add_img);
            del.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.addClick();
                }
            });
        }
        return view;
    }
}
