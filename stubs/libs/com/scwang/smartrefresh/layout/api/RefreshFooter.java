// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): the view shown under the content while more is loading.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Only this stub has onLoading. The real footer interface learns of loading through other
 * callbacks.
 */
public interface RefreshFooter {
    View getView();

    /** Told when loading starts (true) and ends (false). */
    void onLoading(boolean loading);
}
