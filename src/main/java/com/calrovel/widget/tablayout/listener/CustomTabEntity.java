/*
 * Supplies the title a tab bar shows for one tab.
 */
package com.calrovel.widget.tablayout.listener;

/** One tab of a tab bar. */
public interface CustomTabEntity {
    String getTabTitle();
}
