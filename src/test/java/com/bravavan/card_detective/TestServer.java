package com.bravavan.card_detective;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravavan.card_detective.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Starts a fresh server stand-in (stubs/java/appserver) on port 8099; the helpers every test class shares. */
public class TestServer {

    /**
     * Robolectric loads this class once per sandbox (each graphics mode has its own), so the running server's stop is
     * kept where every sandbox sees it: a Runnable in the system properties.
     */
    public static void restart() {
        // This stops a server that another sandbox started. Only the system properties are shared
        // between sandboxes.
        Runnable stop = (Runnable) System.getProperties().remove("appserver.stop");
        if (stop != null) stop.run();
        AppServer.start(8099).stop();
        // The stop is stored as a java.lang Runnable, a class every sandbox's class loader shares,
        // so any sandbox can cast and run it.
        System.getProperties().put("appserver.stop", (Runnable) AppServer.start(8099)::stop);
    }

    /** The one waiting rule: asks done every 50 ms, idling the main looper in between, and fails after 15 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        boolean ok;
        // The condition is checked before the clock. A condition that is true at the deadline
        // still passes, and one that is already true returns without sleeping.
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs the callbacks that background work posted to the main thread, such as
            // server replies.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", ok);
    }

    /** The latest toast's text: ToastUtils draws it in its own view, Toast.makeText as plain text. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Logs in through LoginActivity as the user does; waits until the screen closes or says why it did not. */
    public static LoginActivity logIn(String phone, String password) {
        // Without this reset, a toast from an earlier log-in would end the wait at once.
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // A finishing screen means the log-in worked. A toast carries the reason it failed.
        waitFor(() -> login.isFinishing() || toast() != null);
        return login;
    }
}
