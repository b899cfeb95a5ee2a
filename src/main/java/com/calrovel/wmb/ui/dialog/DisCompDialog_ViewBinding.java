/*
 * Connects a DisCompDialog to its layout by looking up four required views by id and a close view
 * whose debounced click calls onCloseClicked. unbind clears those fields and the listener, then
 * drops the target, so calling it again throws IllegalStateException.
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

public class DisCompDialog_ViewBinding<T extends DisCompDialog> implements Unbinder {
  protected T target;

  private View view2131690407;

  @UiThread
  public DisCompDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The withoutRe field is filled from the without_re id; the quoted field name is what a
    // missing-view error would report.
    target.withoutRe = Utils.findRequiredViewAsType(source, R.id.without_re, "field 'withoutRe'", LinearLayout.class);
    target.tv_dialog_title = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tv_dialog_title'", TextView.class);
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

    target.withoutRe = null;
    target.tv_dialog_title = null;
    target.rv_good_dialog = null;
    target.rv_good_dialog2 = null;

    // Removing the listener stops the close view from reaching the dialog after unbinding.
    view2131690407.setOnClickListener(null);
    view2131690407 = null;

    this.target = null;
  }
}
