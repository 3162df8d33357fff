/*
 * Sets up and releases the shared environment that screen tests need. setUp starts the book server
 * on a port the system picks and points ApiConfig at it. It then clears WorkManager's static
 * instances and initialises WorkManager for the current Application. tearDown stops the server,
 * and waitFor lets tests wait for background requests while the main looper runs what they post.
 */
package com.web.ibook;

import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.web.ibook.util.config.ApiConfig;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import bookserver.BookServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host gives the app before a screen test: the book server on a free loopback port with
 * the app pointed at it, and WorkManager, whose manifest initializer Robolectric does not start.
 */
public final class TestEnv {

    private TestEnv() {
    }

    public static void setUp() throws Exception {
        ApiConfig.setBaseUrl("http://localhost:" + BookServer.start(0) + "/");
        // Each test has a new Application: drop the instance a previous test initialised.
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The executor Runnable::run runs WorkManager's work on the calling thread instead of a
        // pool.
        WorkManager.initialize(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(Runnable::run).build());
    }

    public static void tearDown() {
        BookServer.stop();
    }

    /** Runs the main looper until done answers true; requests finish on background threads. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms, about 10 s; on timeout it returns without failing, so
        // callers assert the condition again afterwards.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
