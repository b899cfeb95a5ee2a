/*
 * Binds RuleDialog's views from the dialog's root view and wires six clicks to its handler
 * methods. It keeps a reference to each clicked view so that unbind() can remove the listeners
 * later. The constructor must run once on the UI thread before the dialog uses its fields.
 * unbind() may be called only once, after which every bound field is null.
 */
package com.calrovel.wmb.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovel.widget.selectview.PackSelectView;
import com.calrovel.widget.selectview.ShoppingSelectView;
import com.calrovel.wmb.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Field and click bindings for RuleDialog; every view is required in dialog_good_rule.
 */
public class RuleDialog_ViewBinding<T extends RuleDialog> implements Unbinder {
  protected T target;

  /**
   * Each view* field holds a view with a click handler, so unbind() can detach the listener. Three
   * of these views also have fields on the target.
   */
  private View viewCloseRule;

  private View viewAddCart;

  private View viewBuying;

  private View viewRuleConfim;

  private View viewSubGood;

  private View viewAddGood;

  /**
   * Every lookup throws if the id is missing or the view has the wrong type. The quoted text names
   * the field or method in that error message.
   */
  @UiThread
  public RuleDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ssv_rules = Utils.findRequiredViewAsType(source, R.id.ssv_rules, "field 'ssv_rules'", ShoppingSelectView.class);
    target.psv_packs = Utils.findRequiredViewAsType(source, R.id.psv_packs, "field 'psv_packs'", PackSelectView.class);
    target.tv_good_num = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tv_good_num'", TextView.class);
    target.tv_good_money = Utils.findRequiredViewAsType(source, R.id.tv_good_money, "field 'tv_good_money'", TextView.class);
    target.tv_good_none = Utils.findRequiredViewAsType(source, R.id.tv_good_none, "field 'tv_good_none'", TextView.class);
    target.tv_rule_text = Utils.findRequiredViewAsType(source, R.id.tv_rule_text, "field 'tv_rule_text'", TextView.class);
    // tv_buying is both a target field and a click source, so the view is found once, then cast
    // and wired.
    view = Utils.findRequiredView(source, R.id.tv_buying, "field 'tv_buying' and method 'OnBuying'");
    target.tv_buying = Utils.castView(view, R.id.tv_buying, "field 'tv_buying'", TextView.class);
    viewBuying = view;
    // DebouncingOnClickListener ignores further taps until the main thread runs again, so a quick
    // double tap calls OnBuying only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBuying();
      }
    });
    target.riv_rule_img = Utils.findRequiredViewAsType(source, R.id.riv_rule_img, "field 'riv_rule_img'", RoundedImageView.class);
    target.ll_rule_choose = Utils.findRequiredViewAsType(source, R.id.ll_rule_choose, "field 'll_rule_choose'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_cart, "field 'tv_add_cart' and method 'OnAddCart'");
    target.tv_add_cart = Utils.castView(view, R.id.tv_add_cart, "field 'tv_add_cart'", TextView.class);
    viewAddCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAddCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_confim, "field 'tv_rule_confim' and method 'OnConfirm'");
    target.tv_rule_confim = Utils.castView(view, R.id.tv_rule_confim, "field 'tv_rule_confim'", TextView.class);
    viewRuleConfim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnConfirm();
      }
    });
    // The close icon gets only a click handler and no target field.
    view = Utils.findRequiredView(source, R.id.iv_close_rule, "method 'onCloseClicked'");
    viewCloseRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    // The minus and plus buttons below only call the target's count handlers; the dialog itself
    // updates the count views.
    view = Utils.findRequiredView(source, R.id.tv_sub_good, "method 'OnSubGood'");
    viewSubGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSubGood();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_good, "method 'OnAddGood'");
    viewAddGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAddGood();
      }
    });
  }

  /**
   * Nulls the target's fields, detaches every click listener, then drops the target, so the views
   * no longer call into a closed dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ssv_rules = null;
    target.psv_packs = null;
    target.tv_good_num = null;
    target.tv_good_money = null;
    target.tv_good_none = null;
    target.tv_rule_text = null;
    target.tv_buying = null;
    target.riv_rule_img = null;
    target.ll_rule_choose = null;
    target.tv_add_cart = null;
    target.tv_rule_confim = null;

    viewBuying.setOnClickListener(null);
    viewBuying = null;
    viewAddCart.setOnClickListener(null);
    viewAddCart = null;
    viewRuleConfim.setOnClickListener(null);
    viewRuleConfim = null;
    viewCloseRule.setOnClickListener(null);
    viewCloseRule = null;
    viewSubGood.setOnClickListener(null);
    viewSubGood = null;
    viewAddGood.setOnClickListener(null);
    viewAddGood = null;

    // Clearing target last is what marks these bindings as used up.
    this.target = null;
  }
}
