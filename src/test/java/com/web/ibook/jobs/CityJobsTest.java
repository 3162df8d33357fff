/*
 * Drives the book city pages, the classify, rank, new, finished, special-topic and search screens,
 * and an ad row's download. All of it goes through the app's own fragments and activities against
 * the book server that TestEnv starts for each test. Fragments are hosted in a bare
 * AppCompatActivity. Because requests finish on background threads, tests poll with
 * TestEnv.waitFor and push the main looper with idle before reading views. The helpers scroll a
 * RecyclerView until a row is bound, read item names and flow-layout tags, and take the next
 * started activity. Failures are made by pointing ApiConfig at localhost port 1. setUp points it
 * at a fresh server for every test, so such changes stay within one test.
 */
package com.web.ibook.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.web.ibook.TestEnv;
import com.web.ibook.ad.toutiao.AppDownloadService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.entity.BookList;
import com.web.ibook.entity.SpecialEntity;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.BookFinishActivity;
import com.web.ibook.ui.activity.BookNewActivity;
import com.web.ibook.ui.activity.BookRankActivity;
import com.web.ibook.ui.activity.ClassifyActivity;
import com.web.ibook.ui.activity.ClassifyDetailActivity;
import com.web.ibook.ui.activity.SearchActivity;
import com.web.ibook.ui.activity.SpecialDetailActivity;
import com.web.ibook.ui.adapter.BaseListAdapter;
import com.web.ibook.ui.adapter.BookCityAdapter;
import com.web.ibook.ui.adapter.SpecialDetailAdapter;
import com.web.ibook.ui.fragment.BookCityFragment;
import com.web.ibook.ui.fragment.ClassifyDetailFragment;
import com.web.ibook.ui.fragment.FemaleFragment;
import com.web.ibook.ui.fragment.MaleFragment;
import com.web.ibook.ui.fragment.SelectFragment;
import com.web.ibook.ui.fragment.TopicFragment;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.config.ApiConfig;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** 书城与目录页：经由应用自己的页面对着书城服务器走一遍 */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    @After
    public void tearDown() {
        TestEnv.tearDown();
    }

    /** 让主线程跑到下一帧：布局在帧回调里做 */
    private static void idle() {
        // idleFor also runs tasks posted with a delay of up to 20 ms, which plain idle would leave
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** 下一个被打开的页面；是书详情时带着 book_id 与 book_from */
    private static Intent started(Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks one start and
        // the next call sees the following one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (screen == BookDetailActivity.class) {
            // book_from is required only for book detail; callers check book_id themselves.
            assertNotNull(intent.getStringExtra("book_from"));
        }
        return intent;
    }

    /** 从顶上往下滑，直到这一行绑定出来 */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolling far up first makes every search start at the top; it then steps 100 px down
        // until the row is bound, and returns null if the list can scroll no further before that.
        list.scrollBy(0, -100000);
        RecyclerView.ViewHolder holder;
        while ((holder = list.findViewHolderForAdapterPosition(position)) == null && list.canScrollVertically(1)) {
            list.scrollBy(0, 100);
        }
        return holder;
    }

    private static int positionOfType(RecyclerView list, int type) {
        // Positions are the adapter's, so header rows count; the first position with the type is
        // returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                return i;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /** 滚过整个列表，记下真正绑定出来的行类型（不含头部） */
    private static Set<Integer> shownTypes(RecyclerView list) {
        Set<Integer> types = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every position is scrolled into view so that only rows which really bind are
            // counted; a position holder cannot reach gives null here and fails the test.
            int type = holder(list, i).getItemViewType();
            if (type != BaseQuickAdapter.HEADER_VIEW) {
                types.add(type);
            }
        }
        return types;
    }

    private static <F extends Fragment> F page(Fragment city, Class<F> type) {
        // Only pages already added to the city's child fragment manager are found; otherwise the
        // type's simple name becomes the failure message.
        for (Fragment f : city.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        BaseListAdapter<?> adapter = (BaseListAdapter<?>) list.getAdapter();
        // A null adapter gives an empty list, so waitFor can poll before the adapter is set; items
        // are plain strings in the search history and book summaries elsewhere.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            names.add(item instanceof String ? (String) item : ((BookList.BookSummary) item).getName());
        }
        return names;
    }

    private static List<String> tags(ViewGroup flow) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each tag is a ViewGroup whose first child is the TextView holding the word.
            tags.add(((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return tags;
    }

    private static AppCompatActivity host(Fragment fragment) {
        // commitNow adds the fragment at once, so its view exists when host returns.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void cityTabsShowTheirRowsReloadScrollBackAndOpenBooksAndSpecials() throws Exception {
        BookCityFragment city = new BookCityFragment();
        host(city);
        int[] ids = {R.id.ChoicenessFragment_RecyclerView, R.id.femaleFragment_RecyclerView, R.id.MaleFragment_RecyclerView,
                R.id.book_city_recycler_view};
        RecyclerView[] lists = new RecyclerView[4];
        Class<?>[] pages = {SelectFragment.class, FemaleFragment.class, MaleFragment.class, TopicFragment.class};
        // The RecyclerViews are looked up inside the poll and kept in lists; the wait goes on
        // while any of the four adapters has no rows.
        TestEnv.waitFor(() -> {
            for (int i = 0; i < 4; i++) {
                lists[i] = page(city, pages[i].asSubclass(Fragment.class)).getView().findViewById(ids[i]);
                if (((BookCityAdapter) lists[i].getAdapter()).getData().isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        // 卡片页：服务器发来的每种行（1-7、9）加上页面插入的广告行 8；专题页：专题行 16
        for (int i = 0; i < 3; i++) {
            // The TreeSet sorts the types and drops repeats, so its string form compares as one
            // ordered list.
            assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9]", shownTypes(lists[i]).toString());
        }
        assertEquals("[8, 16]", shownTypes(lists[3]).toString());

        // 广告行：精选（第 0 页）绑定时加载一次，重绑不再加载；女频翻到第 1 页时才加载
        ViewGroup selectAd = holder(lists[0], positionOfType(lists[0], 8)).itemView.findViewById(R.id.hard_pick_ad_layout);
        // One frame after the row is bound, the ad view is in the select row's layout.
        idle();
        View ad = selectAd.getChildAt(0);
        assertNotNull(ad);
        // notifyDataSetChanged rebinds the row; finding the same child afterwards shows the rebind
        // kept the ad instead of loading another.
        lists[0].getAdapter().notifyDataSetChanged();
        idle();
        assertSame(ad, ((ViewGroup) holder(lists[0], positionOfType(lists[0], 8)).itemView
                .findViewById(R.id.hard_pick_ad_layout)).getChildAt(0));
        ViewGroup femaleAd = holder(lists[1], positionOfType(lists[1], 8)).itemView.findViewById(R.id.hard_pick_ad_layout);
        // The female page's ad row is already bound but stays empty while page 0 is current.
        assertEquals(0, femaleAd.getChildCount());
        ((ViewPager) city.getView().findViewById(R.id.bookClassify)).setCurrentItem(1);
        idle();
        // Only after the pager moves to page 1 and a frame runs does the female ad appear.
        assertEquals(1, femaleAd.getChildCount());

        // 点书进详情，点专题进专题详情
        BookCityEntity.DataBean top = ((BookCityAdapter) lists[0].getAdapter()).getData().get(1);
        // The expected book is the first one of data row 1, so this relies on the server's page
        // having the type 2 row at that index.
        holder(lists[0], positionOfType(lists[0], 2)).itemView.findViewById(R.id.list_root_layout).performClick();
        assertEquals(top.getDetail().get(0).getId(), started(BookDetailActivity.class).getStringExtra("book_id"));
        holder(lists[3], positionOfType(lists[3], 16)).itemView.findViewById(R.id.topic_imageView).performClick();
        assertEquals("s1", started(SpecialDetailActivity.class).getStringExtra("specail_id"));

        // 回到顶部：滑过一屏半再往上滑时出现，点了回到第一行
        ImageView backTop = page(city, SelectFragment.class).getView().findViewById(R.id.ChoicenessFragment_back_top);
        lists[0].scrollBy(0, 3000);
        lists[0].scrollBy(0, -10);
        assertEquals(View.VISIBLE, backTop.getVisibility());
        backTop.performClick();
        idle();
        assertEquals(0, ((LinearLayoutManager) lists[0].getLayoutManager()).findFirstVisibleItemPosition());

        // 下拉刷新重新请求：服务器不通时出错视图，点“重试”再请求成功
        View male = page(city, MaleFragment.class).getView();
        SmartRefreshLayout refresh = male.findViewById(R.id.MaleFragment_SmartRefreshLayout);
        View error = male.findViewById(R.id.rl_net_error_view);
        List<BookCityEntity.DataBean> rows = ((BookCityAdapter) lists[2].getAdapter()).getData();
        // The working address is kept so it can be set back before the retry.
        String base = ApiConfig.BASE_URL;
        ApiConfig.setBaseUrl("http://localhost:1/");
        // This is the adapter's own list; clearing it makes the later wait end only on rows from
        // the retried request.
        rows.clear();
        refresh.autoRefresh();
        TestEnv.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        ApiConfig.setBaseUrl(base);
        error.findViewById(R.id.book_shelf_tv_empty).performClick();
        TestEnv.waitFor(() -> !rows.isEmpty());
        // A successful retry hides the error view and also ends the refresh that was started
        // before the failure.
        assertEquals(View.GONE, error.getVisibility());
        assertFalse(refresh.isRefreshing());
        assertEquals(9, rows.size());
    }

    @Test
    public void swipingToAPageBeforeItsRowsLoadedWaitsForItsAdRow() throws Exception {
        String base = ApiConfig.BASE_URL;
        // The failing address is set before the fragment exists, so the female page's very first
        // request fails and no ad row is bound before the retry.
        ApiConfig.setBaseUrl("http://localhost:1/");
        BookCityFragment city = new BookCityFragment();
        host(city);
        ((ViewPager) city.getView().findViewById(R.id.bookClassify)).setCurrentItem(1);
        View error = page(city, FemaleFragment.class).getView().findViewById(R.id.rl_net_error_view);
        TestEnv.waitFor(() -> error.getVisibility() == View.VISIBLE);
        // 联网后重试：女频的广告行绑定时加载广告
        ApiConfig.setBaseUrl(base);
        error.findViewById(R.id.book_shelf_tv_empty).performClick();
        // The list is looked up after the retry click; its adapter data fills once the retried
        // request answers.
        RecyclerView list = page(city, FemaleFragment.class).getView().findViewById(R.id.femaleFragment_RecyclerView);
        TestEnv.waitFor(() -> !((BookCityAdapter) list.getAdapter()).getData().isEmpty());
        // The ad row is first bound after the retry while page 1 is current, and its ad is in
        // place one frame later.
        ViewGroup ad = holder(list, positionOfType(list, 8)).itemView.findViewById(R.id.hard_pick_ad_layout);
        idle();
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void cardPagesSplitLongListRowsThatFollowEachOther() throws Exception {
        // 服务器的一页：横幅、一行短列表，再是两行相邻的长列表（各 10 本）
        StringBuilder ten = new StringBuilder();
        // Ten book objects joined by commas; the same string fills the banner and both long rows.
        for (int i = 1; i <= 10; i++) {
            ten.append(i > 1 ? "," : "").append("{\"id\":\"bk").append(i).append("\",\"name\":\"书").append(i)
                    .append("\",\"author\":\"某\",\"description\":\"简介\",\"cover\":\"bk1.jpg\",\"image\":\"b.jpg\"}");
        }
        byte[] body = ("{\"code\":0,\"data\":[{\"type\":1,\"detail\":[" + ten + "]},{\"type\":4,\"label\":\"短\",\"detail\":[]},"
                + "{\"type\":4,\"label\":\"甲\",\"detail\":[" + ten + "]},{\"type\":4,\"label\":\"乙\",\"detail\":[" + ten + "]}]}")
                .getBytes(StandardCharsets.UTF_8);
        // A separate HttpServer on a loopback port the system picks answers every path with this
        // one body, so both pages get the same rows whichever route they ask for.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        ApiConfig.setBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
        Fragment[] pages = {new SelectFragment(), new TopicFragment()};
        int[] ids = {R.id.ChoicenessFragment_RecyclerView, R.id.book_city_recycler_view};
        // The same answer is checked in the select page and in the topic page, each in its own
        // host activity.
        for (int p = 0; p < 2; p++) {
            host(pages[p]);
            List<BookCityEntity.DataBean> rows = ((BookCityAdapter) ((RecyclerView) pages[p].getView().findViewById(ids[p])).getAdapter()).getData();
            TestEnv.waitFor(() -> !rows.isEmpty());
            List<Integer> types = new ArrayList<>();
            for (BookCityEntity.DataBean row : rows) {
                types.add(row.getType());
            }
            // 两行长列表都拆成单本的行（类型 7），短的那行留着
            assertEquals(20, Collections.frequency(types, 7));
            // Two long rows of 10 books give 20 single-book rows of type 7; only one type 4 row
            // left means both long rows were replaced and the empty one stayed.
            assertEquals(1, Collections.frequency(types, 4));
        }
        server.stop(0);
    }

    @Test
    public void selectHeaderOpensClassifyRankNewAndFinished() throws Exception {
        SelectFragment select = new SelectFragment();
        host(select);
        BookCityAdapter adapter = (BookCityAdapter) ((RecyclerView) select.getView()
                .findViewById(R.id.ChoicenessFragment_RecyclerView)).getAdapter();
        // The header layout can be null until the page has loaded, hence the wait before clicking
        // its entries.
        TestEnv.waitFor(() -> adapter.getHeaderLayout() != null);
        int[] entries = {R.id.book_city_classify_layout, R.id.book_city_rank_layout, R.id.book_city_new_layout,
                R.id.book_city_finish_layout};
        Class<?>[] screens = {ClassifyActivity.class, BookRankActivity.class, BookNewActivity.class, BookFinishActivity.class};
        for (int i = 0; i < 4; i++) {
            // started takes the intent that each click produced, so every entry is checked against
            // its own screen.
            adapter.getHeaderLayout().findViewById(entries[i]).performClick();
            started(screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void classifyTagsOpenACategoryWithAllFinishedAndSerialisingTabs() throws Exception {
        // These static caches outlive earlier tests; clearing them makes ClassifyActivity fetch
        // the categories from the server.
        ApiConfig.classifyLoaded = false;
        ApiConfig.femaleClassifies.clear();
        ApiConfig.maleClassifies.clear();
        Activity classify = Robolectric.setupActivity(ClassifyActivity.class);
        ViewGroup female = classify.findViewById(R.id.female_flowlayout);
        TestEnv.waitFor(() -> female.getChildCount() > 0);
        assertEquals(Arrays.asList("现代言情", "古代言情", "豪门总裁"), tags(female));
        assertEquals(Arrays.asList("都市生活", "玄幻奇幻", "仙侠武侠"), tags(classify.findViewById(R.id.male_flowlayout)));
        // 分类已缓存：再打开不问服务器
        String base = ApiConfig.BASE_URL;
        // With every request failing, equal tags on a second screen can only come from the cached
        // lists.
        ApiConfig.setBaseUrl("http://localhost:1/");
        assertEquals(tags(female), tags(Robolectric.setupActivity(ClassifyActivity.class).findViewById(R.id.female_flowlayout)));
        ApiConfig.setBaseUrl(base);

        // The first female tag opens the detail screen for its category, and that very intent is
        // used to build it.
        female.getChildAt(0).performClick();
        AppCompatActivity detail = Robolectric.buildActivity(ClassifyDetailActivity.class,
                started(ClassifyDetailActivity.class)).setup().get();
        assertEquals("现代言情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        List<Fragment> tabs = new ArrayList<>(detail.getSupportFragmentManager().getFragments());
        tabs.removeIf(f -> !(f instanceof ClassifyDetailFragment)); // Glide 也挂了一个
        assertEquals(3, tabs.size());
        RecyclerView[] lists = new RecyclerView[3];
        // The poll ends when every tab's list has an adapter; the lists are kept for the name
        // checks below.
        TestEnv.waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                lists[i] = tabs.get(i).getView().findViewById(R.id.classify_RecyclerView);
                if (lists[i].getAdapter() == null) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(Arrays.asList("暖婚100分：总裁，轻点宠", "腹黑上司住隔壁", "初夏的约定"), names(lists[0]));
        assertEquals(Arrays.asList("暖婚100分：总裁，轻点宠", "初夏的约定"), names(lists[1]));
        assertEquals(Arrays.asList("腹黑上司住隔壁"), names(lists[2]));
        holder(lists[2], 0).itemView.performClick();
        assertEquals("5c012ea61b8c1642e092cca1", started(BookDetailActivity.class).getStringExtra("book_id"));
    }

    @Test
    public void classifyTabsKeepTheirCategoryWhenRecreated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyDetailActivity.class).putExtra("ClassifyItem",
                new Gson().fromJson("{\"id\":\"1\",\"name\":\"现代言情\"}", BookClassify.Classify.class));
        ActivityController<ClassifyDetailActivity> controller = Robolectric.buildActivity(ClassifyDetailActivity.class, intent).setup();
        // recreate destroys the activity and builds a new one from saved state, so the tabs
        // checked below are restored fragments that must still load their category's books.
        controller.recreate();
        List<Fragment> tabs = new ArrayList<>(controller.get().getSupportFragmentManager().getFragments());
        tabs.removeIf(f -> !(f instanceof ClassifyDetailFragment));
        TestEnv.waitFor(() -> tabs.stream().allMatch(f -> ((RecyclerView) f.getView().findViewById(R.id.classify_RecyclerView)).getAdapter() != null));
        String[][] shown = {{"暖婚100分：总裁，轻点宠", "腹黑上司住隔壁", "初夏的约定"}, {"暖婚100分：总裁，轻点宠", "初夏的约定"}, {"腹黑上司住隔壁"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.asList(shown[i]), names(tabs.get(i).getView().findViewById(R.id.classify_RecyclerView)));
        }
    }

    @Test
    public void classifyTabDropsAnswersThatComeAfterItsViewIsGoneAndLoadsAgainWithItsView() throws Exception {
        String base = ApiConfig.BASE_URL;
        ClassifyDetailFragment tab = null;
        AppCompatActivity host = null;
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // 在设备上这会让应用崩溃
        // 出错与成功的回答，“全部”与“完结”两种请求，都在视图拆掉之后才到
        for (String url : new String[]{"http://localhost:1/", base}) {
            // The first pass uses the failing address and the second the working one; each pass
            // makes one tab of type 0 and one of type 1.
            ApiConfig.setBaseUrl(url);
            for (int type = 0; type < 2; type++) {
                tab = new ClassifyDetailFragment("1", "现代言情", type);
                host = host(tab);
                // Detaching with commitNow destroys the tab's view at once, before the request it
                // started can answer.
                host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
                // The real 300 ms sleep lets the request finish on its background thread; idle
                // then delivers the answer to the main thread after the view is gone.
                Thread.sleep(300);
                idle();
            }
        }
        RxJavaPlugins.setErrorHandler(null);
        // An empty list means no answer reached the RxJava error handler.
        assertEquals(new ArrayList<>(), crashes);
        // The last tab made is type 1 with the working address; attaching it again builds a new
        // view, which must load anew and show the two books.
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.classify_RecyclerView);
        TestEnv.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("暖婚100分：总裁，轻点宠", "初夏的约定"), names(list));
    }

    @Test
    public void rankNewAndFinishedListTheirPagesAndOpenBooks() throws Exception {
        RecyclerView rank = Robolectric.setupActivity(BookRankActivity.class).findViewById(R.id.book_recyclerView);
        TestEnv.waitFor(() -> names(rank).size() == 12);
        assertEquals("星河剑歌", names(rank).get(0)); // 字数最多的在前
        holder(rank, 0).itemView.performClick();
        assertEquals("bk06", started(BookDetailActivity.class).getStringExtra("book_id"));

        // 新书（12 本：10 + 2）与完结（6 本，第 2 页为空）：首次与刷新给第 1 页，滑到底追加下一页
        Object[][] screens = {{BookNewActivity.class, 10, 12, "剑出青云"}, {BookFinishActivity.class, 6, 6, "寡嫂"}};
        // Each row holds the screen, the count after the first page, the count after scrolling to
        // the end, and the first name after a refresh: the new list goes from 10 to 12, while the
        // finished list stays at 6 because page 2 is empty.
        for (Object[] screen : screens) {
            Activity activity = Robolectric.setupActivity(((Class<?>) screen[0]).asSubclass(Activity.class));
            RecyclerView list = activity.findViewById(R.id.book_recyclerView);
            TestEnv.waitFor(() -> names(list).size() == (int) screen[1]);
            // 100000 px down reaches the end of the list, which asks for the next page.
            list.scrollBy(0, 100000);
            TestEnv.waitFor(() -> names(list).size() == (int) screen[2]);
            assertEquals(screen[2], names(list).size());
            ((SmartRefreshLayout) activity.findViewById(R.id.book_SmartRefreshLayout)).autoRefresh();
            TestEnv.waitFor(() -> names(list).size() == (int) screen[1]);
            assertEquals(screen[1], names(list).size());
            assertEquals(screen[3], names(list).get(0));
            // Any row opens book detail, and started also checks the book_from extra.
            holder(list, 0).itemView.performClick();
            started(BookDetailActivity.class);
        }
    }

    @Test
    public void specialDetailShowsBannerTextColourAndItsBooks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class)
                .putExtra("specail_id", "s1").putExtra("specail_title", "甜宠专题");
        Activity special = Robolectric.buildActivity(SpecialDetailActivity.class, intent).setup().get();
        RecyclerView list = special.findViewById(R.id.special_recyclerView);
        // The 5 items are the header plus the four books listed below.
        TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // One more frame runs what the answer posted, before the brief, the background and the
        // banner are read.
        idle();
        assertEquals("甜到心里的恋爱故事，一口气看完。", ((TextView) special.findViewById(R.id.special_brief)).getText().toString());
        assertEquals(Color.parseColor("#FCE4EC"),
                ((ColorDrawable) special.findViewById(R.id.special_smartRefreshLayout).getBackground()).getColor());
        assertNotNull(((ImageView) special.findViewById(R.id.special_banner)).getDrawable());
        List<String> books = new ArrayList<>();
        for (SpecialEntity.DataBean.DetailBean book : ((SpecialDetailAdapter) list.getAdapter()).getData()) {
            books.add(book.getName());
        }
        assertEquals(Arrays.asList("暖婚100分：总裁，轻点宠", "腹黑上司住隔壁", "凤栖梧桐", "初夏的约定"), books);
        holder(list, 3).itemView.performClick(); // 第 0 行是头部
        assertEquals("bk08", started(BookDetailActivity.class).getStringExtra("book_id"));
        // 下拉刷新：答复到来之前列表照常布局
        ((SmartRefreshLayout) special.findViewById(R.id.special_smartRefreshLayout)).autoRefresh();
        // Binding row 4 while the refresh is pending must work on the old data; the wait after it
        // then ends on the refreshed five items.
        list.scrollBy(0, -100000);
        holder(list, 4);
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** 专题答复到来之前就离开：答复不再落到这一页上（横幅加载会因页面已销毁而崩溃） */
    @Test
    public void specialDetailLeftBeforeItsAnswer() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class).putExtra("specail_id", "s1");
            // The whole lifecycle runs to destroy in one chain, so the request the activity
            // started is still out when the activity is gone.
            Robolectric.buildActivity(SpecialDetailActivity.class, intent).create().start().resume().pause().stop().destroy();
            // One real second lets the request finish; idle then delivers whatever it posted to
            // the main thread.
            Thread.sleep(1000);
            idle();
        } finally {
            // Setting the handler back to null in finally restores RxJava's default handling for
            // later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void searchPagesHotWordsFindsBooksKeepsHistoryAndRecommendsWhenNothingFound() throws Exception {
        List<String> old = new ArrayList<>();
        // Twenty stored entries fill the history to its limit, so each new search drops the oldest
        // entry.
        for (int i = 0; i < 20; i++) {
            old.add("旧" + i);
        }
        // The history is stored before the activity is created, so the screen starts with these
        // entries.
        SpUtils.put(BaseApplication.getAppContext(), ApiConfig.searchHistoryKey, old);
        // Emptying the cached hot words makes the screen fetch them from the server.
        ApiConfig.hotWords.clear();
        Activity search = Robolectric.setupActivity(SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.search_tg_hot);
        TestEnv.waitFor(() -> hot.getChildCount() > 0);
        assertEquals(6, hot.getChildCount()); // 服务器的六个热词一页放得下，不显示“换一批”
        assertEquals(View.GONE, search.findViewById(R.id.search_book_tv_refresh_hot).getVisibility());

        EditText input = search.findViewById(R.id.search_et_input);
        View button = search.findViewById(R.id.tv_search);
        RecyclerView results = search.findViewById(R.id.refresh_rv_content);
        RecyclerView history = search.findViewById(R.id.lvSearchHistory);
        input.setText("神医");
        button.performClick();
        TestEnv.waitFor(() -> names(results).size() == 1);
        assertEquals(Arrays.asList("极品透视神医"), names(results));
        input.setText("总裁");
        // Pressing Enter on the input searches the same way the button does.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestEnv.waitFor(() -> names(results).size() == 1);
        assertEquals(Arrays.asList("暖婚100分：总裁，轻点宠"), names(results));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)); // 松开回车不再搜一次
        assertEquals(Arrays.asList("暖婚100分：总裁，轻点宠"), names(results));
        // 什么也没找到：显示 /v1/list/4 的推荐书格
        input.setText("没有这本书");
        button.performClick();
        View nothing = search.findViewById(R.id.rl_no_data_search);
        TestEnv.waitFor(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(6, ((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.search_RecyclerView))
                .getAdapter()).getData().size());
        // 点历史再搜一次；历史新的在前，最多二十条
        assertEquals(Arrays.asList("没有这本书", "总裁", "神医", "旧0"), names(history).subList(0, 4));
        // Position 2 of the history is the first keyword that was searched; clicking it searches
        // that word again.
        holder(history, 2).itemView.performClick();
        TestEnv.waitFor(() -> names(results).size() == 1);
        assertEquals(Arrays.asList("极品透视神医"), names(results));
        List<String> kept = names(history);
        // The word searched again moves to the front instead of being added a second time.
        assertEquals(Arrays.asList("神医", "没有这本书", "总裁", "旧0"), kept.subList(0, 4));
        assertEquals(20, kept.size());
        // The 20 entries are the three keywords plus 旧0 to 旧16; 旧17 to 旧19 were dropped as the
        // three new words came in.
        assertEquals("旧16", kept.get(19));
        // 空白关键词不搜
        input.setText("   ");
        button.performClick();
        idle();
        // kept is compared after a frame, so a blank search would have had time to change the
        // history.
        assertEquals(kept, names(history));
        // 清空历史
        search.findViewById(R.id.tvClear).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        assertFalse(search.findViewById(R.id.tvClear).isEnabled());

        // 缓存里十个热词：一次八个，“换一批”翻到后两个，再翻回来
        for (int i = 0; i < 10; i++) {
            // Words put straight into the static cache are shown without asking the server, whose
            // answer has only six.
            ApiConfig.hotWords.add("热词" + i);
        }
        Activity again = Robolectric.setupActivity(SearchActivity.class);
        ViewGroup hot2 = again.findViewById(R.id.search_tg_hot);
        View more = again.findViewById(R.id.search_book_tv_refresh_hot);
        assertEquals(8, hot2.getChildCount());
        // Ten words in batches of eight: the first batch is 热词0 to 热词7, the second is only 热词8 and
        // 热词9, and the next click wraps back to the start.
        more.performClick();
        assertEquals(Arrays.asList("热词8", "热词9"), tags(hot2));
        more.performClick();
        assertEquals("热词0", tags(hot2).get(0));
        assertEquals(8, hot2.getChildCount());
        // The cache is cleared again so these words do not carry over into later tests.
        ApiConfig.hotWords.clear();
    }

    /** 按下通知上的这个按钮：它的 PendingIntent 启动 AppDownloadService */
    private static void press(Notification notification, String title) {
        // The button is matched by title, and its PendingIntent's saved intent is handed to a new
        // AppDownloadService with no start flags and start id 1.
        for (Notification.Action action : notification.actions) {
            if (title.contentEquals(action.title)) {
                Robolectric.buildService(AppDownloadService.class, shadowOf(action.actionIntent).getSavedIntent())
                        .create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("no button " + title);
    }

    private static Notification onlyNotification() {
        // Exactly one notification must be posted at each check, so the download's updates replace
        // it rather than adding more.
        List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String state(Notification notification) {
        // Joins the text and progress extras as text, then percent, for example "下载中 25%".
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " "
                + notification.extras.getInt(Notification.EXTRA_PROGRESS) + "%";
    }

    /** 广告行的下载广告：点击开始下载，按钮与通知随任务更新；通知的暂停、继续、取消经 AppDownloadService，取消后按钮回到开始下载；下完待安装，装好可打开。 */
    @Test
    public void adRowDownloadShowsOnItsButtonAndInANotification() throws Exception {
        BookCityFragment city = new BookCityFragment();
        host(city);
        RecyclerView[] list = new RecyclerView[1];
        TestEnv.waitFor(() -> {
            list[0] = page(city, SelectFragment.class).getView().findViewById(R.id.ChoicenessFragment_RecyclerView);
            return !((BookCityAdapter) list[0].getAdapter()).getData().isEmpty();
        });
        // Binding the ad row and running a frame puts the ad, with its creative button, into the
        // layout.
        ViewGroup row = holder(list[0], positionOfType(list[0], 8)).itemView.findViewById(R.id.hard_pick_ad_layout);
        idle();
        TextView button = row.findViewById(R.id.btn_native_creative);
        assertEquals("开始下载", button.getText().toString());
        // Each step is one second of looper time; progress rises 25% per step, so four steps
        // finish a download.
        Duration step = Duration.ofSeconds(1);

        // Clicking the ad view, not the button, starts the first download.
        row.getChildAt(0).performClick();
        assertEquals("下载中", button.getText().toString());
        assertEquals("下载中 0%", state(onlyNotification()));
        shadowOf(Looper.getMainLooper()).idleFor(step);
        assertEquals("下载中 25%", state(onlyNotification()));
        press(onlyNotification(), "暂停");
        assertEquals("下载暂停", button.getText().toString());
        // Three seconds while paused leave progress at 25%, so pausing stops the steps.
        shadowOf(Looper.getMainLooper()).idleFor(step.multipliedBy(3));
        assertEquals("下载暂停 25%", state(onlyNotification()));
        press(onlyNotification(), "继续");
        // Continuing picks up at 25% and reaches 50% one step later.
        shadowOf(Looper.getMainLooper()).idleFor(step);
        assertEquals("下载中", button.getText().toString());
        assertEquals("下载中 50%", state(onlyNotification()));
        press(onlyNotification(), "取消");
        shadowOf(Looper.getMainLooper()).idleFor(step.multipliedBy(3));
        assertEquals(0, shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals("开始下载", button.getText().toString());

        // The second download starts from the button and from zero.
        button.performClick();
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step); // 每一步在上一步的时刻之后排下一步
        }
        assertEquals("点击安装", button.getText().toString());
        assertEquals("下载完成，点击安装 0%", state(onlyNotification()));
        // One more step, with no click, moves the ad from installing to opening.
        shadowOf(Looper.getMainLooper()).idleFor(step);
        assertEquals("点击打开", button.getText().toString());
        assertEquals("安装完成，点击打开 0%", state(onlyNotification()));
    }
}
