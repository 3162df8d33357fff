/*
 * A Retrofit interface for the book service's HTTP API; each method returns an RxJava Observable
 * that issues its GET when subscribed. Path segments come from the @Path arguments, while the
 * search keyword and the latest-status ids are sent as query parameters, so searchBooks("abc")
 * requests /v1/search?k=abc. Most endpoints are converted into entity classes. getChapterContent
 * instead returns the raw ResponseBody with explicit gzip and JSON headers, so the caller decodes
 * it.
 */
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

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface BookApi {
    @GET("/v1/categories")
    Observable<BookClassify> getCategories();

    @GET("/v1/booklist/c1/{classifyId}")
    Observable<BookList> getBookList(@Path("classifyId") String classifyId);

    /**
     * type is an int path segment written in decimal, so classifyId 5 and type 1 give
     * /v1/booklist/c1/5/finished/1.
     */
    @GET("/v1/booklist/c1/{classifyId}/finished/{type}")
    Observable<BookList> getFinishedBookList(@Path("classifyId") String classifyId,@Path("type") int type);

    @GET("/content/{bookId}/{chapterid}")
    @Headers({"Accept-Encoding: gzip, deflate","Content-Type: application/json;charset=utf-8","Accept: application/json"})
    Observable<ResponseBody> getChapterContent(@Path("bookId") String bookId, @Path("chapterid") String chapterId);

    @GET("/v1/ranking")
    Observable<BookList> getRanking();

    /**
     * page is passed as a string path segment, so page "2" requests /v1/new_list/page/2.
     */
    @GET("/v1/new_list/page/{page}")
    Observable<BookList> getNewList(@Path("page") String page);

    @GET("/v1/hot_search")
    Observable<HotWord> getHotSearch();

    @GET("/v1/finished_list/page/{page}")
    Observable<BookList> getFinishedList(@Path("page") String page);

    @GET("/v1/list/4")
    Observable<BookList> getList();

    @GET("/v1/search")
    Observable<BookList> searchBooks(@Query("k") String keyword);

    @GET("/v1/global_config")
    Observable<UnlockBean> getGlobalConfig();

    @GET("/v1/detail/{bookId} ")
    Observable<BookDetailEntity> getBookDetail(@Path("bookId") String bookId);



    @GET("/v1/current_ts")
    Observable<TsEntity> getCurrentTs();

    @GET("/v1/chapters/{bookId}")
    Observable<IBookChaptersEntity> getChapters(@Path("bookId") String bookId);


    @GET("/novel_ip.json")
    Observable<BaseUrlEntity> getNovelIp();

    // 获取书城频道
    @GET("{url}")
    Observable<BookCityEntity> getBookCity(@Path("url") String url);


    // 获取书籍最新更新状态
    @GET("/v1/latest_status")
    Observable<BookLatest> getLatestStatus(@Query("ids") String bookIds);


    @GET("/v1/special/{specialId}")
    Observable<SpecialEntity> getSpecial(@Path("specialId") String specialId);

    // 根据性别获取书架内容
    @GET("/v1/card/shelf_all/gender/{gender}")
    Observable<BookShelfEntity> getShelfByGender(@Path("gender") String gender);
}
