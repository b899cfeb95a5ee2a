// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): the layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** The 1.0.x spelling of finishLoadMore. */
    RefreshLayout finishLoadmore();

    /** Ends loading after the given milliseconds. */
    RefreshLayout finishLoadmore(int delayed);
}
