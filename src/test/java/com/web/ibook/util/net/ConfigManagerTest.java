/*
 * Runs the app's API client against a local BookServer and waits for results whose callbacks are
 * posted to Robolectric's main looper. Each test gets its own server, started before it and
 * stopped after it. The configuration values the first test expects are those in the server's
 * global config.
 */
package com.web.ibook.util.net;

import android.os.Looper;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.manager.PageConfig;
import com.web.ibook.provider.ProviderFactory;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.manager.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.Callable;

import bookserver.BookServer;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The callback path on the main thread: the remote configuration as ConfigManager stores it and
 * ProviderFactory reads it, and a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server choose a free port, which start returns; the base URL is set
        // before any request is made.
        ApiConfig.setBaseUrl("http://localhost:" + BookServer.start(0) + "/");
    }

    @After
    public void stopServer() {
        BookServer.stop();
    }

    /**
     * Polls up to 100 times, 30 ms apart (about 3 s). Each round idles the main looper so that
     * posted callbacks run. On timeout it returns without error, and the assertions after it then
     * fail.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static PageConfig readConfig() {
        return ProviderFactory.getInstance().getConfig(BaseApplication.getAppContext(), "readConfig");
    }

    @Test
    public void remoteConfigReplacesTheDefaults() throws Exception {
        // Defaults before any request: page interval 2 and 20 free chapters.
        assertEquals(2, readConfig().getPageInterval());
        assertEquals(20, ConfigManager.getInstance().getFreeChapterCount());

        ConfigManager.getInstance().requestConfig();
        // The server's global config holds free_chapter 3, reward_chapter 2 and readConfig
        // pageInterval 3, so a count of 3 shows that the response has been applied.
        waitFor(() -> ConfigManager.getInstance().getFreeChapterCount() == 3);

        assertEquals(2, ConfigManager.getInstance().getRewardChapterCount());
        assertEquals(3, readConfig().getPageInterval());
    }

    @Test
    public void failedRequestEndsInOnFailureThenOnFinish() throws Exception {
        StringBuilder calls = new StringBuilder();
        // In the server's data, bk06 has 6 chapters, so chapter 99 has no text and the download
        // fails.
        ApiClient.getInstance().downloadChapter("bk06", "99")
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody body) {
                        calls.append("success ");
                    }

                    @Override
                    protected void onFailure(String message) {
                        calls.append("failure ");
                    }

                    @Override
                    protected void onFinish() {
                        calls.append("finish");
                    }
                });
        waitFor(() -> calls.toString().endsWith("finish"));
        // The exact string checks the order as well: an extra onSuccess, or onFinish before
        // onFailure, would change it.
        assertEquals("failure finish", calls.toString());
    }
}
