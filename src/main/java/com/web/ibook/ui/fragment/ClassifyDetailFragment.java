/*
 * Shows the books of one category in a pull-to-refresh list and opens a book's detail screen when
 * one is tapped. The category id, name and type travel in the fragment arguments and are read back
 * in onCreate. initViews then wires the listeners and starts the first load, and each
 * pull-to-refresh repeats the same load. Both load methods keep their callback in a field so that
 * a newer load, onDestroyView and onDestroy can cancel it. A scroll listener keeps a running
 * scroll distance that decides when the back-to-top button shows, and tapping that button resets
 * the distance.
 */
package com.web.ibook.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.entity.BookList;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.adapter.BookListAdapter;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.widget.BookItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the books of one category. classifyType chooses the request: 0 uses getBookList, and
 * any positive value uses getFinishedBookList.
 */
public class ClassifyDetailFragment extends BaseFragment {

    @BindView(R.id.classify_RecyclerView)
    RecyclerView mRvBookList;
    @BindView(R.id.classify_SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private BookListAdapter adapter;
    /**
     * Callback of the latest loadClassify request, or null before the first one; it is kept so it
     * can be cancelled.
     */
    private ApiCallback firstPageCall = null;
    /**
     * Callback of the latest loadClassifyWithType request, or null before the first one; it is
     * kept so it can be cancelled.
     */
    private ApiCallback classifyCall = null;
    private String classifyId;
    private String classifyName;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout rlNetErrorView;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.back_top)
    ImageView backTopImageView; // 返回顶部

    /**
     * 0 is also what a missing classify_type reads as, and it selects loadClassify. Any positive
     * value selects loadClassifyWithType and is sent as a request parameter. The values 0, 1 and 2
     * also pick the BookFrom label in onItemClick.
     */
    private int classifyType;
    /**
     * Sum of every dy the scroll listener has seen, in pixels, since the view was built or the
     * back-to-top button was last tapped.
     */
    private int scrollDistance;// 滚动距离

    Unbinder unbinder;

    /**
     * The system recreates fragments through this empty constructor. onCreate then reads the
     * fields back from the arguments that the other constructor set.
     */
    public ClassifyDetailFragment() {
    }

    /**
     * The values go both into the fields and into the arguments bundle. The bundle keys must match
     * the ones onCreate reads, or the values are lost when the fragment is recreated.
     */
    @SuppressLint("ValidFragment")
    public ClassifyDetailFragment(String classifyId, String classifyName, int classifyType) {
        this.classifyId = classifyId;
        this.classifyName = classifyName;
        this.classifyType = classifyType;
        Bundle arguments = new Bundle();
        arguments.putString("classify_id", classifyId);
        arguments.putString("classify_name", classifyName);
        arguments.putInt("classify_type", classifyType);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when arguments were set, as the three-argument
        // constructor does, so a fragment built with the empty constructor alone fails here.
        classifyId = getArguments().getString("classify_id");
        classifyName = getArguments().getString("classify_name");
        classifyType = getArguments().getInt("classify_type");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classifydetail_layout;
    }

