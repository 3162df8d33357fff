package com.web.ibook.api;

import com.web.ibook.entity.AppUpdate;
import com.web.ibook.entity.AutoComplete;
import com.web.ibook.entity.BookBanner;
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

/**
 * 小说模块数据接口
 */
public interface BookService {
    //服务器网络时间
    @GET("/v1/current_ts")
    Observable<TsEntity> getNetTs();

    //应用更新
    @GET("/api/appupdate")
    Observable<AppUpdate> appUpdate();

    //书架banner
    @GET("/v1/card/shelf")
    Observable<BookBanner> bookshelfbanner();

    //书库数据
    @GET("/v2/card/gender/{gender}/picked/{picked}")
    Observable<BookCityEntity> getBookCityInfo(
            @Path("gender") String gender,
            @Path("picked") String picked
    );

    //搜索推荐
    @GET("/v1/list/4")
    Observable<BookList> searchrecommend();

    //排行榜
    @GET("/v1/ranking")
    Observable<BookList> bookrankinglist();

    //分类
    @GET("/v1/categories")
    Observable<BookClassify> bookClassify();

    //更多列表
    @GET("/v1/booklist/c1/{classifyId}")
    Observable<BookList> booklist(@Path("classifyId") String classify);

    //分类按完结类型筛选
    @GET("/v1/booklist/c1/{classifyId}/finished/{type}")
    Observable<BookList> booklistbytype(@Path("classifyId") String classify, @Path("type") int type);

    //最近更新列表
    @GET("/v1/new_list/page/{page}")
    Observable<BookList> booknewmorelist(@Path("page") String page);

    //完结列表分页
    @GET("/v1/finished_list/page/{page}")
    Observable<BookList> bookfinishedmorelist(@Path("page") String page);

    //书籍信息详情
    @GET("/v1/detail/{bookId} ")
    Observable<BookDetailEntity> bookInfo(@Path("bookId") String bookId);

    //书籍章节列表
    @GET("/v1/chapters/{bookId}")
    Observable<IBookChaptersEntity> bookChapters(@Path("bookId") String bookId);

    //书籍章节内容
    @Headers({"Accept-Encoding: gzip, deflate",
            "Content-Type: application/json;charset=utf-8",
            "Accept: application/json"})
    @GET("/content/{bookId}/{chapterid}")
    Observable<ResponseBody> bookContent(@Path("bookId") String bookId,
                          @Path("chapterid") String chapterid);

    //小说书架信息
    @GET("/v1/card/shelf_all/gender/{gender}")
    Observable<BookShelfEntity> getBookShelfInfo(@Path("gender") String gender);

    //小说搜索
    @GET("/v1/search")
    Observable<BookList> searchBooks(@Query("k") String key);

    //小说搜索热搜词
    @GET("/v1/hot_search")
    Observable<HotWord> getHotWord();

    //专题详情
    @GET("/v1/special/{specialId}")
    Observable<SpecialEntity> specialInfo(@Path("specialId") String specialId);

    //批量获取书籍最新状态
    @GET("/v1/latest_status")
    Observable<BookLatest> latestlist(@Query("ids") String ids);

    //自动补词
    @GET("/v1/book/auto-complete")
    Observable<AutoComplete> autoComplete(@Query("query") String query);

    //解锁配置
    @GET("/v1/global_config")
    Observable<UnlockBean> unlockConfig();
}
