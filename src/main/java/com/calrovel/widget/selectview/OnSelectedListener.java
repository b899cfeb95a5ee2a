/*
 * Callback from ShoppingSelectView; the view does not change any selection itself.
 */
package com.calrovel.widget.selectview;

/** ShoppingSelectView reports a tapped spec value: specName = SpecBean name, value = the item's specName. */
public interface OnSelectedListener {
    void onSelected(String specName, String value);
}
