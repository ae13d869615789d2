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
import android.widget.EditText;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.login.LoginActivity;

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

    /**
     * A route answering the login of account 13800000001 (user 101, teacher 201, school 11) with the given role
     * id: "12" a teacher, "6" a xueguan. Put it in the data with the routes the screens after login need.
     */
    public static String loginRoute(String roleId) {
        return "{\"method\":\"POST\",\"path\":\"/user/teacher/login\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{"
                + "\"token\":\"tk-1\",\"user\":{\"id\":\"101\",\"account\":\"13800000001\",\"name\":\"王老师\"},"
                + "\"teacher\":{\"id\":\"201\",\"profile\":\"face.jpg\",\"department\":{\"id\":\"11\"},"
                + "\"mobile\":\"13800000001\",\"teachingAuth\":\"[]\"},\"roles\":[{\"id\":\"" + roleId + "\"}]}}}";
    }

    /** Logs in through the login screen, as the user does, and returns the home screen the app then opens. */
    public static <T extends Activity> T logIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        click(login.findViewById(R.id.bt_login));
        return next();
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
