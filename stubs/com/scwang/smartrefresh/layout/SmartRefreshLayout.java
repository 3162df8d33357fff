// A working replacement of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pull to
// refresh is done by the support library's SwipeRefreshLayout; load-more fires when the list
// (a RecyclerView inside) is scrolled to its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private RefreshState state = RefreshState.None;
    // 写全名：SwipeRefreshLayout 自己也有一个 OnRefreshListener
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean listHooked;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 下拉手势由 SwipeRefreshLayout 处理
        super.setOnRefreshListener(this::notifyRefresh);
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    private void notifyRefresh() {
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!listHooked) {
            RecyclerView list = findList(this);
            if (list != null) {
                listHooked = true;
                // Load-more fires only when a downward scroll reaches the end of the first
                // RecyclerView found; SmartRefreshLayout's own footer pull is not rebuilt here.
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // 滑到列表底部时加载更多
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && state == RefreshState.None && loadMoreListener != null) {
                            state = RefreshState.Loading;
                            loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                        }
                    }
                });
            }
        }
    }

    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // No footer is hidden here; only the state goes back to None.
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        setRefreshing(true);
        notifyRefresh();
        return true;
    }

    public RefreshState getState() {
        return state;
    }
}
