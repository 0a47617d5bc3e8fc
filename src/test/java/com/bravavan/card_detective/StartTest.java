package com.bravavan.card_detective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.GuideActivity;
import com.bravavan.card_detective.activity.HomeActivity;
import com.bravavan.card_detective.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void clearPreferences() {
        // Each test starts with empty preferences, so a launch counts as the first start unless
        // the test puts "firstapp" false itself.
        SPUtils.getInstance().clear();
    }

    static MainActivity launch() {
        // MainActivity is built with the launcher intent, as when it is started from the home
        // screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static String nextStarted() {
        // Robolectric removes the intent it returns, so each call gives the next start not yet
        // read, or null if there is none.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideWhoseEnterOpensHomeAndTheNextStartShowsTheSplash() {
        MainActivity main = launch();
        assertTrue(main.isFinishing());
        assertEquals(GuideActivity.class.getName(), nextStarted());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The pages are read from the BGABanner's first child, which is cast to the ViewPager.
        ViewPager pages = (ViewPager) ((BGABanner) guide.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        guide.findViewById(R.id.iv_start_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted());
        assertTrue(guide.isFinishing());

        // Preferences are not cleared here, so this second launch sees the state the guide left
        // and must show the splash.
        MainActivity splash = launch();
        assertFalse(splash.isFinishing());
        assertTrue(splash.findViewById(R.id.splash_skip_button).isShown());
    }

    @Test
    public void splashCountsDownAndSkipOpensHome() throws InterruptedException {
        SPUtils.getInstance().put("firstapp", false);
        MainActivity splash = launch();
        // This is a real sleep, not idleFor. After 1.3 s, one one-second tick of a count from 3
        // should have run. idle() then runs what it posted to the main looper.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳过 2", ((TextView) splash.findViewById(R.id.splash_skip_button)).getText().toString());
        splash.findViewById(R.id.splash_skip_button).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensHomeAfterThreeSecondsUnlessLeftBefore() {
        SPUtils.getInstance().put("firstapp", false);
        Activity splash = launch();
        // 2900 ms is short of the 3 s delay, so nothing may start yet. The next 200 ms (3100 in
        // all) passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // The activity is left by back and then destroyed before the delay ends. Idling past 3 s
        // must then open nothing. The Home intent from the first half was already read at the
        // earlier check.
        left.get().getOnBackPressedDispatcher().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(null, nextStarted());
    }
}
