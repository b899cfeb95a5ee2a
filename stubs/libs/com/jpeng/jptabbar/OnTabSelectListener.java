// Stand-in for JPTabBar (com.jpeng:JPTabBar, not served by Maven Central): a listener of tab choices (the app implements it but registers it nowhere).
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);

    boolean onInterruptSelect(int index);
}
