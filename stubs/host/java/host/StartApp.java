/*
 * Starts the app in its host, Robolectric, as a device would: the stand-in server answers from a data file
 * (-Ddata=..., default stubs/server/data.json), the real TeacherApplication and LauncherActivity start, and
 * every screen the app then asks for is started, until it settles. It prints the texts of the screen it lands
 * on and writes that screen's picture to target/start.png. With -Daccount=... -Dpassword=... it also plays the
 * user on the way: pages through the first-run guide and logs in.
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.LauncherActivity;
import com.mitenor.teacher.ui.activity.login.GuideActivity;
import com.mitenor.teacher.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("data", "stubs/server/data.json"));
        Host.server().load(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        System.out.println("server: " + Host.server().url() + " on " + data);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String account = System.getProperty("account");
        while (true) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            if (account != null && screen instanceof GuideActivity) {
                ViewPager pages = (ViewPager) screen.findViewById(R.id.viewpager);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                Host.until(() -> true);
                clickLastPagesButton(pages);
            } else if (account != null && screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.et_name)).setText(account);
                ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
                Host.click(screen.findViewById(R.id.bt_login));
            } else if (screen instanceof LauncherActivity) {
                // the launcher goes on by itself
            } else {
                break;
            }
            screen = Host.next();
        }
        Host.until(() -> true);
        View decor = screen.getWindow().getDecorView();
        for (String text : Host.texts(decor)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void clickLastPagesButton(ViewPager pages) throws Exception {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View go = pages.getChildAt(i).findViewById(R.id.bt_go);
            if (go != null && go.isEnabled()) {
                Host.click(go);
                return;
            }
        }
    }
}
