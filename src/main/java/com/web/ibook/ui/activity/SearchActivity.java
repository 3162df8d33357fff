/*
 * Runs the book search screen: a keyword box, pages of hot words, a stored search history, a
 * result list, and a grid of recommended books shown when a search finds nothing. initData wires
 * the listeners and starts loading the hot words, the history and the recommendations. Searches
 * start from the enter key or the search button, from a hot-word tag, or from a history entry. The
 * last two put the word into the input and let the text watcher run the search, so that the input
 * always shows what was searched. searchBooks records the keyword in history, remembers it for
 * reloads, and passes the network result to showSearchResult.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.api.BookApi;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.BookList;
import com.web.ibook.entity.HotWord;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.ui.adapter.BookGridAdapter;
import com.web.ibook.ui.adapter.BookListAdapter;
import com.web.ibook.ui.adapter.HotKeywordAdapter;
import com.web.ibook.ui.adapter.SearchHistoryAdapter;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.SpUtils;
import com.web.ibook.widget.BookItemDecoration;
import com.web.ibook.widget.RefreshLayout;
import com.web.ibook.widget.TagGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView mIvBack;
    @BindView(R.id.search_et_input)
    EditText mEtInput;
    @BindView(R.id.search_iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tv_search)
    TextView mIvSearch;
    @BindView(R.id.search_book_tv_refresh_hot)
    TextView mTvRefreshHot;
    @BindView(R.id.search_tg_hot)
    TagGroup mTgHot;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRlRefresh;
    @BindView(R.id.refresh_rv_content)
    RecyclerView mRvSearch;
    /**
     * The full hot-word list; hotWordOffset is the index where the next page of eight starts, so
     * each refresh advances through the list.
     */
    private List<String> hotWords;
    private int hotWordOffset = 0;
    private HotKeywordAdapter hotKeywordAdapter;
    private BookListAdapter searchResultAdapter;

    @BindView(R.id.tvClear)
    TextView tvClear;
    @BindView(R.id.lvSearchHistory)
    RecyclerView lvSearchHistory;
    private SearchHistoryAdapter searchHistoryAdapter;
    @BindView(R.id.rl_no_data_search)
    LinearLayout rlNoDataSearch;
    @BindView(R.id.tvSearchHistory)
    TextView tvSearchHistory;
    @BindView(R.id.search_RecyclerView)
    RecyclerView searchRecyclerView;
    private List<BookList.BookSummary> recommendBooks;
    private BookGridAdapter bookGridAdapter;
    /**
     * Set just before text is put into the input by a hot tag or a history tap, so the text
     * watcher knows to search instead of treating the change as typing.
     */
    private boolean hotTagSearchPending;
    private boolean historySearchPending;
    /**
     * The normalized keyword of the latest search, reused by reloadListener to retry the same
     * request.
     */
    private String lastKeyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {

    }

    /**
     * Must run before the listeners in initData are attached, since those are set on these
     * adapters; the result list gets its adapter only later, in showSearchResult.
     */
    private void initAdapters() {
        hotKeywordAdapter = new HotKeywordAdapter();
        searchResultAdapter = new BookListAdapter();
        searchHistoryAdapter = new SearchHistoryAdapter();
        lvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvSearch.setLayoutManager(new LinearLayoutManager(this));
        mRvSearch.addItemDecoration(new BookItemDecoration(this));
    }


    /**
     * Blank or whitespace-only input is ignored, so pressing enter on an empty box starts no
     * search.
     */
    private void searchFromInput() {
        String keyword = mEtInput.getText().toString().trim();
        if (!keyword.equals("")) {
            searchBooks(keyword);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
    }


    /**
     * The refresh control is hidden when there are fewer than eight words, because they all fit on
     * one page.
     */
    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
        if (this.hotWords != null && this.hotWords.size() < 8) {
            mTvRefreshHot.setVisibility(View.GONE);
        }
        showHotWords();
    }

    /**
     * Shows the next page of at most eight words and advances the offset; with 19 words the pages
     * are 0–8, 8–16 and 16–19, after which the offset equals the size and wraps to 0.
     */
    private void showHotWords() {
        if (hotWords != null && hotWords.size() > 0) {
            if (hotWordOffset == hotWords.size()) {
                hotWordOffset = 0;
            }
            int hotWordPageSize = 8;
            int toIndex = hotWordOffset + hotWordPageSize;
            toIndex = hotWords.size() > toIndex ? toIndex : hotWords.size();
            List<String> data = hotWords.subList(hotWordOffset, toIndex);
            mTgHot.setTags(data);
            hotWordOffset = toIndex;
        }
    }

    /**
     * Shows search results; an empty list swaps the result area for the no-data panel with a
     * four-column grid of recommendations, which stays empty if loadRecommendBooks has not yet
     * succeeded.
     */
    public void showSearchResult(List<BookList.BookSummary> books) {
        searchResultAdapter.setItems(books);
        if (books.size() == 0) {
            mRlRefresh.showFinish();
            mRlRefresh.setVisibility(View.GONE);
            rlNoDataSearch.setVisibility(View.VISIBLE);
            searchRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            // A new grid adapter is built on every empty result and given data only when
            // recommendations are loaded.
            bookGridAdapter = new BookGridAdapter(this, R.layout.item_book_detail_layout, null);
            searchRecyclerView.setAdapter(bookGridAdapter);
            bookGridAdapter.setOnItemChildClickListener(this::onRecommendItemClicked);
            if (recommendBooks != null) {
                bookGridAdapter.setNewData(recommendBooks);
                searchRecyclerView.scrollToPosition(0);
            }
        } else {
            mRlRefresh.showFinish();
        }

        // The result list gets its adapter on the first result and keeps it afterwards, because
        // setItems has already updated that same adapter.
        if (!(mRvSearch.getAdapter() instanceof BookListAdapter)) {
            mRvSearch.setAdapter(searchResultAdapter);
        }
    }

    /**
     * While results are visible, back first clears the input; the text watcher then hides the
     * results, so only a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mRlRefresh.getVisibility() == View.VISIBLE) {
            mEtInput.setText("");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initData() {
        initAdapters();
        mIvBack.setOnClickListener(this::onBackClicked);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                if (input.equals("")) {
                    mIvDelete.setVisibility(View.INVISIBLE);
                    // Clearing the input hides the results and returns the screen to the hot words
                    // and history.
                    mRlRefresh.setVisibility(View.INVISIBLE);
                } else {
                    if (mIvDelete.getVisibility() == View.INVISIBLE) {
                        mIvDelete.setVisibility(View.VISIBLE);
                    }
                    String keyword = s.toString().trim();

                    // Plain typing never searches; only a text change caused by a hot tag or
                    // history tap does, and the flag is then reset so later edits don't search
                    // again.
                    if (SearchActivity.this.hotTagSearchPending) {
                        searchBooks(keyword);
                        hotTagSearchPending = false;
                    } else if (historySearchPending) {
                        searchBooks(keyword);
                        historySearchPending = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The enter key starts a search on key-down, and both its events are consumed;
                // other keys pass through to the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        searchFromInput();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        mIvSearch.setOnClickListener(this::onSearchButtonClicked);
        mIvDelete.setOnClickListener(this::onClearClicked);
        hotKeywordAdapter.setOnItemClickListener((view, i)-> onHotWordItemClicked(view, i));
        mTgHot.setOnTagClickListener( tag -> {
            onHotTagClicked(tag);
        });
        mTvRefreshHot.setOnClickListener(this::onRefreshHotClicked);
        searchResultAdapter.setOnItemClickListener((view, i) -> onSearchResultClicked(view, i));
        mRlRefresh.setVisibility(View.GONE);
        // Uses hot words already held in ApiConfig if there are any, and otherwise requests them
        // from the server.
        if (ApiConfig.hotWords.size() > 0) {
            setHotWords(ApiConfig.hotWords);
        } else {
            loadHotWords();
        }
        searchHistoryAdapter.setOnItemClickListener((view,i)->onHistoryItemClicked(view, i));
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes null under the history key, so getSearchHistory no longer returns the old
                // entries and refreshHistoryView disables the clear control.
                SpUtils.put(BaseApplication.getAppContext(), ApiConfig.searchHistoryKey, null);
                refreshHistoryView();
            }
        });
        refreshHistoryView();
        loadRecommendBooks();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onSearchButtonClicked(View v) {
        searchFromInput();
    }

    private void onClearClicked(View v) {
        mEtInput.setText("");
        hideKeyboard();
    }

    private void onHotWordItemClicked(View view, int i) {
        String keyword = hotKeywordAdapter.getItem(i);
        searchBooks(keyword);
    }

    /**
     * setText runs the text watcher right away, so the flag must be set before it; the search then
     * happens inside onTextChanged.
     */
    private void onHotTagClicked(String tag) {
        Analytics.getInstance(this).trackEvent("click_hot_key", tag);
        hotTagSearchPending = true;
        mEtInput.setText(tag);
    }

    private void onRefreshHotClicked(View v) {
        showHotWords();
    }

    private void onSearchResultClicked(View view, int i) {
        BookList.BookSummary bookSummary = searchResultAdapter.getItem(i);
        Analytics.getInstance(this).trackEvent("book_city_to_book_detail", "查找进入" + bookSummary.getName());
        Map<String, String> params = new HashMap<>();
        params.put("BookName", bookSummary.getName());
        params.put("BookFrom", "查找进入");
        Analytics.getInstance(this).trackEvent("to_book_detail_new", params);
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", bookSummary.getId());
        intent.putExtra("book_from", "查找进入");
        startActivity(intent);
    }

    /**
     * Same flag-then-setText sequence as hot tags, using the history flag.
     */
    private void onHistoryItemClicked(View view, int i) {
        String keyword = searchHistoryAdapter.getItem(i);
        historySearchPending = true;
        mEtInput.setText(keyword);
    }

    /**
     * Opens the detail page of a tapped recommendation, logging the name and a fixed source label
     * that is also passed to BookDetailActivity.
     */
    public void onRecommendItemClicked(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        Analytics.getInstance(this).trackEvent("book_city_to_book_detail", "查找-相关推荐");
        List<BookList.BookSummary> allData = adapter.getData();
        Map<String, String> items = new HashMap<>();
        items.put("BookName", allData.get(i).getName());
        items.put("BookFrom", "查找-相关推荐");
        Analytics.getInstance(this).trackEvent("to_book_detail_new", items);
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", allData.get(i).getId());
        intent.putExtra("book_from", "查找-相关推荐");
        startActivity(intent);
    }

    private void loadHotWords() {
        ApiClient.getInstance().create(BookApi.class)
                .getHotSearch()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleHotWords((HotWord) data);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }

                    protected void handleHotWords(HotWord hotWord) {
                        // Only a response with code 0 and a non-empty list replaces the hot words;
                        // failures and empty replies leave the screen as it was.
                        if (hotWord.getCode() == 0 && hotWord.getData() != null && !hotWord.getData().isEmpty()) {
                            setHotWords(hotWord.getData());
                        }
                    }
                });
    }

    /**
     * Switches to the loading view, hides the keyboard, records the keyword in history and clears
     * the old results before sending the request. History and reloads both use the normalized
     * keyword, while analytics logs the raw one.
     */
    private void searchBooks(String keyword) {
        Analytics.getInstance(this).trackEvent("content_by_search", keyword);
        mRlRefresh.setVisibility(View.VISIBLE);
        rlNoDataSearch.setVisibility(View.GONE);
        String normalizedKeyword = DateUtil.normalizeKeyword(keyword);
        mRlRefresh.showLoading();
        mRlRefresh.setOnReloadingListener(reloadListener);
        mEtInput.clearFocus();
        hideKeyboard();
        saveSearchHistory(normalizedKeyword);
        hotKeywordAdapter.clear();
        searchResultAdapter.clear();
        // Removing the child views as well as clearing the adapter ensures no rows from the
        // previous search stay on screen while the new one loads.
        mRvSearch.removeAllViews();
        this.lastKeyword = normalizedKeyword;
        ApiClient.getInstance().create(BookApi.class)
                .searchBooks(normalizedKeyword)
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleBookList((BookList) data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Shows the error state of the refresh layout; reloadListener, set above,
                        // runs the same request again for lastKeyword.
                        mRlRefresh.showError();
                    }

                    protected void handleBookList(BookList data) {
                        List<BookList.BookSummary> books = data.getData();
                        // A response without a list leaves the loading view in place.
                        if (books != null) {
                            showSearchResult(books);
                        }
                    }
                });
    }

    /**
     * Puts the keyword at the front of the history and removes any earlier copies, so repeating a
     * search moves it to the top instead of adding a duplicate.
     */
    private void saveSearchHistory(String keyword) {
        List<String> histories = getSearchHistory();
        if (histories == null) {
            histories = new ArrayList<>();
            histories.add(keyword);
        } else {
            Iterator<String> iterator = histories.iterator();
            while (iterator.hasNext()) {
                String searchHistory = iterator.next();

                if (TextUtils.equals(keyword, searchHistory)) {
                    iterator.remove();
                }
            }

            histories.add(0, keyword);
        }

        // keep at most 20 entries
        int size = histories.size();
        // Trims from the end so the indices still to be removed stay valid; with 23 entries,
        // indices 22, 21 and 20 are removed, leaving 20.
        if (size > 20) {
            for (int i = size - 1; i >= 20; i--) {
                histories.remove(i);
            }
        }
        SpUtils.put(BaseApplication.getAppContext(), ApiConfig.searchHistoryKey, histories);
        refreshHistoryView();
    }

    /**
     * Rebuilds the history list from storage and enables the clear control only when there is at
     * least one entry.
     */
    private void refreshHistoryView() {
        List<String> histories = getSearchHistory();
        searchHistoryAdapter.clear();
        if (histories != null && histories.size() > 0) {
            tvClear.setEnabled(true);
            searchHistoryAdapter.addItems(histories);
        } else {
            tvClear.setEnabled(false);
        }
        lvSearchHistory.setAdapter(searchHistoryAdapter);
    }


    /**
     * A null result means nothing is stored, and the callers treat it as an empty history.
     */
    private List<String> getSearchHistory() {
        return (List<String>) SpUtils.get(BaseApplication.getAppContext(), ApiConfig.searchHistoryKey, List.class);
    }

    private void loadRecommendBooks() {
        ApiClient.getInstance().create(BookApi.class)
                .getList()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleRecommend((BookList) data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }

                    protected void handleRecommend(BookList books) {
                        if (books.getCode() == 0 && books.getData() != null && !books.getData().isEmpty()) {
                            // Kept for showSearchResult, which only shows recommendations if this
                            // request has already finished.
                            recommendBooks = books.getData();
                        }
                    }
                });
    }

    /**
     * Repeats the last search request without the history, focus and adapter steps of searchBooks,
     * and sends the result to the same handlers.
     */
    private RefreshLayout.OnReloadingListener reloadListener = new RefreshLayout.OnReloadingListener() {
        @Override
        public void onReload() {
            ApiClient.getInstance().create(BookApi.class).searchBooks(lastKeyword)
                    .compose(RxSchedulers.getInstance().applySchedulers())
                    .subscribe(new ApiCallback() {
                        @Override
                        protected void onSuccess(Object data) {
                            handleBookList((BookList) data);
                        }

                        @Override
                        protected void onFailure(String msg) {
                            mRlRefresh.showError();
                        }

                        protected void handleBookList(BookList data) {
                            List<BookList.BookSummary> books = data.getData();
                            if (books != null) {
                                showSearchResult(books);
                            }
                        }
                    });
        }
    };


}
