/*
 * Callback from PackSelectView, called after the tapped package is marked selected and redrawn.
 */
package com.calrovel.widget.selectview;

/** PackSelectView reports a tapped package: packName = PackViewBean name, packValue = PackBean gcName. */
public interface OnPackSelectedListener {
    void onPackSelected(String packName, String packValue);
}
