/*
 * Robolectric tests drive the task tab, sign-in, sign reminder, wheel, coin history, exchange,
 * withdraw, gold and cash screens for a user marked non-organic, checking both the views and the
 * local database. setUp clears the coin, cash and sign tables and resets the task-tab flags, so
 * balances start at zero and every absolute number asserted comes only from what the test inserts.
 * The helpers seed records through the DAOs, advance the main looper's virtual clock, and take
 * started-activity intents off the shadow application's queue one at a time. watchVideo plays the
 * reward-video flow that several screens share.
 */
package com.web.ibook.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.novel.momo.free.R;
import com.web.ibook.TestEnv;
import com.web.ibook.ads.CoinRewardManager;
import com.web.ibook.db.DbHelper;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.dao.SignDao;
import com.web.ibook.db.entity.CashRecord;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.DailySign;
import com.web.ibook.entity.E_HOW_MK_MONEY;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.CoinDetailActivity;
import com.web.ibook.ui.activity.CoinToMoneyActivity;
import com.web.ibook.ui.activity.DollarActivity;
import com.web.ibook.ui.activity.GoldActivity;
import com.web.ibook.ui.activity.HowMakeMoneyActivity;
import com.web.ibook.ui.activity.HowMakeMoneyDetailActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.NativeVerticalVideoActivity;
import com.web.ibook.ui.activity.SignActivity;
import com.web.ibook.ui.activity.SignDialogActivity;
import com.web.ibook.ui.activity.WheelActivity;
import com.web.ibook.ui.activity.WithDrawActivity;
import com.web.ibook.ui.adapter.CoinListAdapter;
import com.web.ibook.ui.fragment.TaskFragment;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.widget.GoldDialog;
import com.web.ibook.widget.MessageDialog;
import com.web.ibook.widget.SignReminderDialog;
import com.web.ibook.widget.WithdrawTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 任务、签到、转盘、金币与现金的各页（非自然用户）。 */
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {

    /**
     * The Robolectric application; SpUtils writes and the queue of started activities that next()
     * drains both go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs first so the database and preferences exist before the tables are cleared.
        TestEnv.setUp();
        // Deleting with a null where-clause removes every row, so getTotalCoin and getBalance read
        // zero until a test inserts records.
        for (String table : new String[]{"coin", "cash", "sign"}) {
            DbHelper.getInstance().getWritableDatabase().delete(table, null, null);
        }
        // All tests run as a non-organic user; tearDown sets this back to true.
        SpUtils.putBoolean(app, "organic", false);
        SpUtils.putBoolean(app, "first_get_dollar", false);
        // Clearing these flags lets the task tab show the new-user tasks and the first-open guide
        // that taskTab asserts.
        for (String key : new String[]{"conf_new_task_rule", "conf_new_task_coin", "conf_new_task_MONEY",
                "NOT_FIRST_OPEN_TASK", "share_in_task"}) {
            SpUtils.putBoolean(app, key, false);
        }
    }

    @After
    public void tearDown() {
        SpUtils.putBoolean(app, "organic", true);
        TestEnv.tearDown();
    }

    /**
     * Inserts one type-1 coin record; the tests treat the total as the sum of records, as exchange
     * shows when a -50000 record takes 60000 down to 10000.
     */
    private static void coins(long coin) {
        CoinRecord r = new CoinRecord();
        r.setType(1);
        r.setCoin(coin);
        CoinDao.getInstance().insert(r);
    }

    /**
     * Inserts one type-1 cash record; two calls with 1.5 and 2 later show as a 3.5 balance.
     */
    private static void cash(double amount) {
        CashRecord r = new CashRecord();
        r.setType(1);
        r.setAmount(amount);
        CashDao.getInstance().insert(r);
    }

    /**
     * Casts the view to TextView, so the id must name a TextView that the activity's layout
     * contains.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Advances the paused main looper by virtual time, running posted work due within that window
     * without real waiting.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Removes and returns the oldest started-activity intent, or null when none is left, which
     * tests use to prove nothing was started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Consumes one intent; if no activity was started, next() returns null and this throws.
     */
    private void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    /** Waits for the reward video to load, then takes the offer of the showing reward dialog. */
    private static void watchVideo() {
        // The listener is registered only while 11 virtual seconds pass and is removed afterwards;
        // the latest dialog must then be the reward dialog with a double button, and one more
        // second runs the reward that click posts.
        CoinRewardManager.CoinRewardListener none = () -> { };
        CoinRewardManager m = CoinRewardManager.getInstance(RuntimeEnvironment.getApplication());
        m.addListener(none);
        idle(11);
        m.removeListener(none);
        ShadowDialog.getLatestDialog().findViewById(R.id.reward_dialog_double).performClick();
        idle(1);
    }

    /**
     * Runs everything already queued on the main looper without moving the clock, so work posted
     * by the click completes before the test's assertions.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a text view from whichever dialog was shown last, so callers must check it right after
     * the dialog of interest appears.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** 任务页：余额、新手任务、看书、分享奖励、签到与转盘入口、首次引导。 */
    @Test
    public void taskTab() throws Exception {
        // Seeds 300 coins and 1.5 cash, which the tab must show as "300" and "1.5".
        coins(300);
        cash(1.5);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Page 2 of the pager is the task tab; idling one second lets the fragment attach before
        // it is looked up.
        pager.setCurrentItem(2);
        idle(1);
        // The last TaskFragment found wins; if none is attached, task stays null and getView
        // throws.
        TaskFragment task = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) task = (TaskFragment) f;
        }
        View v = task.getView();
        assertEquals("300", ((TextView) v.findViewById(R.id.task_myGold_textView)).getText().toString());
        assertEquals("1.5", ((TextView) v.findViewById(R.id.task_myCash_textView)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.task_guide_view).getVisibility());

        // Each row pairs a starter-task view with its coin reward, paid once on return and again
        // after the video: 300 goes to 500 and 700, then 800 and 900, then 1000 and 1100.
        int[][] starters = {{R.id.task_how_make_textView, 200}, {R.id.task_coin_textView, 100}, {R.id.task_money_textView, 100}};
        long total = 300;
        for (int[] s : starters) {
            v.findViewById(s[0]).performClick();
            // The click starts an activity for a result; feeding back RESULT_CANCELED still grants
            // the reward, as the next assertion expects.
            Intent request = next();
            shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
            // The compound assignment updates total before the comparison, so expected values
            // build up across the rows.
            assertEquals(total += s[1], CoinDao.getInstance().getTotalCoin());
            assertTrue(dialogText(R.id.reward_dialog_message).contains("" + s[1]));
            watchVideo();
            assertEquals(total += s[1], CoinDao.getInstance().getTotalCoin());
            // Closing the reward dialog keeps it from lingering over the next row's click.
            ShadowDialog.getLatestDialog().findViewById(R.id.reward_dialog_close).performClick();
        }
        assertEquals(View.GONE, v.findViewById(R.id.new_task).getVisibility());

        // Read-now switches the pager to page 0; the tab is then restored for the remaining
        // entries.
        v.findViewById(R.id.task_viewNow_book_textView).performClick();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2);

        // Share stores one pending task record and starts a share screen, which next() discards;
        // the 50-coin reward only appears when the activity pauses and resumes, and that also
        // clears the pending record.
        v.findViewById(R.id.task_viewNow_share_textView).performClick();
        assertEquals(1, CoinDao.getInstance().getTaskRecords().size());
        next();
        c.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("50", dialogText(R.id.reward_dialog_amount));
        assertTrue(CoinDao.getInstance().getTaskRecords().isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        v.findViewById(R.id.task_viewNow_sign_textView).performClick();
        assertStarted(SignActivity.class);
        v.findViewById(R.id.task_viewNow_wheel_textView).performClick();
        assertStarted(WheelActivity.class);
        // With no active network, the wheel entry starts nothing, so next() returns null.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        v.findViewById(R.id.task_viewNow_wheel_textView).performClick();
        assertNull(next());

        // A second MainActivity must not show the guide again, because the first visit has already
        // shown it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle(1);
        assertEquals(View.GONE, again.findViewById(R.id.task_guide_view).getVisibility());
    }

    /** 签到：七天周期、自动签到、翻倍视频、规则、推荐书。 */
    @Test
    public void signIn() throws Exception {
        // Marks yesterday and the day before as signed, so opening the page signs today
        // automatically and makes a three-day streak worth 300 coins; the video doubles the total
        // to 600.
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            DailySign s = new DailySign();
            s.setDate(ApiConfig.DAY_FORMAT.format(day.getTime()));
            s.setSigned(true);
            SignDao.getInstance().insert(s);
        }
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals(300, CoinDao.getInstance().getTotalCoin());
        // Today's row is found by the same DAY_FORMAT string that the seeded rows use.
        assertTrue(SignDao.getInstance().findByDate(ApiConfig.DAY_FORMAT.format(System.currentTimeMillis())) != null);
        assertEquals("连续签到3天", text(a, R.id.sign_button));
        assertEquals("300", dialogText(R.id.reward_dialog_amount));
        watchVideo();
        assertEquals(600, CoinDao.getInstance().getTotalCoin());

        a.findViewById(R.id.rule).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof GoldDialog);

        RecyclerView grid = a.findViewById(R.id.recommod_RecyclerView);
        // Polls until the recommendation list has loaded items and laid out at least one row;
        // clicking the first cover must open book detail with a book_id.
        TestEnv.waitFor(() -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.item_book_cover).performClick();
        Intent detail = next();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("book_id") != null);
    }

    /** 签到提醒：主页排定每小时的任务，任务打开提醒页，确认进入签到。 */
    @Test
    public void signReminder() throws Exception {
        // Set before MainActivity starts so that the activity schedules the unique
        // SignNotificationWork that the test then looks up.
        SpUtils.putBoolean(app, "sign_notification_frist", true);
        // Registers the notification sound with ShadowMediaPlayer (1000 ms long, no preparation
        // delay) so that playing it during the reminder does not fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.notification_sound),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(1);
        WorkInfo work = WorkManager.getInstance().getWorkInfosForUniqueWork("SignNotificationWork").get().get(0);
        assertTrue(work.getTags().contains("SignNotificationWork"));
        // The hour comes round: the system scheduler runs the work.
        ((WorkManagerImpl) WorkManager.getInstance()).startWork(work.getId().toString());
        // A one-slot array lets the lambda store a result; each poll drains every started intent
        // and keeps the SignDialogActivity one.
        Intent[] reminder = new Intent[1];
        TestEnv.waitFor(() -> {
            for (Intent i; (i = next()) != null; ) {
                if (SignDialogActivity.class.getName().equals(i.getComponent().getClassName())) reminder[0] = i;
            }
            return reminder[0] != null;
        });
        assertTrue(reminder[0] != null);
        // The reminder screen must hold a wake lock and show a SignReminderDialog; its positive
        // button opens SignActivity and finishes the reminder.
        SignDialogActivity a = Robolectric.buildActivity(SignDialogActivity.class, reminder[0]).setup().get();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SignReminderDialog);
        ((SignReminderDialog) d).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertStarted(SignActivity.class);
        assertTrue(a.isFinishing());
    }

    /** 转盘：跨天分配现金格，剩余次数，每次转动的结果。 */
    @Test
    public void wheel() throws Exception {
        // The stored day marker holds the text "null", so the wheel runs its new-day setup, which
        // picks a cash segment index from 1 to 10 and an amount above zero.
        SpUtils.put(app, "check_today", "null");
        ActivityController<WheelActivity> c = Robolectric.buildActivity(WheelActivity.class).setup();
        WheelActivity a = c.get();
        int index = SpUtils.getInt(app, "conf_hasmoney_index", -1);
        float money = SpUtils.getFloat(app, "conf_hasmoney_num");
        assertTrue(index >= 1 && index <= 10 && money > 0);
        assertEquals(a.getString(R.string.wheel_count, 10), text(a, R.id.text_num));
        // Forcing the index to 1 makes the first spin the cash spin, which must stop on segment 3
        // and, after the video, pay exactly the stored amount.
        SpUtils.putInt(app, "conf_hasmoney_index", 1);

        // Child 0 of the wheel view is the rotating panel and child 1 is the start button.
        View panel = ((android.view.ViewGroup) a.findViewById(R.id.wheelSurfView)).getChildAt(0);
        View start = ((android.view.ViewGroup) a.findViewById(R.id.wheelSurfView)).getChildAt(1);
        for (int spin = 1; spin <= 10; spin++) {
            long coin = CoinDao.getInstance().getTotalCoin();
            start.performClick();
            idle(5);
            // Maps the final angle to a segment from 1 to 6: rotation 130 gives 130 % 360 / 60 =
            // 2.17, rounded to 2, then (6 - 2) % 6 + 1 = 5; rotation 0 gives segment 1.
            int segment = (int) (6 - Math.round(panel.getRotation() % 360 / 60)) % 6 + 1;
            assertEquals(a.getString(R.string.wheel_count, 10 - spin), text(a, R.id.text_num));
            if (spin == 1) {
                assertEquals(3, segment);
                watchVideo();
                assertEquals(money, CashDao.getInstance().getBalance(), 0.0001);
            } else if (segment == 1 || segment == 4) {
                assertEquals(coin + (segment == 1 ? 50 : 75), CoinDao.getInstance().getTotalCoin());
            } else {
                assertStarted(NativeVerticalVideoActivity.class);
            }
            // Dismisses whatever result dialog was shown so that it cannot sit over the next spin.
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        }
        // An eleventh spin, after the count reaches zero, leaves bigturntimes at 10.
        start.performClick();
        idle(5);
        assertEquals(10, SpUtils.getInt(app, "bigturntimes", 0));
    }

    /** 金币明细：空页去任务、刷新与加载更多，每页50条新的在前。 */
    @Test
    public void coinHistory() throws Exception {
        // An empty history shows the empty view, and its link opens the main screen on tab 2.
        CoinDetailActivity a = Robolectric.buildActivity(CoinDetailActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty_data_view).getVisibility());
        a.findViewById(R.id.tv_empty_data).performClick();
        assertEquals(2, next().getIntExtra("showTab", 0));

        // Record i holds i coins, so with the newest first, the first row is 120 and row n is 121
        // - n.
        for (int i = 1; i <= 120; i++) coins(i);
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = a.findViewById(R.id.coin_SmartRefreshLayout);
        refresh.autoRefresh();
        idle(1);
        RecyclerView list = a.findViewById(R.id.coin_recyclerView);
        assertEquals(50, list.getAdapter().getItemCount());
        assertEquals(120L, ((CoinListAdapter) list.getAdapter()).getItem(0).getCoin());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Each long scroll loads one more page of 50: 100 rows end with 21 coins, then the final
        // 20 rows bring 120 rows ending with 1 coin.
        for (int count : new int[]{100, 120}) {
            list.scrollBy(0, 100000);
            idle(1);
            assertEquals(count, list.getAdapter().getItemCount());
            assertEquals(121L - count, ((CoinListAdapter) list.getAdapter()).getItem(count - 1).getCoin());
        }
    }

    /** 兑换：金币不足提示，足够时扣金币加现金。 */
    @Test
    public void exchange() throws Exception {
        coins(60000);
        CoinToMoneyActivity a = Robolectric.buildActivity(CoinToMoneyActivity.class).setup().get();
        // With 60000 coins the 30 tier is refused with a MessageDialog and the balance is
        // unchanged.
        click(a, R.id.linear_layout_30);
        click(a, R.id.tv_change_money);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(60000, CoinDao.getInstance().getTotalCoin());

        // The 20 tier costs 50000 coins and pays 5.0 cash, leaving 10000; queryPage(0, 1) returns
        // the newest record, the -50000 debit.
        click(a, R.id.linear_layout_20);
        click(a, R.id.tv_change_money);
        assertEquals(10000, CoinDao.getInstance().getTotalCoin());
        assertEquals(5.0, CashDao.getInstance().getBalance(), 0.001);
        assertEquals(-50000L, CoinDao.getInstance().queryPage(0, 1).get(0).getCoin());
        assertTrue(text(a, R.id.tv_money).contains("1"));
    }

    /** 提现：档位不足或"全部"不足100元提示，否则交给反馈。 */
    @Test
    public void withdraw() throws Exception {
        cash(40);
        WithDrawActivity a = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        // Dialogs are reset before each try so getLatestDialog reflects only that click; a 40
        // balance gets a tip dialog on the 30 and 40 tiers.
        for (int tier : new int[]{R.id.linear_layout_30, R.id.linear_layout_40}) {
            ShadowDialog.reset();
            click(a, tier);
            click(a, R.id.tv_money_task);
            assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawTipDialog);
        }
        // On the 20 tier no dialog appears and the balance stays 40, so the request does not
        // deduct cash.
        ShadowDialog.reset();
        click(a, R.id.linear_layout_20);
        click(a, R.id.tv_money_task);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(40, CashDao.getInstance().getBalance(), 0.001);
    }

    /** 我的金币（免广告一天）与我的现金。 */
    @Test
    public void goldAndDollar() throws Exception {
        // Zeroed start and end times mean no ad-free period is active, so the remaining-time text
        // is hidden.
        SpUtils.put(app, "free_start_time", 0L);
        SpUtils.put(app, "free_end_time", 0L);
        coins(20000);
        ActivityController<GoldActivity> c = Robolectric.buildActivity(GoldActivity.class).setup();
        GoldActivity g = c.get();
        assertEquals("20000", text(g, R.id.mineGold_myGold_textView));
        assertFalse(text(g, R.id.mineGold_conversion_textView).isEmpty());
        assertEquals(View.GONE, g.findViewById(R.id.left_free_time_txt).getVisibility());
        // With 20000 coins the free-day button sends the user to the task tab rather than
        // exchanging.
        g.findViewById(R.id.mineGold_free_day_textView).performClick();
        assertEquals(2, next().getIntExtra("showTab", 0));

        // A second 20000 makes 40000; after resume the exchange takes 30000, leaving the 10000 the
        // poll waits for, and it turns on ad-free with a toast and visible remaining time.
        coins(20000);
        c.pause().resume();
        g.findViewById(R.id.mineGold_free_day_textView).performClick();
        TestEnv.waitFor(() -> CoinDao.getInstance().getTotalCoin() == 10000);
        assertEquals(10000, CoinDao.getInstance().getTotalCoin());
        assertTrue(AdFreeManager.getInstance().isFreeActive());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, g.findViewById(R.id.left_free_time_txt).getVisibility());

        // An empty cash page links to tab 2; with two cash records, the page shows the 3.5 sum and
        // one row for each record.
        DollarActivity empty = Robolectric.buildActivity(DollarActivity.class).setup().get();
        empty.findViewById(R.id.tv_empty_data).performClick();
        assertEquals(2, next().getIntExtra("showTab", 0));
        cash(1.5);
        cash(2);
        DollarActivity d = Robolectric.buildActivity(DollarActivity.class).setup().get();
        assertEquals("3.5 元", text(d, R.id.dollor_textView));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.money_recyclerView)).getAdapter().getItemCount());
        d.findViewById(R.id.withdraw_textView).performClick();
        assertStarted(WithDrawActivity.class);
    }

    /** 赚钱攻略：三种行，内容行只打开一次详情。 */
    @Test
    public void howToMakeMoney() throws Exception {
        HowMakeMoneyActivity a = Robolectric.buildActivity(HowMakeMoneyActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        // The adapter mirrors the enum order, and each row's view type equals its getType value;
        // the first type-2 row is the content row.
        E_HOW_MK_MONEY[] rows = E_HOW_MK_MONEY.values();
        assertEquals(rows.length, list.getAdapter().getItemCount());
        int content = -1;
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i].getType(), list.getAdapter().getItemViewType(i));
            if (content < 0 && rows[i].getType() == 2) content = i;
        }
        // The content row must be laid out for its holder to exist; the click opens one detail
        // screen whose index extra is the row's position, and nothing else is queued.
        list.findViewHolderForAdapterPosition(content).itemView.performClick();
        Intent detail = next();
        assertEquals(HowMakeMoneyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(content, detail.getIntExtra("index", -1));
        assertNull(next());
    }
}
