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

import e.c.f_2;
import e.c.k;
import e.c.s;
import e.c.t;

import okhttp3.ae;

/**
 * 小说模块数据接口
 */
public interface BookService {
    //服务器网络时间
    @f_2(a = "/v1/current_ts")
    b.c.f_2<TsEntity> getNetTs();

    //应用更新
    @f_2(a = "/api/appupdate")
    b.c.f_2<AppUpdate> appUpdate();

    //书架banner
    @f_2(a = "/v1/card/shelf")
    b.c.f_2<BookBanner> bookshelfbanner();

    //书库数据
    @f_2(a = "/v2/card/gender/{gender}/picked/{picked}")
    b.c.f_2<BookCityEntity> getBookCityInfo(
            @s(a = "gender") String gender,
            @s(a = "picked") String picked
    );

    //搜索推荐
    @f_2(a = "/v1/list/4")
    b.c.f_2<BookList> searchrecommend();

    //排行榜
    @f_2(a = "/v1/ranking")
    b.c.f_2<BookList> bookrankinglist();

    //分类
    @f_2(a = "/v1/categories")
    b.c.f_2<BookClassify> bookClassify();

    //更多列表
    @f_2(a = "/v1/booklist/c1/{classifyId}")
    b.c.f_2<BookList> booklist(@s(a = "classifyId") String classify);

    //分类按完结类型筛选
    @f_2(a = "/v1/booklist/c1/{classifyId}/finished/{type}")
    b.c.f_2<BookList> booklistbytype(@s(a = "classifyId") String classify, @s(a = "type") int type);

    //最近更新列表
    @f_2(a = "/v1/new_list/page/{page}")
    b.c.f_2<BookList> booknewmorelist(@s(a = "page") String page);

    //完结列表分页
    @f_2(a = "/v1/finished_list/page/{page}")
    b.c.f_2<BookList> bookfinishedmorelist(@s(a = "page") String page);

    //书籍信息详情
    @f_2(a = "/v1/detail/{bookId} ")
    b.c.f_2<BookDetailEntity> bookInfo(@s(a = "bookId") String bookId);

    //书籍章节列表
    @f_2(a = "/v1/chapters/{bookId}")
    b.c.f_2<IBookChaptersEntity> bookChapters(@s(a = "bookId") String bookId);

    //书籍章节内容
    @k(a = {"Accept-Encoding: gzip, deflate",
            "Content-Type: application/json;charset=utf-8",
            "Accept: application/json"})
    @f_2(a = "/content/{bookId}/{chapterid}")
    b.c.f_2<ae> bookContent(@s(a = "bookId") String bookId,
                          @s(a = "chapterid") String chapterid);

    //小说书架信息
    @f_2(a = "/v1/card/shelf_all/gender/{gender}")
    b.c.f_2<BookShelfEntity> getBookShelfInfo(@s(a = "gender") String gender);

    //小说搜索
    @f_2(a = "/v1/search")
    b.c.f_2<BookList> searchBooks(@t(a = "k") String key);

    //小说搜索热搜词
    @f_2(a = "/v1/hot_search")
    b.c.f_2<HotWord> getHotWord();

    //专题详情
    @f_2(a = "/v1/special/{specialId}")
    b.c.f_2<SpecialEntity> specailInfo(@s(a = "specialId") String bookId);

    //批量获取书籍最新状态
    @f_2(a = "/v1/latest_status")
    b.c.f_2<BookLatest> latestlist(@t(a = "ids") String ids);

    //自动补词
    @f_2(a = "/v1/book/auto-complete")
    b.c.f_2<AutoComplete> autoComplete(@t(a = "query") String query);

    //解锁配置
    @f_2(a = "/v1/global_config")
    b.c.f_2<UnlockBean> unlockConfig();
}
