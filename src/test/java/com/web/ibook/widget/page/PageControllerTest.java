/*
 * Drives a 480 by 800 PageView and its PageController over a two-chapter book whose texts are
 * saved to ChapterCache before opening. The listener answers each chapter request by opening the
 * chapter at once and keeps the last page count reported. The tests turn pages within and across
 * chapters, reopen the book from the record saveRecord stores, and return to a bookmarked page.
 */
package com.web.ibook.widget.page;

import android.view.View;

import com.web.ibook.db.entity.Book;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.util.common.ChapterCache;
import com.web.ibook.widget.anim.PageAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PageControllerTest {

    private PageView view;
    private PageController controller;
    /**
     * Last value given through onPageCountChange, that is, the page count of the chapter opened
     * most recently.
     */
    private int pageCount;

    /** 两章，第一章很长；章节文件经阅读页的 ChapterCache 存下，像下载后那样。 */
    private Book book(String id) {
        StringBuilder text = new StringBuilder();
        // Sixty paragraphs make chapter one span several pages at this size; chapter two fits on
        // one page.
        for (int i = 0; i < 60; i++) {
            text.append("第").append(i).append("段，天色渐晚，山路上的行人越来越少。\n");
        }
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            BookChapterBean chapter = new BookChapterBean();
            chapter.setChapterId("c" + i);
            chapter.setTitle("第" + (i + 1) + "章");
            chapters.add(chapter);
            // Texts are stored under the book id, so the two tests, which use different ids, keep
            // their chapters apart.
            ChapterCache.getInstance().saveChapter(id, chapter.getTitle(), i == 0 ? text.toString() : "短短一章。");
        }
        Book book = new Book();
        book.setBookId(id);
        book.setBookName("测试书");
        book.setChapters(chapters);
        return book;
    }

    /** 一个量好尺寸的 PageView；阅读页的角色由监听器扮演：要章节时章节文件已在，直接打开。 */
    private void openView(Book book) {
        view = new PageView(RuntimeEnvironment.getApplication());
        // With no page animation, each nextPage or prevPage takes effect within the call.
        view.setPageMode(PageAnimation.MODE_NONE);
        controller = view.getPageController(false);
        controller.setOnPageChangeListener(new Listener());
        // The view gets its size before openBook, so pages are split for 480 by 800.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        controller.openBook(book);
    }

    @Test
    public void longChapterPagesTurnIntoNextChapterAndRestoreFromRecord() {
        Book book = book("page_b1");
        openView(book);
        assertTrue(controller.isChapterOpen());
        // Chapter one's count is copied now, because opening chapter two reports a new count into
        // pageCount.
        int count = pageCount;
        assertTrue(count > 2);
        assertEquals(PageEntry.Type.First, controller.getCurPage().getType());
        // 每页接着上一页的字符区间
        for (int i = 1; i < count; i++) {
            // Each turn raises pagePos by one and starts where the previous page ended, so no text
            // is skipped or repeated between pages.
            int end = controller.getCurPage().getEndPos();
            assertTrue(view.nextPage());
            assertEquals(i, controller.getPagePos());
            assertEquals(end, controller.getCurPage().getStartPos());
        }
        // One more turn from chapter one's last page opens chapter two at page 0. Chapter two is
        // one page long and ends the book, so the following turn returns false.
        assertTrue(view.nextPage());
        assertEquals(1, controller.getChapterPos());
        assertEquals(0, controller.getPagePos());
        assertFalse(view.nextPage());

        // Turning back from chapter two lands on chapter one's last page, count - 1; one more turn
        // gives count - 2, the position then saved.
        assertTrue(view.prevPage());
        assertEquals(0, controller.getChapterPos());
        assertEquals(count - 1, controller.getPagePos());
        assertTrue(view.prevPage());
        controller.saveRecord(true);

        // A new view and controller over the same book must start at the saved record: chapter 0,
        // page count - 2.
        openView(book);
        assertEquals(0, controller.getChapterPos());
        assertEquals(count - 2, controller.getPagePos());
    }

    @Test
    public void bookmarkAddedOnPageIsFoundOnItAgain() {
        Book book = book("page_b2");
        openView(book);
        // The mark copies page 2's chapter, position and character range.
        controller.skipToPage(2);
        PageEntry entry = controller.getCurPage();
        // 阅读页加书签的做法
        BookMarkBean mark = new BookMarkBean();
        mark.setBookId("page_b2");
        mark.setChapterPos(entry.getChapterPos());
        mark.setPosition(entry.getPosition());
        mark.setStartPos(entry.getStartPos());
        mark.setEndPos(entry.getEndPos());
        entry.setMarked(true);
        entry.addMark(mark);

        openView(book);
        // Moving to chapter 1 before skipToMark makes the controller load chapter 0 again through
        // requestChaptersForMark, not just turn pages.
        controller.setBookMarks(Collections.singletonList(mark));
        controller.skipToChapter(1);
        controller.skipToMark(mark);
        assertEquals(0, controller.getChapterPos());
        assertEquals(2, controller.getPagePos());
        assertTrue(controller.getCurPage().isMarked());
        // The very same BookMarkBean handed in through setBookMarks is attached to the restored
        // page.
        assertEquals(mark, controller.getCurPage().getMarks().get(0));
    }

    /**
     * Both request callbacks open the chapter synchronously, which works only because its text is
     * already in ChapterCache; the other callbacks are ignored.
     */
    private class Listener implements PageController.PageListener {
        @Override
        public void requestChapters(List<PageItem> pageItems, int scrollOrientation) {
            controller.openChapter();
        }

        @Override
        public void requestChaptersForMark(List<PageItem> pageItems, int scrollOrientation) {
            controller.openMarkChapter();
        }

        @Override
        public void onPageCountChange(int count) {
            pageCount = count;
        }

        @Override
        public void onChapterChange(int chapterPos) {
        }

        @Override
        public void onCategoryFinish(List<PageItem> pageItems) {
        }

        @Override
        public void onPageChange(int pagePos) {
        }

        @Override
        public void onFirstOpenPage(PageEntry entry) {
        }

        @Override
        public void onSkip2Page(PageEntry entry) {
        }

        @Override
        public void onChangeChapterOnLoaded() {
        }

        @Override
        public void onBackgroundChange() {
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadEnd() {
        }
    }
}
