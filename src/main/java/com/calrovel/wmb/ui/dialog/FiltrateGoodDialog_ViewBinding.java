/*
 * Connects a FiltrateGoodDialog to its layout. The constructor looks up each required view in
 * source, assigns it to the matching field of target, and attaches debouncing click listeners that
 * call OnReset and OnConfirm. unbind reverses this by nulling the fields, removing both listeners
 * and dropping target. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.calrovel.wmb.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovel.wmb.R;

public class FiltrateGoodDialog_ViewBinding<T extends FiltrateGoodDialog> implements Unbinder {
  protected T target;

  /**
   * Holds the reset view so unbind can detach its listener.
   */
  private View view2131690397;

  /**
   * Holds the confirm view for the same reason.
   */
  private View view2131690398;

  @UiThread
  public FiltrateGoodDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given field description if the id is absent or the view
    // has the wrong type.
    target.ev_endPrice = Utils.findRequiredViewAsType(source, R.id.ev_endPrice, "field 'ev_endPrice'", EditText.class);
    target.ev_startPrice = Utils.findRequiredViewAsType(source, R.id.ev_startPrice, "field 'ev_startPrice'", EditText.class);
    target.cb_filtrate_server = Utils.findRequiredViewAsType(source, R.id.cb_filtrate_server, "field 'cb_filtrate_server'", CheckBox.class);
    target.cb_1 = Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'cb_1'", CheckBox.class);
    target.cb_3 = Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'cb_3'", CheckBox.class);
    target.cb_4 = Utils.findRequiredViewAsType(source, R.id.cb_4, "field 'cb_4'", CheckBox.class);
    target.rv_citys = Utils.findRequiredViewAsType(source, R.id.rv_citys, "field 'rv_citys'", RecyclerView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_filtrate_reset, "method 'OnReset'");
    view2131690397 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap runs OnReset once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filtrate_confirm, "method 'OnConfirm'");
    view2131690398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ev_endPrice = null;
    target.ev_startPrice = null;
    target.cb_filtrate_server = null;
    target.cb_1 = null;
    target.cb_3 = null;
    target.cb_4 = null;
    target.rv_citys = null;
    target.rl_bottom = null;

    // Listeners are removed before the references are dropped, so later clicks on the views no
    // longer reach the dialog.
    view2131690397.setOnClickListener(null);
    view2131690397 = null;
    view2131690398.setOnClickListener(null);
    view2131690398 = null;

    this.target = null;
  }
}
