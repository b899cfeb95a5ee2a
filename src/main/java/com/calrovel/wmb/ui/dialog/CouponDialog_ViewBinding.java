/*
 * Connects a CouponDialog to its layout. The constructor looks up each required view by id,
 * assigns it to the matching dialog field, and attaches a debounced click listener to the close
 * view that calls onCloseClicked. unbind reverses this by clearing the fields, detaching the
 * listener and dropping the target; a second unbind throws IllegalStateException.
 */
package com.calrovel.wmb.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovel.wmb.R;

public class CouponDialog_ViewBinding<T extends CouponDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the close listener it attached.
   */
  private View view2131690407;

  @UiThread
  public CouponDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent or
    // the view has another type, so the layout must contain all five views.
    target.without_re = Utils.findRequiredViewAsType(source, R.id.without_re, "field 'without_re'", LinearLayout.class);
    target.tv_dialog_title = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tv_dialog_title'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.rv_good_dialog = Utils.findRequiredViewAsType(source, R.id.rv_good_dialog, "field 'rv_good_dialog'", RecyclerView.class);
    target.rv_good_dialog2 = Utils.findRequiredViewAsType(source, R.id.rv_good_dialog2, "field 'rv_good_dialog2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_common_dialog_close, "method 'onCloseClicked'");
    view2131690407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.without_re = null;
    target.tv_dialog_title = null;
    target.tv_coupon = null;
    target.rv_good_dialog = null;
    target.rv_good_dialog2 = null;

    // Detaching the listener keeps the close view from calling back into a released dialog.
    view2131690407.setOnClickListener(null);
    view2131690407 = null;

    this.target = null;
  }
}
