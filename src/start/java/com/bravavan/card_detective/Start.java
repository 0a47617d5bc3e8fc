/*
 * main starts AppServer on port 8099, runs this class's single test through JUnit, and exits with
 * 0 only if it passed. start walks through two launches. The first shows the guide, taps through
 * to home, confirms the privacy dialog if one is showing and visits each tab. The second shows the
 * splash, prints its skip text after each of three seconds, then shows the screen that follows.
 * The static helpers share the shot counter, which numbers the screenshots in the order taken.
 */
package com.bravavan.card_detective;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravavan.card_detective.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * The start: runs the app as a phone starts it, from the launcher intent, in Robolectric. Prints each screen
 * that comes up (its activity and the texts shown: the privacy dialog of the first start, each home tab) and
 * saves it as target/screens/NN-Name.png.
 * Not a test: run it with `mvn -B -ntp test-compile exec:exec` (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The counter is incremented before each save, so files are numbered 01, 02 and onwards across
     * the whole run.
     */
    static int shot;

    public static void main(String[] args) {
        // The server is started before the test runs, so it is already listening when the first
        // activity loads.
        AppServer.start(8099);
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        // The process exits with 0 only when every test passed, so a shell or build step can check
        // the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("== First start");
        Activity guide = launch();
        step(200);
        show(guide);
        // The click makes the guide start another screen, and next() builds that screen from the
        // started intent.
        guide.findViewById(R.id.iv_start_btn).performClick();
        Activity home = next();
        step(1000);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // getLatestDialog may return null or a closed dialog, so the privacy step runs only when a
        // dialog is actually showing.
        if (privacy != null && privacy.isShowing()) {
            show(privacy.getWindow().getDecorView(), "PrivacyDialog");
            privacy.findViewById(R.id.privacy_confirm).performClick();
        }
        // tab_home comes last, which leaves the app on the home tab. Each tab gets 1.5 s of real
        // time before its shot.
        for (int tab : new int[]{R.id.tab_scan, R.id.tab_user, R.id.tab_history, R.id.tab_home}) {
            home.findViewById(tab).performClick();
            step(1500);
            show(home.getWindow().getDecorView(), "HomeActivity-" + ((TextView) home.findViewById(tab)).getText());
        }

        System.out.println("== Next start");
        Activity splash = launch();
        show(splash);
        for (int i = 0; i < 3; i++) {
            step(1000);
            System.out.println("splash: " + ((TextView) splash.findViewById(R.id.splash_skip_button)).getText());
        }
        show(next());
    }

    /** Starts the launcher activity and follows it to the screen it opens, if it opens one at once. */
    static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // A launcher that finishes during setup has already started another activity, so that
        // activity is built instead.
        return main.isFinishing() ? next() : main;
    }

    /** Builds the activity the app asked for last. */
    @SuppressWarnings("unchecked")
    static Activity next() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next start
        // not yet taken.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new IllegalStateException("no activity was started");
        try {
            // The class is loaded by the name in the intent's component, so any started activity
            // can be built without being named here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app asks for " + intent.getComponent().getClassName() + ", which is not built yet", e);
        }
    }

    /** Lets real time pass for background work and runs what it posted to the main thread. */
    static void step(long millis) throws InterruptedException {
        // Time passes in 100 ms slices. Sleeping gives background threads real time, and idleFor
        // advances the paused main looper by the same amount to run what they posted. Values that
        // are not a multiple of 100 round up; for example, 150 gives 200 ms.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    static void show(Activity activity) throws Exception {
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    static void show(View root, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen: " + name + " " + texts);
        // createBitmap rejects a size of zero, which an unlaid-out view would report, so each side
        // is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen, named PrivacyDialog, is saved as
        // target/screens/03-PrivacyDialog.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped. Empty texts are left out.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
