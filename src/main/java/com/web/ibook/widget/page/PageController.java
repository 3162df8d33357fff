/*
 * Turns chapter text into screen pages and keeps the reading position: chapterPos, the current
 * chapter's page list and the page on screen. Opening a book or a chapter asks the PageListener to
 * fetch chapter files, and openChapter or openMarkChapter then lays them out; local books are
 * split in memory and laid out at once. PageView drives turns through next or prev followed by
 * turnDone or cancelTurn, and the state before the turn is saved so that a cancel restores it
 * exactly. A pending page number, an end-of-chapter flag or a pending bookmark decides where a
 * freshly loaded chapter opens.
 */
package com.web.ibook.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;

import com.web.ibook.common.manager.BookShelfManager;
import com.web.ibook.db.entity.Book;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.manager.ReadRecordManager;
import com.web.ibook.manager.PageConfig;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.FileUtils;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.TextCharset;
import com.web.ibook.util.prefs.ReadPrefs;
import com.web.ibook.widget.anim.PageAnimation;
import com.web.ibook.widget.dialog.ReadTheme;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 阅读引擎：把章节正文按 PageView 的大小与字号排成页，记住章节和页码，翻页、跳章、跳书签；
 * 当前章没有正文时经 PageListener 请阅读页下载（网络书的正文是阅读页存下的章节文件，
 * 本地书由这里按章切分）。页面上画页眉章节名、正文，页脚电量、时间和页码；
 * 配置打开时每 PageConfig.getPageInterval() 页插一页广告页。
 */
public class PageController {

    private static final String TAG = "PageController";

    /**
     * LOADING draws the loading tip, FINISH means curPages and curPage hold a real layout, and
     * ERROR draws the retry tip.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;

    public interface PageListener {
        void onChapterChange(int chapterPos);

        /** 请阅读页下载这些章节（从当前章起），下载好第一章后调用 openChapter。 */
        void requestChapters(List<PageItem> pageItems, int scrollOrientation);

        void onCategoryFinish(List<PageItem> pageItems);

        void onPageCountChange(int pageCount);

        void onPageChange(int pagePos);

        /** 打开书后的第一页。 */
        void onFirstOpenPage(PageEntry entry);

        void onSkip2Page(PageEntry entry);

        /** 同 requestChapters，下载好后调用 openMarkChapter 跳到书签所在页。 */
        void requestChaptersForMark(List<PageItem> pageItems, int scrollOrientation);

        /** 换章后新章节已排好版。 */
        void onChangeChapterOnLoaded();

        void onBackgroundChange();

        void onLoadStart();

