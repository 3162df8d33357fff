package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.momo.free.R;
import com.web.ibook.ad.toutiao.BannerAdLoader;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.common.manager.BookShelfManager;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.db.entity.Book;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.manager.ReadRecordManager;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.presenter.LibraryPresenter;
import com.web.ibook.ui.adapter.RecommendAdapter;
import com.web.ibook.view.BaseView;
import com.web.ibook.widget.ChapterPopupWindow;
import com.web.ibook.widget.ExpandableTextView;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.ResultShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 图书详情界面
 */
public class BookDetailActivity extends BaseActivity implements BaseView {

    @BindView(R.id.BookDetail_cover_imageView)
    ImageView coverImageView;
    @BindView(R.id.BookDetail_bookName_textView)
    LanguageTextView nameTextView;
    @BindView(R.id.BookDetail_author_textView)
    LanguageTextView authorTextView;
    @BindView(R.id.BookDetail_bookCount_textView)
    LanguageTextView countTextView;
    @BindView(R.id.BookDetail_tag_layout)
    LinearLayout tagLayout;
    @BindView(R.id.BookDetail_about_textView)
    ExpandableTextView aboutTextView;
    @BindView(R.id.BookDetail_join_bookShelf_textView)
    LanguageTextView joinBookShelfTextView;
    @BindView(R.id.BookDetail_openBook_textView)
    LanguageTextView openBookTextView;
    @BindView(R.id.book_detail_last_chapter_textView)
    LanguageTextView lastChapterTextView;
    @BindView(R.id.BookDetail_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.BookDetail_join_bookShelf_imageView)
    ImageView bookShelfImageView;
    @BindView(R.id.BookDetail_join_bookShelf_layout)
    LinearLayout bookShelfLayout;
    @BindView(R.id.BookDetail_head_imageView)
    ImageView headImageView;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;
    @BindView(R.id.book_detail_copyRight)
    LanguageTextView copyRight;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.back_home)
    ImageView mBackhome;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.BookDetail_memories_chapter_layout)
    RelativeLayout memoriesChapterLayout;
    @BindView(R.id.BookDetail_ScrollView)
    ScrollView BookDetailScrollView;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.detail_ad_action)
    FrameLayout detailAdAction;
    @BindString(R.string.author)
    String author;
    @BindString(R.string.word_count)
    String wordCount;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.book_border)
    LinearLayout bookBorder;
    @BindView(R.id.book_shelf_empty)
    LinearLayout bookShelfEmpty;
    @BindView(R.id.book_shelf_tv_empty)
    TextView bookShelfTvEmpty;
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;

    /**
     * Built with this activity in initData and used here only for addToShelf.
     */
    private LibraryPresenter shelfPresenter;

    /**
     * Read from the book_id extra and used by both requests; onRecommendClick overwrites it with
     * the tapped recommendation's id before launching the next detail screen.
     */
    private String bookId;
    /**
     * Source label from the book_from extra, passed unchanged into the analytics maps in
     * openReader and onAddedToShelf.
     */
    private String bookFrom;

    /**
     * True when the book is on the shelf; set in fillBookDetail, by the shelf callbacks and by the
     * reader's result, and read by refreshCollectState, onViewClicked and openReader.
     */
    private boolean isCollected = false;

    /**
     * Book handed to the reader and to addToShelf; it is null until the detail result arrives,
     * which is why the open-book click returns early.
     */
    private Book collBook;

    /**
     * Cleared only at the end of fillChapters, so the catalog popup refuses to open while the
     * chapter request is pending, and also after it fails or returns a nonzero code.
     */
    private boolean chaptersLoading = true;

    @Override
    public void initParams() {
        bookId = getIntent().getStringExtra("book_id");
        bookFrom = getIntent().getStringExtra("book_from");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail_layout;
    }

    @Override
    public void initToolbar() {
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        back.setOnClickListener(this::onBackClick);

        // The home button shows only when the shared stack holds three or more screens; INVISIBLE
        // rather than GONE keeps its layout slot.
        if (ApiConfig.activityStack != null && ApiConfig.activityStack.size() > 2) {
            mBackhome.setVisibility(View.VISIBLE);
        } else {
            mBackhome.setVisibility(View.INVISIBLE);

        }
        share.setOnClickListener(this::onShareClick);
        mBackhome.setOnClickListener(this::onHomeClick);
        // fillBookDetail uses recommendAdapter, which initRecommendList creates below. This
        // order relies on the detail result not being delivered before initData returns.
        loadBookDetail();

        initRecommendList();

        shelfPresenter = new LibraryPresenter(this);
    }

    /**
     * Empty BaseView hook; the loading overlay is hidden by the detail callbacks instead.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void onPrepare() {
    }

    private void onShareClick(View view) {
        Analytics.getInstance(this).track("click_share", "详情页面");

        ResultShareDialog.shareApp(this);
    }

    /**
     * Finishes every screen recorded in the shared stack, skipping null slots, then empties the
     * stack and finishes this screen as well.
     */
    private void onHomeClick(View view) {
        for (int i = 0, size = ApiConfig.activityStack.size(); i < size; i++) {
            if (null != ApiConfig.activityStack.get(i)) {
                ApiConfig.activityStack.get(i).finish();
            }
        }
        ApiConfig.activityStack.clear();
        finish();
    }

    /**
     * Sets up a four-column grid with an initially empty recommendation adapter, wires the retry
     * label, and loads a banner only while the ad-free state is inactive.
     */
    private void initRecommendList() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        recommendAdapter = new RecommendAdapter(this, R.layout.item_book_detail_layout, null);
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener(this::onRecommendClick);

        // The retry label sits inside errorRootLayout; tapping it repeats both requests through
        // loadBookDetail.
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty)
                .setOnClickListener(this::onRetryClick);

        if (!AdFreeManager.getInstance().isFreeActive()) {
            new BannerAdLoader().load(getApplicationContext(), this, mBannerContainer, "YOUR_BANNER_AD_ID");
        }
    }

    /**
     * Kept so onDestroy can cancel a detail request still in flight; each call to loadBookDetail
     * replaces it with a fresh callback.
     */
    private ApiCallback<BookDetailEntity> bookDetailCallback;

    private void onRetryClick(View view) {
        loadBookDetail();
    }

    /**
     * Subscribes a new callback to the detail request on the RxSchedulers schedulers and then
     * starts the chapter request, so a retry reloads both.
     */
    private void loadBookDetail() {
        bookDetailCallback = new ApiCallback<BookDetailEntity>() {
            @Override
            protected void onSuccess(BookDetailEntity result) {
                handleDetail(result);
            }

            // A failed request swaps the loading overlay for the error view, whose retry label
            // calls loadBookDetail again.
            @Override
            protected void onFailure(String message) {
                errorRootLayout.setVisibility(View.VISIBLE);
                loadingRootLayout.setVisibility(View.GONE);
            }

            // Missing data, name or id means the book is gone, so a toast is shown and the screen
            // closes. Otherwise the error view is hidden, the data is kept in bookData and
            // rendered, and the loading overlay is removed.
            protected void handleDetail(BookDetailEntity detailEntity) {
                BookDetailEntity.DataBean dataBean = detailEntity.getData();
                //如果没有数据说明书下架了
                if (dataBean == null || dataBean.getName() == null || dataBean.getId() == null) {
                    ToastUtil.show("书下架 别看了");
                    finish();
                    return;
                }
                if (dataBean != null) {
                    errorRootLayout.setVisibility(View.GONE);
                    bookData = dataBean;
                    fillBookDetail(dataBean);

                    loadingRootLayout.setVisibility(View.GONE);
                } else {
                    errorRootLayout.setVisibility(View.VISIBLE);
                    loadingRootLayout.setVisibility(View.GONE);

                }
            }


        };

        ApiClient.getInstance().create(BookApi.class)
                .getBookDetail(bookId)
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(bookDetailCallback);

        loadChapters();
    }

    private String bookName;

    private BookDetailEntity.DataBean bookData;

    private RecommendAdapter recommendAdapter;

    /**
     * Renders the detail result and also resolves collBook and isCollected, so the shelf and open
     * buttons only work after this has run.
     */
    private void fillBookDetail(BookDetailEntity.DataBean data) {

        // The same cover URL is loaded twice: sharp with a placeholder into the cover, and blurred
        // (radius 20, sampling 8) into the header. Both use the application context, so the Glide
        // requests are not tied to this activity's lifecycle.
        Glide.with(BaseApplication.getAppContext())
                .load(ApiConfig.IMAGE_BASE_URL + data.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(coverImageView);

        Glide.with(BaseApplication.getAppContext())
                .load(ApiConfig.IMAGE_BASE_URL + data.getCover())
                .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(20, 8)))
                .into(headImageView);

        bookName = data.getName();
        nameTextView.setText(bookName);
        authorTextView.setText(author + data.getAuthor());
        // The word count is shown in units of ten thousand: 123456 becomes 12.3456, which the
        // word_count format string then renders.
        String count = String.format(wordCount, data.getWord_count() / 10000f);
        countTextView.setText(count);


        // A stored preference chooses between the raw description and the one passed through
        // DateUtil.formatDescription.
        if (SpUtils.isRawDescription()) {
            aboutTextView.setText(data.getDescription());
        } else {
            aboutTextView.setText(DateUtil.formatDescription(data.getDescription()));
        }

        // Replaces the grid contents with this book's recommendations and returns the list to its
        // first item.
        recommendAdapter.setNewData(data.getRecommendation());
        recyclerView.scrollToPosition(0);

        if (data.getCopyright() == 1) {
            copyRight.setVisibility(View.VISIBLE);
            copyRight.setText(String.format(getString(R.string.book_detail_copy_right),
                    data.getProvider()));
        } else {
            copyRight.setVisibility(View.INVISIBLE);
        }

        // A finished book shows the finish label instead of its last chapter title.
        if (data.getFinished() == 1) {
            lastChapterTextView.setText(getString(R.string.finish));
        } else {
            lastChapterTextView.setText(data.getLast_chapter());
        }

        memoriesChapterLayout.setOnClickListener(this::showChapterPopup);

        // A locally stored Book takes precedence over the one built from the response and marks
        // the book as collected.
        collBook = BookDao.getInstance().getBook(data.getId());

        if (collBook == null) {
            collBook = data.getCollBookBean();
            isCollected = false;
        } else {
            isCollected = true;
        }

        refreshCollectState();

        //标签
        showTags(data);
    }

    /**
     * Recreated on every open, so its isDescending flag reflects the popup the user just tapped
     * in.
     */
    private ChapterPopupWindow chapterPopup;

    /**
     * Opens the catalog from the bottom of parentView at two thirds of the usable height. For
     * example, a 1920 px screen with a 60 px status bar gives 1860 px, so the popup is 1240 px
     * tall. Nothing opens when the chapter list is null or empty.
     */
    private void showChapterPopup(View view) {
        if (chaptersLoading) {
            ToastUtil.show(R.string.wait_for_loading);
            return;
        }

        if (chapters != null && chapters.size() > 0) {
            int screenHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight();

            chapterPopup = new ChapterPopupWindow(this, chapters, screenHeight, itemClickListener);
            chapterPopup.setOnDismissListener(null);
            chapterPopup.setHeight(screenHeight * 2 / 3);
            chapterPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Chapter list built by fillChapters; positions from the catalog popup index into it.
     */
    private List<BookChapterBean> chapters;

    /**
     * The failure and finish hooks are empty, so a failed chapter request only leaves
     * chaptersLoading true.
     */
    private void loadChapters() {
        ApiClient.getInstance().create(BookApi.class)
                .getChapters(bookId)
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback<IBookChaptersEntity>() {
                    @Override
                    protected void onSuccess(IBookChaptersEntity result) {
                        handleChapters(result);
                    }

                    protected void handleChapters(IBookChaptersEntity chaptersEntity) {
                        // Only a response code of 0 fills the chapters; any other code leaves
                        // chaptersLoading true.
                        if (chaptersEntity.getCode() == 0) {
                            fillChapters(chaptersEntity.getData());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Maps each response chapter, in response order, to a BookChapterBean carrying the book id,
     * chapter id and title, then clears chaptersLoading.
     */
    private void fillChapters(IBookChaptersEntity.DataBean data) {
        chapters = new ArrayList<>();
        chapters.clear();

        for (IBookChaptersEntity.DataBean.ChaptersBean item : data.getChapters()) {
            BookChapterBean mChapter = new BookChapterBean();
            mChapter.setBookId(data.getBook_id());
            mChapter.setChapterId(item.getId());
            mChapter.setTitle(item.getName());
            chapters.add(mChapter);
        }

        chaptersLoading = false;
    }

    /**
     * Rebuilds the tag row with a finished or serialize label first, then at most two category
     * names. With five categories, indexes 0 and 1 are added and the loop returns at index 2.
     */
    private void showTags(BookDetailEntity.DataBean data) {
        tagLayout.removeAllViews();
        List<BookDetailEntity.DataBean.CategoriesBean> categoriesBeans = data.getCategories();
        if (data.getFinished() == 1) {
            tagLayout.addView(DateUtil.createTagView(this, getString(R.string.finish),
                    6, 4));
        } else {
            tagLayout.addView(DateUtil.createTagView(this, getString(R.string.serialize),
                    6, 4));
        }
        for (int i = 0; i < categoriesBeans.size(); i++) {
            if (i > 1) {
                return;
            }
            tagLayout.addView(DateUtil.createTagView(this,
                    categoriesBeans.get(i).getName(), 6, 4));
        }
    }

    /**
     * Handles a tap in the catalog popup by saving the chosen chapter as the reading position with
     * page offset 0, then opening the reader.
     */
    private com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener itemClickListener = new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            Analytics.getInstance(BookDetailActivity.this).track("click_category", "详情");

            //分两种情况
            if (chapterPopup.isDescending()) { //逆序
                // In descending order the tapped row counts from the end: with 100 chapters, row 0
                // becomes chapter index 99 and row 99 becomes 0.
                position = chapters.size() - position - 1;
            }
            // An existing record keeps its other fields and only has its chapter and offset
            // changed; otherwise a new record is created for this book id.
            BookRecordBean bookRecord = ReadRecordManager.getInstance().getRecord(collBook.getBookId());

            if (bookRecord != null) {
                bookRecord.setChapterPos(position);
                bookRecord.setPageOffset(0);
            } else {
                bookRecord = new BookRecordBean();
                bookRecord.setBookId(collBook.getBookId()); // 设置Id
                bookRecord.setChapterPos(position); // 设置阅读位置
                bookRecord.setPageOffset(0);
            }
            ReadRecordManager.getInstance().saveRecord(bookRecord);

            //打开
            openReader();
        }
    };

    /**
     * Bound through the ButterKnife binding class. The shelf button sends an add request only
     * while the book is not collected, and the open button does nothing until collBook exists.
     */
    @OnClick({R.id.BookDetail_openBook_textView, R.id
            .BookDetail_join_bookShelf_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.BookDetail_join_bookShelf_layout:
                //加入书架
                if (!isCollected) {
                    shelfPresenter.addToShelf(collBook);
                }
                break;
            case R.id.BookDetail_openBook_textView:
                if (collBook == null) {
                    return;
                }
                openReader();
                break;
            default:
                break;
        }
    }

    /**
     * 打开阅读界面
     */
    private void openReader() {
        // Logs analytics and publishes collBook through BookShelfManager as the current book. It
        // then starts ReadActivity with request code 0; the extra_is_collected flag tells the
        // reader whether the book is on the shelf, and onActivityResult reads the answer back.
        Analytics.getInstance(this).track("book_detail_to_readAct", bookName);

        Map<String, String> params = new HashMap<>();
        params.put("book_name", collBook.getBookName());
        params.put("book_from", bookFrom);
        Analytics.getInstance(this).track("to_book_read", params);
        Analytics.getInstance(this).track("to_book_detail", params);

        Intent intent = new Intent(this, ReadActivity.class);

        BookShelfManager.getInstance().setCurrentBook(collBook);

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", isCollected);
        intent.putExtras(bundle);

        startActivityForResult(intent, 0);
    }

    /**
     * 刷新收藏状态
     */
    private void refreshCollectState() {
        // The collected state hides the icon and shows the added label; the uncollected state
        // restores the icon and the join label, each in its own color.
        if (isCollected) {
            bookShelfImageView.setVisibility(View.GONE);
            joinBookShelfTextView.setText("已添加");
            joinBookShelfTextView.setTextColor(ContextCompat.getColor(this, R.color.common_h2));
        } else {
            bookShelfImageView.setVisibility(View.VISIBLE);
            bookShelfImageView.setImageResource(R.mipmap.join_bookshelf);
            joinBookShelfTextView.setText(R.string.join_the_bookshelf);
            joinBookShelfTextView.setTextColor(ContextCompat.getColor(this, R.color.organe));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * BaseView shelf callbacks: each one sets isCollected and redraws the button. Only the add and
     * remove cases show a toast, and only add also logs analytics.
     */
    @Override
    public void onNotInShelf() {
        isCollected = false;
        refreshCollectState();
    }

    @Override
    public void onAddedToShelf() {
        isCollected = true;
        refreshCollectState();
        Map<String, String> params = new HashMap<>();
        params.put("BookName", bookName);
        params.put("BookFrom", bookFrom);
        Analytics.getInstance(this).track("stat_add_book_to_shelf", params);
        ToastUtil.show(R.string.join_the_bookshelf_successfully);
    }

    @Override
    public void onInShelf() {
        isCollected = true;
        refreshCollectState();
    }

    @Override
    public void onRemovedFromShelf() {
        isCollected = false;
        refreshCollectState();
        ToastUtil.show(R.string.remove_the_bookshelf_successfully);
    }

    /**
     * Leaves the shared stack so a later home click does not try to finish this screen, then
     * cancels and drops the pending detail callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ApiConfig.activityStack != null) {
            ApiConfig.activityStack.remove(this);
        }
        if (bookDetailCallback != null) {
            bookDetailCallback.cancel();
            bookDetailCallback = null;
        }
    }

    //相关推荐点击事件
    public void onRecommendClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Opens a new detail screen for the tapped recommendation, tagged with the recommendation
        // source, and records this screen on the shared stack, creating the stack on first use.
        Analytics.getInstance(this).track("book_city_to_book_detail", "相关推荐");
        List<BookDetailEntity.DataBean.RecommendationBean> data = adapter.getData();
        bookId = data.get(position).getId();

        Map<String, String> params = new HashMap<>();
        params.put("BookName", data.get(position).getName());
        params.put("BookFrom", "相关推荐");
        Analytics.getInstance(this).track("to_book_detail_new", params);

        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", "相关推荐");
        startActivity(intent);
        if (ApiConfig.activityStack == null) {
            ApiConfig.activityStack = new Stack<>();
        }
        // Pushed once, so a deeper detail screen's home button can finish this one. The push happens
        // after startActivity, but before the new screen's initData runs on the main thread.
        if (!ApiConfig.activityStack.contains(this)) {
            ApiConfig.activityStack.add(this);
        }
    }

    /**
     * Any result intent updates the collected flag from is_result_collected, keeping the current
     * value when that extra is absent; a null intent leaves the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            isCollected = data.getBooleanExtra("is_result_collected", isCollected);
            refreshCollectState();
        }
    }
}
