/*
 * Drives the basic profile screen as a logged-in user, with the stub server holding only the login
 * route. The sex popup is checked first. Then comes the avatar path: the photo popup starts a
 * gallery pick that names an output file, the test writes a cropped PNG into that file itself, and
 * then it delivers the result back. The screen must therefore read the avatar from the file rather
 * than from the result data.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import host.Host;

/** Basic profile: pick the sex, and a photo picked from the gallery and cropped becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

    @Test
    public void theChosenSexShowsAndTheCroppedPhotoBecomesTheAvatar() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        MeActivity me = Host.start(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));

        Host.click(me.findViewById(R.id.sex));
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(sex.getContentView().findViewById(R.id.man));
        // Picking a sex must close the popup as well as fill in the sex text.
        assertFalse(sex.isShowing());
        assertEquals("男", ((TextView) me.findViewById(R.id.sex_tv2)).getText().toString());

        Host.click(me.findViewById(R.id.roundImageView));
        PopupWindow photo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(photo.isShowing());
        Host.click(photo.getContentView().findViewById(R.id.choice_pic));
        Intent pick = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick intent carries the file the crop is to be written to, and the test reuses that
        // path below.
        Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The gallery's crop writes a 60x60 picture where it was told to.
        Bitmap cropped = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        File file = new File(out.getPath());
        // The output file's directory may not exist yet in the test's storage, so it is created
        // before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The result intent is empty, so the 60-pixel width checked below can only come from the
        // file written above.
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent());

        // A successful result also dismisses the photo popup.
        assertFalse(photo.isShowing());
        Bitmap avatar = ((BitmapDrawable) ((ImageView) me.findViewById(R.id.roundImageView)).getDrawable()).getBitmap();
        assertEquals(60, avatar.getWidth());
    }
}
