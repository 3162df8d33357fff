/*
 * Checks the ad-free period that AdFreeManager keeps in the free_end_time preference. Exchanging
 * days while a period runs adds them to its end. Once the stored end lies in the past, the period
 * counts as inactive, and the next exchange starts a fresh period of only the new length.
 */
package com.web.ibook.manager;

import android.content.Context;

import com.web.ibook.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdFreeManagerTest {

    @Test
    public void daysAddUpWhileActiveAndAnExpiredPeriodIsCleared() {
        AdFreeManager manager = AdFreeManager.getInstance();
        long serverNow = System.currentTimeMillis();
        assertFalse(manager.isFreeActive());

        manager.extendFreeDays(1, serverNow);
        assertTrue(manager.isFreeActive());
        assertEquals("1天0小时", manager.getFreeRemainingText());

        // A second exchange inside the period extends it rather than restarting it.
        manager.extendFreeDays(2, serverNow);
        assertEquals("3天0小时", manager.getFreeRemainingText());

        Context context = RuntimeEnvironment.getApplication();
        // Writing an end one second in the past under the key the manager reads brings on expiry
        // without waiting, so the manager is expected to read that key afresh on each check. The
        // remaining text then is the four-letter string "null", not a null reference.
        SpUtils.put(context, "free_end_time", System.currentTimeMillis() - 1000);
        assertFalse(manager.isFreeActive());
        assertEquals("null", manager.getFreeRemainingText());

        // After expiry the next exchange starts a new period of its own length.
        manager.extendFreeDays(1, serverNow);
        assertEquals("1天0小时", manager.getFreeRemainingText());
    }
}
