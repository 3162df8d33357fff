/*
 * Frame that lays a loading view and an error view over its inflated content and switches their
 * visibility; the content itself is never hidden. The overlays are created in onFinishInflate, so
 * the layout must come from XML, and that must finish before any show method is called.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.novel.momo.free.R;

/**
 * 包住一个内容视图，切换三种状态：加载中、加载完成（显示内容）、出错（点击重试）。
 */
public class RefreshLayout extends FrameLayout {

    private View loadingView;
    private View errorView;
    private OnReloadingListener onReloadingListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 状态视图盖在内容之上
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot false, inflate returns the view itself, which is then added
        // explicitly.
        loadingView = inflater.inflate(R.layout.res_loading, this, false);
        errorView = inflater.inflate(R.layout.res_net_error, this, false);
        // The overlays are added after the XML children, so FrameLayout draws them above the
        // content.
        addView(loadingView);
        addView(errorView);
        // Retry switches to loading before calling onReload, so the listener only needs to call
        // showFinish or showError when it is done.
        errorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(v -> {
            showLoading();
            if (onReloadingListener != null) {
                onReloadingListener.onReload();
            }
        });
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    /**
     * The content shows through once both overlays are gone.
     */
    public void showFinish() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    public void showError() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    public void setOnReloadingListener(OnReloadingListener listener) {
        this.onReloadingListener = listener;
    }

    public interface OnReloadingListener {
        void onReload();
    }
}
