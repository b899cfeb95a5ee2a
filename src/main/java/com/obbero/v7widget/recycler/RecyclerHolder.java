/*
 * A ViewHolder base that can inflate its own item view from a layout id and look up child views in
 * it, with $ casting the result to the caller's type.
 */
package com.obbero.v7widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public class RecyclerHolder extends RecyclerView.ViewHolder{
	public RecyclerHolder(View itemView) {
		super(itemView);
	}

	public RecyclerHolder(Context ctx, int layid){
		// Inflates with a null parent, so layout params from the layout's root element are not
		// applied.
		super(LayoutInflater.from(ctx).inflate(layid,null));
	}

	protected View findViewById(int viewid){
		return itemView.findViewById(viewid);
	}

	protected <T extends View> T $(int viewid){
		View v = itemView.findViewById(viewid);
		if(v != null){
			return (T)v;
		}
		return null;
	}
}
