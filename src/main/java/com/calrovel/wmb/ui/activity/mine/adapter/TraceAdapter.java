/*
 * Shows a shipment's trace steps in a RecyclerView, one row per Trace in list order. The list is
 * the caller's own, so the caller must refresh the adapter after changing it. Each row binds the
 * step's text and time into two TextViews held by Holder.
 */
package com.calrovel.wmb.ui.activity.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.Trace;

import java.util.ArrayList;

/** The steps of a shipment, one row each: what happened and when. */
public class TraceAdapter extends RecyclerView.Adapter<TraceAdapter.Holder> {
    private final Context context;
    private final ArrayList<Trace> traces;

    public TraceAdapter(Context context, ArrayList<Trace> traces) {
        this.context = context;
        this.traces = traces;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.adapter_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position indexes the caller's list directly, so row order is the list's order.
        Trace trace = traces.get(position);
        // holder.context is the row's text view, not the adapter's Context.
        holder.context.setText(trace.getContext());
        holder.time.setText(trace.getTime());
    }

    @Override
    public int getItemCount() {
        return traces.size();
    }

    /**
     * Finds the two text views once, when the row is created, so each rebind only sets their text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView context;
        final TextView time;

        Holder(View view) {
            super(view);
            context = view.findViewById(R.id.tv_trace_context);
            time = view.findViewById(R.id.tv_trace_time);
        }
    }
}