        void onLoadEnd();
    }

    // 一次请求当前章和其后的章数
    private static final int PREFETCH = 3;
    /**
     * Prepended to each paragraph before line breaking. It is not part of the chapter text, so
     * character offsets subtract its length.
     */
    private static final String INDENT = "\u3000\u3000";
    // 本地 txt 里单独成行的章节标题
    private static final Pattern LOCAL_TITLE = Pattern.compile(
            "^[ \\t\u3000]*(第[0-9零一二两三四五六七八九十百千万]+[章节回卷].{0,30}|序章.{0,30}|楔子.{0,30})$",
            Pattern.MULTILINE);

    private final PageView pageView;
    private final Context context;
    /**
     * Fixed at construction. When true, chapters come from localTexts and the listener is never
     * asked to download.
     */
    private final boolean local;
    private PageListener listener;
    private PageConfig pageConfig;
    private View bannerContainer;
    private View leftView;

    private Book book;
    /**
     * The catalogue as handed to the listener. chapterPos indexes it, and for local books
     * localTexts runs parallel to it.
     */
    private final List<PageItem> chapters = new ArrayList<>();
    private final List<String> localTexts = new ArrayList<>();
    private List<BookMarkBean> bookMarks = new ArrayList<>();

    private int chapterPos;
    /**
     * Null whenever pageStatus is not FINISH; paginate fills it, including any ad pages.
     */
    private List<PageEntry> curPages;
    private PageEntry curPage;
    private int pageStatus = STATUS_LOADING;
    /**
     * Set after the first successful layout of this book; it gates saveRecord and selects
     * onFirstOpenPage.
     */
    private boolean chapterOpen;
    // 章节正文到了以后落在哪一页：记录里的页、章末（往回翻进上一章）或书签所在页
    private int pendingPagePos;
    private boolean pendingToLast;
    private BookMarkBean pendingMark;

    // 翻页前的状态，取消翻页时恢复
    private boolean turning;
    private int cancelChapterPos;
    private List<PageEntry> cancelPages;
    private PageEntry cancelPage;
    private int cancelStatus;
    private int turnDirection;

    private ReadTheme readTheme;
    private boolean nightMode;
    /**
     * The battery percentage shown in the footer, which stays 100 until updateBattery is first
     * called.
     */
    private int battery = 100;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int marginH;
    private final int marginTop;
    private final int marginBottom;
    /**
     * 0 until PageView reports its size; openLoaded and loadChapter lay nothing out while it is 0.
     */
    private int width;
    private int height;

    PageController(PageView pageView, boolean local) {
        this.pageView = pageView;
        this.context = pageView.getContext();
        this.local = local;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // dp values are converted to pixels: at density 3, the 16dp side margin is 48px and the
        // 32dp bottom margin is 96px.
        marginH = (int) (16 * dm.density);
        // 页面铺在状态栏下面（阅读页内容延伸到状态栏），页眉从状态栏下方开始
        marginTop = (int) (36 * dm.density) + ScreenUtils.getStatusBarHeight();
        marginBottom = (int) (32 * dm.density);
        // Text sizes use scaledDensity so they follow the system font scale; line height elsewhere
        // is 1.5 times these sizes.
        textPaint.setTextSize(18 * dm.scaledDensity);
        titlePaint.setTextSize(22 * dm.scaledDensity);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        tipPaint.setTextSize(12 * dm.scaledDensity);
        // ReadPrefs holds the ordinal written by setReadTheme.
        readTheme = ReadTheme.values()[ReadPrefs.getReadThemeIndex()];
        nightMode = ReadPrefs.isNightMode();
    }

    public void setOnPageChangeListener(PageListener listener) {
        this.listener = listener;
        if (book != null) {
            // 本地书在设监听器之前就已打开，目录这时才交出去
            listener.onCategoryFinish(chapters);
        }
    }

    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    /** 底部横幅占去的高度不排正文。 */
    public void setBannerContainer(View bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    /** 广告页上盖着的广告层，翻离广告页时随页面移走。 */
    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    public void setBookMarks(List<BookMarkBean> bookMarks) {
        this.bookMarks = bookMarks;
        // Only pages already laid out are re-tagged here; chapters laid out later pick up marks in
        // paginate.
        if (curPages != null) {
            for (PageEntry page : curPages) {
                applyMarks(page);
            }
        }
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    public PageEntry getCurPage() {
        return curPage;
    }

    public int getPagePos() {
        return curPage != null ? curPage.getPosition() : 0;
    }

    /** 书打开后已经排出过一章。 */
    public boolean isChapterOpen() {
        return chapterOpen;
    }

    /**
     * 打开书：建目录，从阅读记录恢复章节和页码，再打开当前章。本地书先按章切分文件。
     */
    public void openBook(Book book) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 简繁切换在后台线程里重新打开：回到主线程再开，监听器要改界面
            pageView.post(() -> openBook(book));
            return;
        }
        this.book = book;
        // Splitting comes first because it fills the book's chapter list and localTexts, which the
        // catalogue loop below reads.
        if (local) {
            splitLocalBook(book);
        }
        chapters.clear();
        if (book.getChapters() != null) {
            for (BookChapterBean chapter : book.getChapters()) {
                chapters.add(new PageItem(chapter.getTitle(), chapter.getChapterId()));
            }
        }
        if (listener != null) {
            listener.onCategoryFinish(chapters);
        }
        // Pending state is reset before the saved record is read, so nothing from the previous
        // book carries over.
        chapterOpen = false;
        chapterPos = 0;
        pendingPagePos = 0;
        pendingToLast = false;
        pendingMark = null;
        BookRecordBean record = ReadRecordManager.getInstance().getRecord(book.getBookId());
        // A record whose chapter lies outside the current catalogue is ignored, and the book opens
        // at chapter 0, page 0.
        if (record != null && record.getChapterPos() >= 0 && record.getChapterPos() < chapters.size()) {
            chapterPos = record.getChapterPos();
            pendingPagePos = record.getPageOffset();
        }
        // With no chapters the error page is shown instead of sending a request.
        if (chapters.isEmpty()) {
            chapterError();
            return;
        }
        if (listener != null) {
            listener.onChapterChange(chapterPos);
        }
        // Orientation 0 means the request does not come from a page turn.
        requestCurChapter(0);
    }

    /** 阅读页存好当前章后调用：排版并显示。 */
    public void openChapter() {
        openLoaded(false);
    }

    /** 阅读页为书签存好章节后调用：排版并跳到书签所在页。 */
    public void openMarkChapter() {
        openLoaded(true);
    }

    public void skipToPage(int pos) {
        // Ignored until the chapter is laid out; pos indexes curPages, so ad pages count.
        if (pageStatus != STATUS_FINISH || pos < 0 || pos >= curPages.size()) {
            return;
        }
        curPage = curPages.get(pos);
        pageView.drawCurPage();
        listener.onSkip2Page(curPage);
        listener.onPageChange(pos);
    }

    public void skipToChapter(int pos) {
        if (book == null || pos < 0 || pos >= chapters.size()) {
            return;
        }
        chapterPos = pos;
        // A chapter jump always opens the new chapter at its first page.
        pendingPagePos = 0;
        pendingToLast = false;
        pendingMark = null;
        listener.onChapterChange(pos);
        requestCurChapter(0);
    }

    /** 返回跳转后的章节位置（已是第一章时不动）。 */
    public int skipPreChapter() {
        skipToChapter(chapterPos - 1);
        return chapterPos;
    }

    public int skipNextChapter() {
        // Past the last chapter nothing changes, and the same position comes back.
        skipToChapter(chapterPos + 1);
        return chapterPos;
    }

    public void skipToMark(BookMarkBean mark) {
        if (book == null || mark.getChapterPos() < 0 || mark.getChapterPos() >= chapters.size()) {
            return;
        }
        chapterPos = mark.getChapterPos();
        pendingPagePos = 0;
        pendingToLast = false;
        // The mark stays pending until the chapter text arrives; loadChapter then finds its page
        // by character offset.
        pendingMark = mark;
        listener.onChapterChange(chapterPos);
        requestCurChapter(0);
    }

    public void chapterError() {
        pageStatus = STATUS_ERROR;
        if (listener != null) {
            listener.onLoadEnd();
        }
        pageView.drawCurPage();
    }

    public void reloadCurChapter() {
        if (book != null) {
            requestCurChapter(0);
        }
    }

    /** 阅读页重新取目录时先显示加载中。 */
    public void markLoading() {
        pageStatus = STATUS_LOADING;
        pageView.drawCurPage();
    }

    /** 目录有更新：换上新目录，阅读位置不变。 */
    public void refreshChapters(List<BookChapterBean> chapterList) {
        chapters.clear();
        for (BookChapterBean chapter : chapterList) {
            chapters.add(new PageItem(chapter.getTitle(), chapter.getChapterId()));
        }
        listener.onCategoryFinish(chapters);
    }

    /** 简繁切换前：存下位置，之后 openBook 从记录里重新打开。 */
    public void prepareReload(boolean isCollected) {
        // Saved before the pages are dropped, so the record keeps the page being read.
        saveRecord(isCollected);
        pageStatus = STATUS_LOADING;
        curPages = null;
        curPage = loadingPage();
        pageView.drawCurPage();
    }

    /**
     * 存阅读记录（章节与页码）。不在书架上的书也存：最近阅读列出的就是这些记录。
     */
    public void saveRecord(boolean isCollected) {
        // Nothing is saved until a chapter has been laid out once, so a book that never loaded
        // keeps its earlier record.
        if (book == null || !chapterOpen) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(book.getBookId());
        record.setBookName(book.getBookName());
        record.setChapterPos(chapterPos);
        // While the chapter is still loading, the page waiting to be shown is saved instead of the
        // placeholder's 0.
        record.setPageOffset(pageStatus == STATUS_FINISH ? curPage.getPosition() : pendingPagePos);
        ReadRecordManager.getInstance().saveRecord(record);
    }

    public void closeBook() {
        // Bookmarks, theme and listener stay in place; only the book data and the page state are
        // dropped.
        book = null;
        chapters.clear();
        localTexts.clear();
        curPages = null;
        curPage = null;
        chapterOpen = false;
        pageStatus = STATUS_LOADING;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        ReadPrefs.setNightMode(nightMode);
        onStyleChange();
    }

    public void setReadTheme(ReadTheme readTheme) {
        this.readTheme = readTheme;
        // The ordinal is what the constructor and the settings dialog map back with values().
        ReadPrefs.setReadThemeIndex(readTheme.ordinal());
        onStyleChange();
    }

    /** 页面当前的样式：夜间模式下是夜间主题。 */
    public ReadTheme getPageStyle() {
        // Index 0 is NIGHT, so night mode overrides the chosen day theme without changing it.
        return nightMode ? ReadTheme.values()[0] : readTheme;
    }

    public boolean isBgImage() {
        return getPageStyle().getBgDrawable() != 0;
    }

    /** 设置里换翻页模式。 */
    public void setPageMode(int mode) {
        ReadPrefs.setPageMode(mode);
        pageView.setPageMode(mode);
    }

    public void updateBattery(int level) {
        // Redraws at once so the footer shows the new level.
        battery = level;
        pageView.drawCurPage();
    }

    public void updateTime() {
        // Only a redraw is needed, because drawPage formats the clock each time it runs.
        pageView.drawCurPage();
    }

    private void onStyleChange() {
        if (listener != null) {
            listener.onBackgroundChange();
        }
        pageView.drawCurPage();
    }

    // ---------------------------------------------------------------- 翻页（PageView 调用）

    boolean prev() {
        return turn(PageAnimation.DIRECTION_PREV);
    }

    boolean next() {
        return turn(PageAnimation.DIRECTION_NEXT);
    }

    /**
     * 开始翻一页：同章内换页，或进入相邻一章（有正文就排版，没有就显示加载中，
     * 翻完后再请求）。新的一页画进 PageView 的备用图。没有可翻的页时返回 false。
     */
    private boolean turn(int direction) {
        // One turn at a time: a second turn before turnDone or cancelTurn is refused.
        if (book == null || turning) {
            return false;
        }
        PageEntry target = null;
        if (pageStatus == STATUS_FINISH) {
            // When the chapter is laid out and the neighbouring page exists, the turn stays inside
            // this chapter; at the first or last page, target stays null.
            int pos = curPage.getPosition() + direction;
            if (pos >= 0 && pos < curPages.size()) {
                target = curPages.get(pos);
            }
        }
        int newChapter = chapterPos + direction;
        // With no page and no neighbouring chapter, as at the very start or end of the book,
        // nothing turns.
        if (target == null && (newChapter < 0 || newChapter >= chapters.size())) {
            return false;
        }
        turning = true;
        turnDirection = direction;
        // Everything cancelTurn restores is saved, including the page list, because loadChapter
        // below replaces it.
        cancelChapterPos = chapterPos;
        cancelPages = curPages;
        cancelPage = curPage;
        cancelStatus = pageStatus;
        if (target != null) {
            curPage = target;
        } else {
            chapterPos = newChapter;
            pendingPagePos = 0;
            pendingMark = null;
            // Turning back enters the previous chapter at its last page; turning forward enters at
            // page 0.
            pendingToLast = direction == PageAnimation.DIRECTION_PREV;
            // If the text is not stored yet, loadChapter leaves a loading page, and that is what
            // gets drawn; the download waits for turnDone.
            loadChapter();
        }
        // The new page goes into PageView's spare bitmap, leaving the current one for the outgoing
        // page of the animation.
        drawPage(pageView.getNextBitmap());
        return true;
    }

    void cancelTurn() {
        if (!turning) {
            return;
        }
        turning = false;
        chapterPos = cancelChapterPos;
        curPages = cancelPages;
        curPage = cancelPage;
        pageStatus = cancelStatus;
        // A cancelled turn off an ad page moves its overlay back into place.
        if (leftView != null && curPage != null && curPage.getType() == PageEntry.Type.AD) {
            leftView.setTranslationX(0);
        }
    }

    void turnDone() {
        if (!turning) {
            return;
        }
        turning = false;
        // Listeners hear of a chapter change only when the turn kept a new chapter. A loaded
        // neighbour reports its page count now; an unloaded one is requested with the turn
        // direction and reports pages once opened.
        if (chapterPos != cancelChapterPos) {
            listener.onChapterChange(chapterPos);
            if (pageStatus == STATUS_FINISH) {
                listener.onPageCountChange(curPages.size());
                listener.onChangeChapterOnLoaded();
            } else {
                requestCurChapter(turnDirection);
                return;
            }
        }
        if (pageStatus == STATUS_FINISH) {
            listener.onPageChange(curPage.getPosition());
        }
    }

    /** 翻离广告页时，盖在上面的广告层跟着这页移动（上下翻页与无动画时直接移开）。 */
    void followTurn(PageAnimation anim) {
        // Runs only while leaving an ad page; cancelPage is the page the turn started from.
        if (leftView == null || cancelPage == null || cancelPage.getType() != PageEntry.Type.AD) {
            return;
        }
        // By default the overlay sits fully off screen to the left. This covers vertical turns,
        // turns without animation, and cover-mode turns back, where the previous page is drawn
        // over it.
        float x = -leftView.getWidth();
        if (!anim.isVertical() && anim.getMode() != PageAnimation.MODE_NONE) {
            if (anim.getDirection() == PageAnimation.DIRECTION_NEXT) {
                // Forward turns shift the overlay left together with the outgoing page; a progress
                // of 300 gives -300.
                x = -anim.getProgress();
            } else if (anim.getMode() == PageAnimation.MODE_SLIDE) {
                // A slide back pushes the current page right, so the overlay follows by +progress.
                x = anim.getProgress();
            }
        }
        leftView.setTranslationX(x);
    }

    void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        if (book == null) {
            return;
        }
        if (pageStatus == STATUS_FINISH) {
            // 换了尺寸重新排版，停在原来那段文字所在的页
            int offset = curPage.getStartPos();
            curPages = paginate(chapterPos, readChapter(chapterPos));
            // pageAt finds the page holding the old first character; if none holds it, the same
            // page number is kept, clamped to the new count.
            curPage = curPages.get(pageAt(offset, curPage.getPosition()));
            listener.onPageCountChange(curPages.size());
            listener.onPageChange(curPage.getPosition());
        } else if (pageStatus == STATUS_LOADING && readChapter(chapterPos) != null) {
            openLoaded(pendingMark != null);
        }
    }

    // ---------------------------------------------------------------- 章节

    /** 当前章没有排好：置为加载中，请阅读页下载当前章及其后几章；本地书直接打开。 */
    private void requestCurChapter(int orientation) {
        // Drops the current pages and draws the loading placeholder right away.
        pageStatus = STATUS_LOADING;
        curPages = null;
        curPage = loadingPage();
        pageView.drawCurPage();
        // Local text is already in memory, so it is laid out at once instead of being requested.
        if (local) {
            openLoaded(pendingMark != null);
            return;
        }
        listener.onLoadStart();
        // Copies at most PREFETCH chapters starting at chapterPos, and fewer near the end: at
        // chapter 98 of 100, only 98 and 99.
        List<PageItem> items = new ArrayList<>(chapters.subList(chapterPos, Math.min(chapters.size(), chapterPos + PREFETCH)));
        // A pending bookmark selects the request whose follow-up call is openMarkChapter.
        if (pendingMark != null) {
            listener.requestChaptersForMark(items, orientation);
        } else {
            listener.requestChapters(items, orientation);
        }
    }

    private void openLoaded(boolean forMark) {
        if (book == null || width == 0 || listener == null || pageStatus == STATUS_FINISH) {
            // 还没量好尺寸：onSizeChanged 里再打开；onSizeChanged 已排好的章节保持原样
            return;
        }
        if (!loadChapter()) {
            chapterError();
            return;
        }
        // Captured before chapterOpen is set, so onFirstOpenPage fires only for the first chapter
        // opened for this book.
        boolean first = !chapterOpen;
        chapterOpen = true;
        listener.onLoadEnd();
        listener.onPageCountChange(curPages.size());
        // Exactly one positioning callback runs: a bookmark jump, the first page of the book, or a
        // chapter change; onPageChange always follows it.
        if (forMark) {
            listener.onSkip2Page(curPage);
        } else if (first) {
            listener.onFirstOpenPage(curPage);
        } else {
            listener.onChangeChapterOnLoaded();
        }
        listener.onPageChange(curPage.getPosition());
        pageView.drawCurPage();
    }

    /** 排出当前章并定到待定的页；没有正文时置为加载中并返回 false。 */
    private boolean loadChapter() {
        // Before the size is known no text is read, so nothing is ever laid out at width 0.
        String text = width == 0 ? null : readChapter(chapterPos);
        if (text == null) {
            pageStatus = STATUS_LOADING;
            curPages = null;
            curPage = loadingPage();
            return false;
        }
        curPages = paginate(chapterPos, text);
        int pos;
        if (pendingMark != null) {
            // The bookmark's page is looked up by its character offset in the new layout, falling
            // back to its stored page number.
            pos = pageAt(pendingMark.getStartPos(), pendingMark.getPosition());
        } else if (pendingToLast) {
            pos = curPages.size() - 1;
        } else {
            // A saved page number can exceed the new page count and is clamped: a record at 12 in
            // a 10-page chapter opens index 9.
            pos = Math.max(0, Math.min(pendingPagePos, curPages.size() - 1));
        }
        // Pending state is used once and then cleared, so a later layout opens at page 0 unless it
        // is set again.
        pendingMark = null;
        pendingToLast = false;
        pendingPagePos = 0;
        curPage = curPages.get(pos);
        pageStatus = STATUS_FINISH;
        return true;
    }

    /** 含有该字符位置的页，找不到时用 fallback 页码。 */
    private int pageAt(int offset, int fallback) {
        for (PageEntry page : curPages) {
            // Ad pages are skipped because their range is empty. End is exclusive, so the
            // character at a page's end belongs to the next page.
            if (page.getType() != PageEntry.Type.AD && offset >= page.getStartPos() && offset < page.getEndPos()) {
                return page.getPosition();
            }
        }
        return Math.max(0, Math.min(fallback, curPages.size() - 1));
    }

    private PageEntry loadingPage() {
        // A placeholder page with no lines; the guard covers an empty catalogue.
        String title = chapterPos < chapters.size() ? chapters.get(chapterPos).getTitle() : "";
        return new PageEntry(PageEntry.Type.Normall, chapterPos, title, 0, null, 0, 0, 0);
    }

    /** 章节正文：本地书取切分好的，网络书读阅读页存下的章节文件，没存过返回 null。 */
    private String readChapter(int pos) {
        if (local) {
            // Positions beyond the split chapters read as missing text.
            return pos < localTexts.size() ? localTexts.get(pos) : null;
        }
        String title = chapters.get(pos).getTitle();
        // Only cached files are read; an uncached chapter returns null, so the caller shows the
        // loading page.
        if (!BookShelfManager.isChapterCached(book.getBookId(), title)) {
            return null;
        }
        try {
            return readFile(BookShelfManager.getBookFile(book.getBookId(), title), "UTF-8");
        } catch (IOException e) {
            LogUtils.error(TAG, "read chapter error:" + e);
            return null;
        }
    }

    private static String readFile(File file, String charset) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole file is collected before decoding, so a multibyte character split across
            // two reads still decodes whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /** 本地 txt 按单独成行的章节标题切分，第一个标题前有正文时作为以书名为题的一章。 */
    private void splitLocalBook(Book book) {
        localTexts.clear();
        List<BookChapterBean> list = new ArrayList<>();
        String path = book.getLocalPath();
        String content = "";
        try {
            // Anything not detected as UTF-8 is read as GBK. If reading fails, content stays empty
            // and the book becomes a single empty chapter named after the book.
            content = readFile(new File(path), FileUtils.detectEncoding(path) == TextCharset.UTF8 ? "UTF-8" : "GBK");
        } catch (IOException e) {
            LogUtils.error(TAG, "read local book error:" + e);
        }
        // MULTILINE lets ^ and $ match at every line, so a title must fill its own line; text
        // after the chapter marker is capped at 30 characters.
        Matcher matcher = LOCAL_TITLE.matcher(content);
        String title = book.getBookName();
        int start = 0;
        while (matcher.find()) {
            // The text between the previous title and this one belongs to the previous title.
            String text = content.substring(start, matcher.start());
            // Text before the first title is kept only when it is not blank, and it becomes a
            // chapter named after the book.
            if (!list.isEmpty() || !text.trim().isEmpty()) {
                addLocalChapter(list, title, text);
            }
            title = matcher.group().trim();
            start = matcher.end();
        }
        // The tail after the last title, or the whole file when no title matched, is always added.
        addLocalChapter(list, title, content.substring(start));
        book.setChapters(list);
    }

    private void addLocalChapter(List<BookChapterBean> list, String title, String text) {
        BookChapterBean chapter = new BookChapterBean();
        chapter.setBookId(book.getBookId());
        // Local chapter ids are list indexes as strings, matching positions in localTexts.
        chapter.setChapterId(String.valueOf(list.size()));
        chapter.setTitle(title);
        list.add(chapter);
        localTexts.add(text);
    }

    // ---------------------------------------------------------------- 排版与绘制

    /**
     * 按可见区域排版：首页先排章节标题，段落首行缩进两格；每页记下正文的字符区间。
     * 配置要广告页时，每 pageInterval 页正文后插一页广告页（章末不插）。
     */
    private List<PageEntry> paginate(int pos, String text) {
        // Both title and text go through DateUtil.convert before measuring, so line breaks fit the
        // strings that are actually drawn.
        String title = DateUtil.convert(chapters.get(pos).getTitle());
        text = DateUtil.convert(text);
        int visibleWidth = width - marginH * 2;
        // Body height excludes the top and bottom margins and, below, a visible banner.
        int visibleHeight = height - marginTop - marginBottom;
        if (bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE) {
            visibleHeight -= bannerContainer.getHeight();
        }
        // Line height is 1.5 times the text size: 54px text gives 81px per line.
        float lineHeight = textPaint.getTextSize() * 1.5f;
        float titleHeight = titlePaint.getTextSize() * 1.5f;
        // An interval of 0 disables ad pages.
        int interval = pageConfig != null && pageConfig.getEnable() ? pageConfig.getPageInterval() : 0;

        List<PageEntry> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        float rest = visibleHeight;
        int titleLines = 0;
        for (int i = 0; i < title.length(); ) {
            // The title takes as many lines as it needs, all on the first page. At least one
            // character per line keeps a very narrow width from looping forever.
            int n = Math.max(1, titlePaint.breakText(title, i, title.length(), true, visibleWidth, null));
            lines.add(title.substring(i, i + n));
            i += n;
            titleLines++;
            rest -= titleHeight;
        }
        // One extra body line is reserved as the gap after the title, matching the gap drawPage
        // leaves.
        rest -= lineHeight;
        int textPages = 0;
        int pageStart = 0;
        int offset = 0;
        int paraStart = 0;
        while (paraStart < text.length()) {
            int paraEnd = text.indexOf('\n', paraStart);
            if (paraEnd < 0) {
                paraEnd = text.length();
            }
            int s = paraStart;
            int e = paraEnd;
            // Each newline starts a paragraph, trimmed at both ends; a blank paragraph adds no
            // lines.
            while (s < e && Character.isWhitespace(text.charAt(s))) {
                s++;
            }
            while (e > s && Character.isWhitespace(text.charAt(e - 1))) {
                e--;
            }
            String para = INDENT + text.substring(s, e);
            for (int j = INDENT.length(); j < para.length(); ) {
                // When the page is full it is flushed before the line is added, so lines never
                // overflow. The new page starts at the offset after the last line placed.
                if (rest < lineHeight) {
                    addPage(pages, textPages++, interval, pos, title, lines, titleLines, pageStart, offset);
                    lines = new ArrayList<>();
                    titleLines = 0;
                    rest = visibleHeight;
                    pageStart = offset;
                }
                // The first line of a paragraph breaks from index 0, so the indent is measured
                // with it.
                int from = j == INDENT.length() ? 0 : j;
                int n = Math.max(1, textPaint.breakText(para, from, para.length(), true, visibleWidth, null));
                lines.add(para.substring(from, from + n));
                j = from + n;
                rest -= lineHeight;
                // Maps the position in the indented string back to the chapter text. A paragraph
                // trimmed to start at 100 whose first line covers para[0..20) gives an offset of
                // 100 + 20 - 2 = 118.
                offset = s + Math.max(0, j - INDENT.length());
            }
            paraStart = paraEnd + 1;
        }
        // The last page is flushed unconditionally and ends at the text length.
        addPage(pages, textPages, interval, pos, title, lines, titleLines, pageStart, text.length());
        for (PageEntry page : pages) {
            applyMarks(page);
        }
        return pages;
    }

    private void addPage(List<PageEntry> pages, int textIndex, int interval, int pos, String title,
                         List<String> lines, int titleLines, int start, int end) {
        // An ad page comes before every interval-th text page and never before the first. With an
        // interval of 5, ads precede text pages 5, 10 and so on, so a chapter never ends on an ad.
        if (interval > 0 && textIndex > 0 && textIndex % interval == 0) {
            // Ad pages have no lines and an empty range, so pageAt and bookmark lookups skip them.
            pages.add(new PageEntry(PageEntry.Type.AD, pos, title, pages.size(), new ArrayList<>(), 0, start, start));
        }
        PageEntry.Type type = textIndex == 0 ? PageEntry.Type.First : PageEntry.Type.Normall;
        // The position is the index in the list, counting ad pages, so curPages.get(position)
        // returns this page.
        pages.add(new PageEntry(type, pos, title, pages.size(), lines, titleLines, start, end));
    }

    private void applyMarks(PageEntry page) {
        // Cleared first, so the repeated calls made by setBookMarks do not add duplicates.
        page.getMarks().clear();
        for (BookMarkBean mark : bookMarks) {
            if (page.contains(mark)) {
                page.addMark(mark);
            }
        }
        page.setMarked(!page.getMarks().isEmpty());
    }

    /** 把当前页（或加载中、加载失败的提示）画进 bitmap。 */
    void drawPage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        ReadTheme style = getPageStyle();
        // An image background ignores eye protection; flat colours switch to the eye colour only
        // in day mode.
        if (style.getBgDrawable() != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, style.getBgDrawable());
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);
        } else {
            boolean eye = !nightMode && ReadPrefs.isEyeProtect();
            canvas.drawColor(ContextCompat.getColor(context, eye ? style.getEyeBgColor() : style.getBgColor()));
        }
        // One colour for body, title and tips, so all three follow the theme together.
        int color = ContextCompat.getColor(context, style.getTextColor());
        textPaint.setColor(color);
        titlePaint.setColor(color);
        tipPaint.setColor(color);

        // Loading and error states draw only a centred tip, with no header or footer.
        if (pageStatus != STATUS_FINISH || curPage == null) {
            String tip = pageStatus == STATUS_ERROR ? "加载失败，点击重试" : "正在拼命加载中...";
            float tipWidth = textPaint.measureText(tip);
            canvas.drawText(tip, (bitmap.getWidth() - tipWidth) / 2, bitmap.getHeight() / 2f, textPaint);
            return;
        }
        if (curPage.getType() == PageEntry.Type.AD) {
            // 广告页的内容是盖在上面的广告层
            return;
        }
        float tipSize = tipPaint.getTextSize();
        // The header baseline sits one tip size above the body top, inside marginTop.
        canvas.drawText(DateUtil.convert(curPage.getChapterTitle()), marginH, marginTop - tipSize, tipPaint);

        float y = marginTop;
        List<String> lines = curPage.getLines();
        for (int i = 0; i < lines.size(); i++) {
            // titleLines counts the leading title lines, which only the first page has. After the
            // last title line, one body line height is skipped as the gap that paginate reserved.
            if (i < curPage.titleLines) {
                y += titlePaint.getTextSize() * 1.5f;
                canvas.drawText(lines.get(i), marginH, y, titlePaint);
                if (i == curPage.titleLines - 1) {
                    y += textPaint.getTextSize() * 1.5f;
                }
            } else {
                y += textPaint.getTextSize() * 1.5f;
                canvas.drawText(lines.get(i), marginH, y, textPaint);
            }
        }

        // Centres the footer in the bottom margin: the baseline sits half the margin above the
        // bottom edge, plus half the tip size.
        float footerY = bitmap.getHeight() - marginBottom / 2f + tipSize / 2;
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(battery + "%  " + time, marginH, footerY, tipPaint);
        // The page count includes ad pages, because curPages holds them.
        String page = (curPage.getPosition() + 1) + "/" + curPages.size();
        canvas.drawText(page, bitmap.getWidth() - marginH - tipPaint.measureText(page), footerY, tipPaint);
    }

    /** 翻页中途：当前页是画在备用图上的新页。 */
    boolean isTurning() {
        return turning;
    }
}
