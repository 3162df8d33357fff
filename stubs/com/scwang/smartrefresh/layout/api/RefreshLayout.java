// A working replacement of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api):
// what the refresh and load-more listeners call on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
