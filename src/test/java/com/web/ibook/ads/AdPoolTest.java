/*
 * Checks that the page-ad pool and the banner pool load their slots through the SDK, and that a
 * loaded banner is inflated into a container. Each pool refreshes on its own worker thread and
 * posts the loads to the main thread. So both worker loopers are idled before the main one.
 */
package com.web.ibook.ads;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.novel.momo.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdPoolTest {

    @Test
    public void requestedSlotsLoadThroughTheSdkAndABannerIsShownInItsContainer() {
        AtomicInteger loaded = new AtomicInteger();
        AdPool pagePool = AdPool.getInstance();
        // The callback counts loads of the page pool; at least one is required further down.
        pagePool.setCallback(loaded::incrementAndGet);
        pagePool.requestAd();
        AdBannerPool bannerPool = AdBannerPool.getInstance();
        // Nothing is loaded yet: the pool asks for a refresh and hands out nothing.
        assertNull(bannerPool.nextSlot());

        // The refresh runs on each pool's worker thread and posts the loads to the main thread.
        shadowOf(pagePool.thread.getLooper()).idle();
        shadowOf(bannerPool.thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loaded.get() > 0);
        // The refresh started by the empty nextSlot call above has now loaded, so this call
        // returns a slot.
        PoolSlot slot = bannerPool.nextSlot();
        assertEquals(PoolSlot.State.LOADED, slot.getState());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // Binding adds exactly one child view to the container, and its title TextView is read
        // next.
        bannerPool.bindBanner(slot, container);
        assertEquals(1, container.getChildCount());
        assertEquals("广告", ((TextView) container.findViewById(R.id.tv_native_ad_title)).getText().toString());

        // 交出过的广告位收回重载；池里没有别的可交时什么也不交
        assertEquals("book_B_Banner2", bannerPool.nextSlot().getPid());
        assertEquals(PoolSlot.State.LOADED, bannerPool.nextSlot().getState());
        assertNull(bannerPool.nextSlot());
    }
}
