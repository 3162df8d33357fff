package com.web.ibook.api;

import com.web.ibook.entity.BaseUrlEntity;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.BookLatest;
import com.web.ibook.entity.BookList;
import com.web.ibook.entity.BookShelfEntity;
import com.web.ibook.entity.HotWord;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.entity.SpecialEntity;
import com.web.ibook.entity.TsEntity;
import com.web.ibook.entity.UnlockBean;

import d.c.f;
import d.c.k;
import d.c.s;
import d.c.t;

import okhttp3.ae;

/**
 * Each method maps one route string to an entity type. A name in braces matches the name given to
 * one of the string or int parameters.
 */
public interface BookApi {
    @d.c.f(a = "/v1/categories")
    a.a.f_2<BookClassify> getCategories();

    @d.c.f(a = "/v1/booklist/c1/{classifyId}")
    a.a.f_2<BookList> getBookList(@d.c.s(a = "classifyId") String str);

    @d.c.f(a = "/v1/booklist/c1/{classifyId}/finished/{type}")
    a.a.f_2<BookList> getFinishedBookList(@d.c.s(a = "classifyId") String classifyId,@d.c.s(a = "type") int type);

    /**
     * This route has no /v1 prefix. Unlike the others, it lists its own Accept-Encoding,
     * Content-Type and Accept headers.
     */
    @d.c.f(a = "/content/{bookId}/{chapterid}")
    @k(a = {"Accept-Encoding: gzip, deflate","Content-Type: application/json;charset=utf-8","Accept: application/json"})
    a.a.f_2<ae> getChapterContent(@s(a = "bookId") String bookId, @s(a = "chapterid") String chapterId);

    @d.c.f(a = "/v1/ranking")
    a.a.f_2<BookList> getRanking();

    @d.c.f(a = "/v1/new_list/page/{page}")
    a.a.f_2<BookList> getNewList(@s(a = "page") String page);

    @d.c.f(a = "/v1/hot_search")
    a.a.f_2<HotWord> getHotSearch();

    @d.c.f(a = "/v1/finished_list/page/{page}")
    a.a.f_2<BookList> getFinishedList(@s(a = "page") String str);

    @d.c.f(a = "/v1/list/4")
    a.a.f_2<BookList> getList();

    /**
     * The keyword is passed under the name k instead of in the route.
     */
    @d.c.f(a = "/v1/search")
    a.a.f_2<BookList> searchBooks(@t(a = "k") String keyword);

    @d.c.f(a = "/v1/global_config")
    a.a.f_2<UnlockBean> getGlobalConfig();

    @d.c.f(a = "/v1/detail/{bookId} ")
    a.a.f_2<BookDetailEntity> getBookDetail(@d.c.s(a = "bookId") String bookId);



    @d.c.f(a = "/v1/current_ts")
    a.a.f_2<TsEntity> getCurrentTs();

    @d.c.f(a = "/v1/chapters/{bookId}")
    a.a.f_2<IBookChaptersEntity> getChapters(@s(a = "bookId") String bookId);


    /**
     * No /v1 prefix, unlike the book routes.
     */
    @d.c.f(a = "/novel_ip.json")
    a.a.f_2<BaseUrlEntity> getNovelIp();

    // 获取书城频道
    @d.c.f(a = "{url}")
    a.a.f_2<BookCityEntity> getBookCity(@s(a = "url") String url);


    // 获取书籍最新更新状态
    @d.c.f(a = "/v1/latest_status")
    a.a.f_2<BookLatest> getLatestStatus(@d.c.t(a = "ids") String bookIds);


    @d.c.f(a = "/v1/special/{specialId}")
    a.a.f_2<SpecialEntity> getSpecial(@s(a = "specialId") String specialId);

    // 根据性别获取书架内容
    @f(a = "/v1/card/shelf_all/gender/{gender}")
    a.a.f_2<BookShelfEntity> getShelfByGender(@s(a = "gender") String gender);
}