    @Override
    protected void initViews() {
        // Load more has no paging behind it; onLoadMore only closes its indicator.
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        // The adapter is attached to the RecyclerView only inside a load callback, after the first
        // successful non-empty result.
        adapter = new BookListAdapter();
        mRvBookList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvBookList.addItemDecoration(new BookItemDecoration(getContext()));

        adapter.setOnItemClickListener(this::onItemClick);

        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onRetryClick);
        mRvBookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once when the listener is created; the threshold for the button is 1.5 times
            // this height.
            private int screenHeight = ScreenUtils.getScreenHeight(getActivity()); // 屏幕高度

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 返回顶部导航按钮
                scrollDistance += dy; // 滚动距离
                // A downward scroll always hides the button, and it only comes back on an upward
                // scroll past the threshold. Example: with a 1920 px screen the threshold is 2880
                // px. Scrolling down 3000 px and then up 10 gives a scrollDistance of 2990, so the
                // button shows; once further upward scrolling brings the distance to 2880 or less,
                // the button hides again.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) { // 向下滚动
                    backTopImageView.setVisibility(View.GONE);
                }
                if (screenHeight * 1.5 < scrollDistance) { // 超过指定距离
                    if (backTopImageView.getVisibility() == View.GONE && dy < 0) { // 向上滚动
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                } else if (backTopImageView.getVisibility() == View.VISIBLE) { // 小于指定距离
                    backTopImageView.setVisibility(View.GONE);
                }
            }
        });

        backTopImageView.setOnClickListener(this::onBackTopClick);

        // This is the same choice onRefresh makes: a positive type uses the typed request, and 0
        // or a negative type uses the plain one.
        if (classifyType > 0) {
            loadClassifyWithType();
        } else {
            loadClassify();
        }
    }

    private void onItemClick(View view, int position) {
        BookList.BookSummary data = adapter.getItem(position);
        Analytics.getInstance(getContext()).logEvent("book_city_to_book_detail", classifyName + "分类进入" + data.getName());
        Map<String, String> umeng = new HashMap<>();
        umeng.put("BookName", data.getName());
        // BookFrom is only set for types 0, 1 and 2; any other type logs the event with BookName
        // alone.
        if (classifyType == 0)
            umeng.put("BookFrom", "分类进入-全部");
        else if (classifyType == 1)
            umeng.put("BookFrom", "分类进入-完结");
        else if (classifyType == 2)
            umeng.put("BookFrom", "分类进入-连载");
        Analytics.getInstance(getContext()).logEventWithParams("to_book_detail_new", umeng);
        // The detail screen gets only the book id and a fixed source label, not the category.
        Intent intent = new Intent(getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", data.getId());
        intent.putExtra("book_from", "分类进入");
        startActivity(intent);
    }

    private void onRetryClick(View view) {
        mSmartRefreshLayout.autoRefresh();
    }

    public void onBackTopClick(View view) {
        // The counter is reset so that the threshold check starts again from the top of the list.
        mRvBookList.scrollToPosition(0);
        scrollDistance = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can null the bound view fields again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A load still running would touch the views unbound above. initViews loads again when
        // the view is rebuilt.
        if (firstPageCall != null) {
            firstPageCall.cancel();
        }
        if (classifyCall != null) {
            classifyCall.cancel();
        }
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // Nothing is fetched for the next page, so the load-more indicator closes at once.
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        if (classifyType > 0) {
            loadClassifyWithType();
        } else {
            loadClassify();
        }
        // The indicator closes right after the request starts and does not wait for it. The
        // success callback calls finishRefresh again, but the failure callback does not.
        refreshLayout.finishRefresh();
    }

    /**
     * 获取分类完结|连载
     */
    private void loadClassifyWithType() {
        // Shows the loading view and hides the error view before the request; both callbacks hide
        // the loading view again.
        loadingRootLayout.setVisibility(View.VISIBLE);
        rlNetErrorView.setVisibility(View.GONE);
        // Each load cancels the callback it replaces, so only the latest one is live.
        if (classifyCall != null) {
            classifyCall.cancel();
        }
        // On code 0 the list is replaced only if the data is non-null and non-empty. An empty or
        // null result keeps the previous books and hides both overlay views, while any other code
        // shows the error view.
        classifyCall = new ApiCallback<BookList>() {
            @Override
            protected void onFailure(String msg) {
                loadingRootLayout.setVisibility(View.GONE);
                rlNetErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSuccess(BookList data) {
                if (data.getCode() == 0) {
                    List<BookList.BookSummary> details = data.getData();
                    if (details != null && !details.isEmpty()) {
                        adapter.clear();
                        adapter.addItems(details);
                        if (mRvBookList != null) {
                            mRvBookList.setAdapter(adapter);
                        }
                    }
                    loadingRootLayout.setVisibility(View.GONE);
                    rlNetErrorView.setVisibility(View.GONE);
                } else {
                    loadingRootLayout.setVisibility(View.GONE);
                    rlNetErrorView.setVisibility(View.VISIBLE);
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        };

        // Sends classifyType as a second parameter next to the category id. The subscribed
        // callback is the only place the result is handled.
        ApiClient.getInstance()
                .create(BookApi.class)
                .getFinishedBookList(classifyId, classifyType)
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(classifyCall);
    }

    /**
     * 获取分类
     */
    private void loadClassify() {
        // This follows the same flow as loadClassifyWithType, but it uses the plain request that
        // takes only the category id and keeps its own callback field.
        loadingRootLayout.setVisibility(View.VISIBLE);
        rlNetErrorView.setVisibility(View.GONE);
        if (firstPageCall != null) {
            firstPageCall.cancel();
        }
        firstPageCall = new ApiCallback<BookList>() {
            @Override
            protected void onFailure(String msg) {
                loadingRootLayout.setVisibility(View.GONE);
                rlNetErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSuccess(BookList data) {
                if (data.getCode() == 0) {
                    List<BookList.BookSummary> details = data.getData();
                    if (details != null && !details.isEmpty()) {
                        adapter.clear();
                        adapter.addItems(details);
                        if (mRvBookList != null) {
                            mRvBookList.setAdapter(adapter);
                        }
                    }
                    loadingRootLayout.setVisibility(View.GONE);
                    rlNetErrorView.setVisibility(View.GONE);
                } else {
                    loadingRootLayout.setVisibility(View.GONE);
                    rlNetErrorView.setVisibility(View.VISIBLE);
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        };

        ApiClient.getInstance()
                .create(BookApi.class)
                .getBookList(classifyId)
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(firstPageCall);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last callbacks again; onDestroyView may already have cancelled them, because
        // the fields still point at them.
        if (firstPageCall != null) {
            firstPageCall.cancel();
        }

        if (classifyCall != null) {
            classifyCall.cancel();
        }
    }
}
