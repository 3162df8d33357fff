/*
 * Shows the user's saved books as a three-column grid under a header holding a banner carousel and
 * a scrolling notice line, and keeps that shelf in step with a gender-specific shelf feed from the
 * server. initViews wires the adapter, the click handlers and the header, then calls loadShelf and
 * schedules a periodic update job. The shelf response fills the banner and notice from their
 * blocks and replaces recommended books in BookDao from the type 8 block, after which bookList is
 * reloaded from BookDao with a placeholder entry at the end. User-added remote books are then
 * passed to checkBookUpdates, which flags books whose chapter count grew. bookList is shared with
 * the adapter, so it is changed in place and then notified, never swapped for a new list.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.common.manager.BookShelfManager;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.entity.Book;
import com.web.ibook.entity.BookLatest;
import com.web.ibook.entity.BookShelfEntity;
import com.web.ibook.event.SexChangeEvent;
import com.web.ibook.presenter.LibraryPresenter;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.ui.adapter.BannerImageLoader;
import com.web.ibook.ui.adapter.BookShelfAdapter;
import com.web.ibook.ui.work.UpdateNotificationWork;
import com.web.ibook.view.BaseView;
import com.web.ibook.widget.VerticalTextview;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryFragment extends BaseFragment implements BaseView {
    private BookShelfAdapter adapter;
    /**
     * Handed to the adapter in initViews, so every refresh clears and refills this same object;
     * the last element is the placeholder from addLocalPlaceholder.
     */
    private List<Book> bookList = new ArrayList<>();
    private LibraryPresenter presenter;
    /**
     * Set to "1" or "2" by loadShelf; sent as the shelf request parameter and used to pick the
     * analytics "BookFrom" value.
     */
    private String sex = "";
    /**
     * Read from preferences with default true; while true, a shelf response adds every
     * recommendation without pruning, and it is cleared after the first response with data.
     */
    private boolean isFirstShelf = false;
    private Banner banner;
    private VerticalTextview noticeView;
    /**
     * Only the most recent request of each kind is kept, since each call overwrites the field, so
     * onDestroy can cancel only that one.
     */
    private ApiCallback latestRequest = null;
    private ApiCallback shelfRequest = null;
    /**
     * Banner and notice lists are indexed by the click handlers with the position the widget
     * reports, so they must stay in the same order as the items shown.
     */
    private List<BookShelfEntity.DataBean.DetailBean> bannerDetails = null;
    private List<BookShelfEntity.DataBean.DetailBean> noticeDetails = null;
    private List<BookShelfEntity.DataBean.DetailBean> shelfDetails = null;
    /**
     * Snapshot of BookDao taken for each type 8 block; it is pruned and extended in handleShelf,
     * then scanned for the ids to check for updates.
     */
    private List<Book> cachedBooks = null;
    @BindView(R.id.rv_book_shelf)
    RecyclerView mRvBookShelf;
    @BindView(R.id.refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Schedules a periodic background check for book updates every two hours.
     */
    private void scheduleUpdateWork() {
        PeriodicWorkRequest updateRequest =
                new PeriodicWorkRequest.Builder(UpdateNotificationWork.class, 2, TimeUnit.HOURS)
                        .addTag("LibraryFragment")
                        .build();
        WorkManager workManager = WorkManager.getInstance();
        if (workManager != null) {
            // A unique name with KEEP means later calls from initViews leave an already scheduled
            // job as it is instead of restarting its two-hour period.
            workManager.enqueueUniquePeriodicWork("LibraryFragment",
                    ExistingPeriodicWorkPolicy.KEEP, updateRequest);
        }
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroyView; the subscriber is onSexChangeRefreshDate.
        EventBus.getDefault().register(this);
        isFirstShelf = SpUtils.getBoolean(getContext(), "is_first_shelf", true);
        presenter = new LibraryPresenter(this);
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        // The adapter holds bookList itself, which is why the rest of the class mutates that list
        // and calls notifyDataSetChanged rather than passing a new one.
        adapter = new BookShelfAdapter(bookList);
        mRvBookShelf.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mRvBookShelf.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Book book = LibraryFragment.this.adapter.getItem(position);
                // Local books do nothing on tap; a book with an id opens the reader, and one
                // without an id (the placeholder) switches the main pager to page 1.
                if (!book.isLocal()) {
                    if (book.getBookId() != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("BookName", book.getBookName());
                        if (sex.equals("1")) {
                            map.put("BookFrom", "书架-女");
                        } else {
                            map.put("BookFrom", "书架-男");
                        }
                        Analytics.getInstance(getContext()).onEvent("to_book_read", map);
                        Analytics.getInstance(LibraryFragment.this.getContext()).onEvent("click_book_by_shelf", book.getBookName());
                        Intent intent = new Intent(getContext(), ReadActivity.class);
                        Bundle bundle = new Bundle();
                        // The reader receives the book through BookShelfManager rather than the
                        // bundle; only the collected flag travels as an extra.
                        BookShelfManager.getInstance().setCurrentBook(book);
                        bundle.putBoolean("extra_is_collected", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Casts the host activity to MainActivity to reach its pager navigation.
                        MainActivity activity = (MainActivity) LibraryFragment.this.getActivity();
                        activity.setNavigator(new MainActivity.PageNavigator() {
                            @Override
                            public void gotoFragment(ViewPager pager) {
                                pager.setCurrentItem(1);
                            }
                        });
                        activity.navigate();
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Book book = bookList.get(position);
                // Only books with an id get the delete dialog, so the placeholder cannot be
                // deleted; the method returns true and consumes the long press either way.
                if (book.getBookId() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(book.getBookName());
                    builder.setView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.delete_confirm_dialog, null));
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The presenter removes the book from storage, and adapter.remove
                            // drops the row from the adapter's data, which is bookList.
                            LibraryFragment.this.presenter.deleteBook(book);
                            Map<String, String> map = new HashMap<>();
                            map.put("BookName", book.getBookName());
                            if (sex.equals("1")) {
                                map.put("BookFrom", "书架-女");
                            } else {
                                map.put("BookFrom", "书架-男");
                            }
                            Analytics.getInstance(getContext()).onEvent("delete_book_by_shelf", map);
                            adapter.remove(position);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                return true;
            }
        });
        // Must come after the adapter is created at the top of this method, because the header is
        // attached to that adapter.
        initHeader();

        // The first shelf load runs as soon as the views are ready; later loads come from
        // pull-to-refresh and gender changes.
        loadShelf();
        scheduleUpdateWork();
    }

    private void setupBanner() {
        // A null or empty list leaves the banner as it was.
        if (bannerDetails != null && !bannerDetails.isEmpty()) {
            ArrayList images = new ArrayList<>();
            for (BookShelfEntity.DataBean.DetailBean detailBean : bannerDetails) {
                // An image value containing "://" is used as is; any other value is taken as a
                // relative path and prefixed with ApiConfig.IMAGE_BASE_URL.
                if (detailBean.getImage().contains("://")) {
                    images.add(detailBean.getImage());
                } else {
                    images.add(ApiConfig.IMAGE_BASE_URL + detailBean.getImage());
                }
            }
            banner.setBannerStyle(1);
            banner.setImageLoader(new BannerImageLoader());
            banner.setImages(images);
            banner.setBannerAnimation(Transformer.Default);
            // Each slide stays for 3000 ms before the banner auto-advances.
            banner.setDelayTime(3000);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(6).start();
        }
    }

    private void setupNotice() {
        // Names are added in list order so a notice index equals its noticeDetails index, which
        // the notice click handler relies on.
        ArrayList<String> notices = new ArrayList<>();
        for(int i=0;i<noticeDetails.size();i++){
            notices.add(noticeDetails.get(i).getName());
        }
        noticeView.setTextList(notices);
        noticeView.startAutoScroll();
    }

    private void initHeader() {
        // The header is inflated without a parent and added to the adapter; the banner and
        // noticeView fields found here are filled later by setupBanner and setupNotice.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_header_classify, null);
        banner = headerView.findViewById(R.id.book_city_banner);
        noticeView = headerView.findViewById(R.id.notice_v);
        adapter.addHeaderView(headerView);

        banner.setOnBannerListener(LibraryFragment.this::onBannerClick);
        noticeView.setTextStyle(12, 5, getResources().getColor(R.color.color_notice));
        noticeView.setTextStillTime(3000);
        noticeView.setAnimTime(300);
        noticeView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only entries with a non-empty id open the detail screen; the analytics event and
                // the "book_from" extra mark the notice as the source.
                if(noticeDetails.get(position)!=null){
                    if(noticeDetails.get(position).getId().length()>0){
                        Analytics.getInstance(getActivity()).onEvent("book_city_to_book_detail", "通知");
                        Map<String, String> map = new HashMap<>();
                        map.put("BookName", noticeDetails.get(position).getName());
                        if (sex.equals("1")) {
                            map.put("BookFrom", "通知-女");
                        } else {
                            map.put("BookFrom", "通知-男");
                        }
                        Analytics.getInstance(getActivity()).onEvent("to_book_detail", map);
                        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                        intent.putExtra("book_id", noticeDetails.get(position).getId());
                        intent.putExtra("book_from","通知");
                        startActivity(intent);
                    }
                }
            }
        });
    }


    public void onBannerClick(int position) {

        // The size check keeps a click from indexing past the end after a response has replaced
        // bannerDetails with a shorter list.
        if (bannerDetails != null && bannerDetails.size()>position && bannerDetails.get(position) != null) {
            Analytics.getInstance(getActivity()).onEvent("book_city_to_book_detail", "书架_banner");
            Map<String, String> map = new HashMap<>();
            map.put("BookName", bannerDetails.get(position).getName());
            if (sex.equals("1")) {
                map.put("BookFrom", "书架_banner-女");
            } else {
                map.put("BookFrom", "书架_banner-男");
            }
            Analytics.getInstance(getActivity()).onEvent("to_book_detail", map);
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtra("book_id", bannerDetails.get(position).getId());
            intent.putExtra("book_from","书架_banner");
            startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library_layout;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onNotInShelf() {
    }

    @Override
    public void onAddedToShelf() {
    }

    @Override
    public void onInShelf() {
    }

    @Override
    public void onRemovedFromShelf() {
    }

    @Override
    public void onResume() {
        // The shelf is rebuilt from BookDao on every resume so books added or removed on other
        // screens appear; the placeholder is always appended last.
        super.onResume();
        bookList.clear();
        bookList.addAll(BookDao.getInstance().getBooks());
        addLocalPlaceholder();
        adapter.notifyDataSetChanged();
        // noticeView is set in initHeader; scrolling is restarted here because onPause stops it.
        if (noticeView != null) {
            noticeView.startAutoScroll();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (noticeView != null) {
            noticeView.stopAutoScroll();
        }
    }

    /**
     * Used by pull-to-refresh and by onSexChangeRefreshDate; skipped when there is no context,
     * since loadShelf reads preferences through it.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        if (getContext() != null) {
            loadShelf();
        }
    }

    /**
     * Appends an empty entry at the end of the shelf; tapping it opens the book store page.
     */
    private void addLocalPlaceholder() {
        // A Book with no id is what the click handler treats as the link to the store page;
        // hasUpdate is set false for it.
        Book book = new Book();
        book.setHasUpdate(false);
        bookList.add(book);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews registers again when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever shelf and update requests were started last.
        if (latestRequest != null) {
            latestRequest.cancel();
        }
        if (shelfRequest != null) {
            shelfRequest.cancel();
        }
    }

    private void loadShelf() {
        // The stored value 1 (also the default) maps to "1"; any other value maps to "2".
        int sexInt = SpUtils.getInt(getContext(), "sp_sex", 1);
        if (sexInt == 1) {
            sex = "1";
        } else {
            sex = "2";
        }
        shelfRequest = new ApiCallback() {
            @Override
            protected void onSuccess(Object result) {
                handleShelf((BookShelfEntity) result);
            }

            @Override
            protected void onFailure(String message) {
                // The refresh spinner is stopped on failure as well, otherwise it would keep
                // spinning.
                mSmartRefreshLayout.finishRefresh();
                ToastUtil.show(R.string.network_error);
            }

            protected void handleShelf(BookShelfEntity shelfEntity) {
                // A non-zero code skips parsing, but the list is still reloaded from BookDao and
                // the refresh finished below.
                if (shelfEntity.getCode() == 0) {
                    List<BookShelfEntity.DataBean> data = shelfEntity.getData();
                    if (data != null) {
                        for (BookShelfEntity.DataBean dataBean : data) {
                            // Type 1 fills the banner, type 7 the notice line and type 8 the
                            // recommended shelf books; other types are ignored.
                            if (dataBean.getType() == 1) {
                                bannerDetails = dataBean.getDetail();
                                setupBanner();
                            } else if (dataBean.getType() == 7) {
                                noticeDetails = dataBean.getDetail();
                                setupNotice();
                            } else if (dataBean.getType() == 8) {
                                shelfDetails = dataBean.getDetail();
                                // Read again on each response, so books added or deleted since
                                // the last one are seen.
                                cachedBooks = BookDao.getInstance().getBooks();
                                int size;
                                // On the first shelf the count is every recommendation; later it
                                // is the number of previously recommended books removed, so the
                                // shelf keeps the same number of recommendations.
                                if (isFirstShelf) {
                                    size = shelfDetails.size();
                                } else {
                                    // cachedBooks is kept in step here by removing deleted
                                    // recommendations and adding new ones.
                                    if (cachedBooks != null && cachedBooks.size() > 0) {
                                        // Example: a shelf of 3 recommended and 2 user books loses
                                        // the 3 recommended ones from both BookDao and
                                        // cachedBooks, and size becomes 3.
                                        size = 0;
                                        // Drop the previously recommended books and count them so as many can be added again
                                        Iterator<Book> iterator = cachedBooks.iterator();
                                        while (iterator.hasNext()) {
                                            Book book = iterator.next();
                                            if (book != null) {
                                                if (book.isRecommended()) {
                                                    BookDao.getInstance().deleteBook(book);
                                                    iterator.remove();
                                                    size++;
                                                }
                                            }
                                        }
                                    }else{
                                        size = 0;
                                    }
                                    if (cachedBooks != null && cachedBooks.size() > 0) {
                                        // Skip recommendations that are already on the shelf
                                        Iterator<BookShelfEntity.DataBean.DetailBean> detailIterator = shelfDetails.iterator();
                                        while (detailIterator.hasNext()) {
                                            BookShelfEntity.DataBean.DetailBean detailBean = detailIterator.next();
                                            for (Book book : cachedBooks) {
                                                if (detailBean.getId().equals(book.getBookId())) {
                                                    detailIterator.remove();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Takes the first size entries of the remaining recommendations;
                                // the break caps the loop at the list length, so with size 3 and
                                // only 2 entries left, 2 books are added.
                                for (int index = 0; index < size; index++) {
                                    if (index == shelfDetails.size()) break;
                                    BookShelfEntity.DataBean.DetailBean detailBean = shelfDetails.get(index);
                                    if (detailBean != null) {
                                        Book book = new Book();
                                        book.setBookId(detailBean.getId());
                                        book.setBookName(detailBean.getName());
                                        book.setAuthor(detailBean.getAuthor());
                                        book.setCover(detailBean.getCover());
                                        // Marked recommended so the next response can find and
                                        // replace them, and hasUpdate true.
                                        book.setCollected(true);
                                        book.setLocal(false);
                                        book.setHasUpdate(true);
                                        book.setRecommended(true);
                                        BookDao.getInstance().saveBook(book);
                                        cachedBooks.add(book);
                                    }
                                }
                                // Only books that are neither local nor recommended are checked
                                // for updates, so the recommendations just added are left out.
                                if (cachedBooks.size() > 0) {
                                    List<String> bookIds = new ArrayList<>();
                                    for(Book b: cachedBooks) {
                                        if (!b.isLocal() && !b.isRecommended()) {
                                            bookIds.add(b.getBookId());
                                        }
                                    }
                                    if (bookIds.size() > 0) checkBookUpdates(bookIds);
                                }
                            }}
                        // Stored as false so every later response prunes and replaces
                        // recommendations instead of adding the full list again.
                        SpUtils.putBoolean(getContext(), "is_first_shelf", false);
                        isFirstShelf = false;
                    }
                }
                // Reloading from BookDao picks up the deletes and saves made above before the
                // adapter is notified.
                bookList.clear();
                bookList.addAll(BookDao.getInstance().getBooks());
                addLocalPlaceholder();
                adapter.notifyDataSetChanged();
                mSmartRefreshLayout.finishRefresh();
            }
        };
        ApiClient.getInstance().create(BookApi.class).getShelfByGender(sex).compose(RxSchedulers.getInstance().applySchedulers()).subscribe(shelfRequest);
    }

    private void checkBookUpdates(final List<String> bookIdList) {

        // The caller only passes a non-empty list, which the trailing-comma trim below needs.
        StringBuilder stringBuilder = new StringBuilder();

        //Append all bookIds in one string by ','
        for(String bookId: bookIdList){
            stringBuilder.append(bookId);
            stringBuilder.append(",");
        }

        // Drops the trailing comma: ["a", "b"] builds "a,b," and becomes "a,b".
        String ids = stringBuilder.substring(0, stringBuilder.length() - 1);
        latestRequest = new ApiCallback() {
            @Override
            protected void onSuccess(Object result) {
                handleLatest((BookLatest) result);
            }

            @Override
            protected void onFailure(String message) {
            }

            protected void handleLatest(BookLatest latest) {
                if(latest.getCode()==0){
                    List<BookLatest.Latest> latestList = latest.getData();
                    if(latestList!=null && !latestList.isEmpty()){
                        List<Book> bookUpdatedList = new ArrayList<>();
                        for(BookLatest.Latest lt:latestList){
                            // Matches against bookList, the objects the adapter shows, so flag
                            // changes appear after notifyDataSetChanged; the break stops at the
                            // first book with that id.
                            for(Book bk:bookList){
                                //Compare the latest chapter count with the stored one
                                if(lt.getId().equals(bk.getBookId())
                                        && lt.getChapter_count()>bk.getChapterCount()) {
                                    bk.setChapterCount(lt.getChapter_count());
                                    bk.setHasUpdate(true);
                                    bk.setRecommended(bk.isRecommended());
                                    bookUpdatedList.add(bk);
                                    LogUtils.debug("LibraryFragment", bk.getBookName() + "set update true");
                                    break;
                                }
                            }
                        }
                        if(bookUpdatedList.size()>0) {
                            // Only the changed books are saved, and the grid is redrawn only when
                            // at least one changed.
                            BookDao.getInstance().saveBooks(bookUpdatedList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        ApiClient.getInstance().create(BookApi.class).getLatestStatus(ids).compose(RxSchedulers.getInstance().applySchedulers()).subscribe(latestRequest);

    }

    /**
     * Delivered on the main thread; the refresh reloads the shelf, which reads the stored gender
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(SexChangeEvent sexChangeEvent) {
        onRefresh(mSmartRefreshLayout);
    }
}
