/*
 * Stand-in for the device that runs the app (Robolectric is the host): it starts the stand-in server,
 * points the app's hosts at it, and starts each screen the app asks for, as the system would.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

public final class Host {
    private static StubServer server;
    private static long lastClick;

    private Host() {
    }

    /**
     * The stand-in server of this class loader, started on first use with no routes; the app's hosts point at
     * it. Call before any app class reads HttpKit (its URLs are built once).
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start("{\"routes\":[]}");
            System.setProperty("teacher.host", server.url());
            System.setProperty("teacher.pdf", server.url() + "/pdf/");
            System.setProperty("teacher.voice", server.url() + "/voice/");
            System.setProperty("teacher.upload", server.url());
            System.setProperty("teacher.demo", server.url() + "/demo");
        }
        return server;
    }

    /** Idles the main looper, where answers and posted work arrive, until the condition holds (10 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Creates, starts, resumes and shows the screen an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app has asked to start (waiting for it up to 15 s), started. */
    public static <T extends Activity> T next() throws Exception {
        final Intent[] started = new Intent[1];
        long deadline = System.currentTimeMillis() + 15000;
        while (started[0] == null) {
            shadowOf(Looper.getMainLooper()).idle();
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started[0] == null && System.currentTimeMillis() > deadline) {
                throw new AssertionError("no screen was started in 15 s");
            }
            Thread.sleep(20);
        }
        return start(started[0]);
    }

    /**
     * A user's tap, a second after the last one (the app ignores taps closer than half a second; the clock
     * starts again with each test, the app's memory of the last tap does not).
     */
    public static void click(View view) throws Exception {
        long now = SystemClock.elapsedRealtime();
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1000, lastClick + 1000 - now)));
        lastClick = SystemClock.elapsedRealtime();
        view.performClick();
        until(() -> true);
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
