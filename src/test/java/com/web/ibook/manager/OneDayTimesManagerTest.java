/*
 * Checks OneDayTimesManager's per-kind daily counts against bigTurnLimit from the stored
 * dayTimesConfig, and its day rollover. When check_today holds an earlier date, the next check
 * resets the counts and WHEEL_TIMES_ONEDAY to 0. The same check also picks a new cash spin index
 * and amount.
 */
package com.web.ibook.manager;

import android.content.Context;

import com.web.ibook.util.DateUtil;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.manager.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OneDayTimesManagerTest {

    @Test
    public void wheelSpinsRunOutAndComeBackNextDayWithANewCashSpin() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(ConfigManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("dayTimesConfig", "{\"bigTurnLimit\":3}").commit();

        // With a limit of 3 and nothing used, 3 turns remain; getRemainingBigTurns follows the
        // count of kind 1.
        OneDayTimesManager manager = OneDayTimesManager.getInstance();
        assertEquals(3, manager.getRemainingBigTurns());
        assertFalse(manager.isLimitReached(1));
        // Three uses of kind 1 reach the limit: 3 - 3 leaves 0.
        for (int i = 0; i < 3; i++) {
            manager.recordUsage(1);
        }
        assertTrue(manager.isLimitReached(1));
        assertEquals(0, manager.getRemainingBigTurns());
        // Other kinds keep their own count.
        assertFalse(manager.isLimitReached(2));

        // With no cash yet, RandomRewardGenerator puts the cash spin among the first ten at a large rate.
        SpUtils.putInt(context, "conf_hasmoney_index", -1);
        // A nonzero wheel count makes the reset to 0 visible after the rollover.
        SpUtils.put(context, "WHEEL_TIMES_ONEDAY", 5L);
        // Yesterday's date in check_today makes the next call see a new day.
        SpUtils.put(context, "check_today",
                DateUtil.format(System.currentTimeMillis() - 24 * 3600 * 1000L, "yyyy-MM-dd"));

        // No separate reset call is made: this first check after the date change runs the
        // rollover, which brings kind 1 back to 3 remaining.
        assertFalse(manager.isLimitReached(1));
        assertEquals(3, manager.getRemainingBigTurns());
        assertEquals(0L, (long) SpUtils.get(context, "WHEEL_TIMES_ONEDAY", -1L));
        // The -1 set above marks "no cash spin chosen"; the rollover must replace it with an index
        // from 1 to 10 and an amount of at least 0.1.
        int index = SpUtils.getInt(context, "conf_hasmoney_index", -1);
        assertTrue(index >= 1 && index <= 10);
        assertTrue(SpUtils.getFloat(context, "conf_hasmoney_num") >= 0.1f);
    }
}
