// A working replacement of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant):
// the states of the refresh layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing,
    Loading
}
