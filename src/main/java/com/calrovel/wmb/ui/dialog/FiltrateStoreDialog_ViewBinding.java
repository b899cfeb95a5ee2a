/*
 * Connects a FiltrateStoreDialog to its layout: it assigns the two grids to target's fields and
 * sends reset and confirm clicks through debouncing listeners to OnReset and OnConfirm. unbind
 * clears the fields and listeners and throws if it is called again.
 */
package com.calrovel.wmb.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovel.wmb.R;

public class FiltrateStoreDialog_ViewBinding<T extends FiltrateStoreDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the reset listener.
   */
  private View view2131690397;

  private View view2131690398;

  @UiThread
  public FiltrateStoreDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups fail with the field description if a view is absent or has the wrong type.
    target.rv_dispatchs = Utils.findRequiredViewAsType(source, R.id.rv_dispatchs, "field 'rv_dispatchs'", RecyclerView.class);
    target.rv_citys = Utils.findRequiredViewAsType(source, R.id.rv_citys, "field 'rv_citys'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_filtrate_reset, "method 'OnReset'");
    view2131690397 = view;
    // Rapid repeat clicks are dropped, so reset runs once per tap.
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_dispatchs = null;
    target.rv_citys = null;

    // Detaching before nulling stops the views from calling into the dialog after unbinding.
    view2131690397.setOnClickListener(null);
    view2131690397 = null;
    view2131690398.setOnClickListener(null);
    view2131690398 = null;

    this.target = null;
  }
}
