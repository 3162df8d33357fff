/*
 * Runs the app's launch inside Robolectric and saves what the user would see first. TestEnv.setUp
 * starts the book server and WorkManager, then SplashActivity is built and the main looper is
 * pushed forward until the splash starts another activity. That activity is built from the same
 * intent and settled. Its decor view is drawn into a PNG, and the texts found in its view tree are
 * printed. TestEnv.tearDown runs in finally, so the server stops even when no screen opens or
 * drawing fails.
 */
package com.web.ibook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.web.ibook.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static com.web.ibook.jobs.ScreensTest.settle;
import static com.web.ibook.jobs.ScreensTest.texts;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令（不是测试，surefire 默认不收）：mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * 起书城服务器，以 Robolectric 为宿主运行 SplashActivity，等它打开下一个页面，把那个页面的窗口画成
 * target/start-screen.png，并打印看得见的文字。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestEnv.setUp();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // 开屏在等（首次 3 s，之后等广告），时钟一点点往前走，书城服务器的回答随时到达
            for (int i = 0; i < 100 && next == null; i++) {
                // Each of at most 100 rounds sleeps 20 ms of real time so replies from background
                // threads can arrive, then moves the looper clock 100 ms, giving the splash up to
                // 10 s of looper time.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("SplashActivity opened no screen");
            }
            // The class comes from the started intent's component, and building the activity with
            // that same intent passes on its extras.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(screen, next).setup().get();
            settle();
            View decor = shown.getWindow().getDecorView();
            // The bitmap takes the decor's laid-out size; at 360 dp wide and xhdpi (density 2)
            // that is 720 pixels across.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + screen.getSimpleName() + " (screenshot " + png.getAbsolutePath() + ")");
            // texts fills the given list from the decor's view tree; empty entries are skipped
            // when printing.
            for (String text : texts(decor, new ArrayList<>())) {
                if (!text.isEmpty()) {
                    System.out.println("  " + text);
                }
            }
        } finally {
            TestEnv.tearDown();
        }
    }
}
