/*
 * Calls the BookApi routes through ApiClient against the book server, which is started once for
 * the whole class on a port the system picks. Each call blocks on the first item of its
 * Observable. Checks cover categories of both genders, card pages addressed by a single path,
 * search, and pages of ten. They also cover a book's detail, its chapter list, and its first
 * chapter body decoded the same way the reader does.
 */
package com.web.ibook.api;

import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.BookList;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.net.ApiClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The routes of BookApi through ApiClient against the book server stand-in on a free port.
 */
public class BookApiTest {
    private static BookApi api;

    @BeforeClass
    public static void startServer() throws IOException {
        ApiConfig.setBaseUrl("http://localhost:" + BookServer.start(0) + "/");
        // The base URL is set first and the service is created after it; api is then shared by
        // every test.
        api = ApiClient.getInstance().create(BookApi.class);
    }

    @AfterClass
    public static void stopServer() {
        BookServer.stop();
    }

    @Test
    public void categoriesOfBothGenders() {
        BookClassify classify = api.getCategories().blockingFirst();
        assertEquals(0, classify.getCode());
        boolean female = false, male = false;
        for (BookClassify.Classify c : classify.getData()) {
            // |= keeps each flag true once any category with that gender value has been seen.
            female |= c.getGender() == 1;
            male |= c.getGender() == 2;
        }
        assertTrue(female && male);
    }

    @Test
    public void cardPagesFromOnePathParameter() {
        // The whole card path is passed as one argument, so the caller chooses the route.
        List<BookCityEntity.DataBean> rows = api.getBookCity("v2/card/gender/2/picked/0").blockingFirst().getData();
        // the grid row (type 6) shows eight books
        for (BookCityEntity.DataBean row : rows) {
            if (row.getType() == 6) {
                assertEquals(8, row.getDetail().size());
            }
        }
        // The same method also accepts a path with a leading slash.
        BookCityEntity.DataBean topic = api.getBookCity("/v1/special_list").blockingFirst().getData().get(0);
        assertEquals(16, topic.getType());
        assertEquals(1, topic.getIs_special());
    }

    @Test
    public void searchByNameOrAuthor() {
        // The first query does not appear in the returned book's name, so it matches on another
        // field; a query with no match gives an empty data list rather than an error.
        assertEquals("腹黑上司住隔壁", api.searchBooks("沐沐").blockingFirst().getData().get(0).getName());
        assertTrue(api.searchBooks("总裁").blockingFirst().getData().get(0).getName().contains("总裁"));
        assertTrue(api.searchBooks("没有这本书").blockingFirst().getData().isEmpty());
    }

    @Test
    public void listsComeInPagesOfTen() {
        // Pages are strings starting at "1": the new list has 12 books, so page 1 holds 10 and
        // page 2 the remaining 2.
        assertEquals(10, api.getNewList("1").blockingFirst().getData().size());
        assertEquals(2, api.getNewList("2").blockingFirst().getData().size());
        List<BookList.BookSummary> finished = api.getFinishedList("1").blockingFirst().getData();
        assertFalse(finished.isEmpty());
        for (BookList.BookSummary book : finished) {
            assertEquals(1, book.getFinished());
        }
    }

    @Test
    public void detailChaptersAndContentAsTheReaderDecodesIt() throws IOException {
        BookDetailEntity.DataBean detail = api.getBookDetail("bk06").blockingFirst().getData();
        assertEquals("星河剑歌", detail.getName());
        assertFalse(detail.getRecommendation().isEmpty());

        IBookChaptersEntity.DataBean chapters = api.getChapters("bk06").blockingFirst().getData();
        List<IBookChaptersEntity.DataBean.ChaptersBean> list = chapters.getChapters();
        assertEquals(detail.getLast_chapter(), list.get(list.size() - 1).getName());

        // The chapter body comes as raw bytes through ApiClient.downloadChapter, not through
        // BookApi.
        byte[] bytes = ApiClient.getInstance().downloadChapter("bk06", list.get(0).getId()).blockingFirst().bytes();
        for (int j = 0; j < bytes.length; j++) {
            // decodeByte needs each byte's index within the whole body, so the body is decoded in
            // place from index 0.
            bytes[j] = SpUtils.decodeByte(bytes[j], j);
        }
        // Finding the description in the decoded UTF-8 text shows the decoding matched.
        assertTrue(new String(bytes, StandardCharsets.UTF_8).contains(detail.getDescription()));
    }
}
