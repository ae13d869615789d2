/*
 * Tests the avatar cropping screen: opened with TYPE 2 it asks the gallery for a picture with
 * request code 2; returning a PNG file shows the picture at full size in the ClipImageView;
 * cancelling the gallery finishes the screen. galleryRequests drains the screen's queue of
 * activities started for a result and keeps only ACTION_PICK requests, so other requests made on
 * start do not disturb the checks.
 */
package com.mitenor.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.widget.ClipImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import host.Host;

/** Cropping an avatar: the picture picked from the gallery shows under the clip frame; backing out closes. */
@RunWith(RobolectricTestRunner.class)
public class ClipingImageActivityTest {

    private static ClipingImageActivity open() throws Exception {
        // The TYPE extra of 2 is what the request code of the gallery request is later checked
        // against.
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), ClipingImageActivity.class).putExtra("TYPE", 2));
    }

    /** The gallery requests the screen has made, oldest first. */
    private static List<ShadowActivity.IntentForResult> galleryRequests(Activity screen) {
        List<ShadowActivity.IntentForResult> picks = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        // Each call removes a request from the shadow's queue, so calling this twice on the same
        // screen returns an empty list the second time.
        while ((started = shadowOf(screen).getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_PICK.equals(started.intent.getAction())) {
                // Each pick is put at the front of the list as it is found.
                picks.add(0, started);
            }
        }
        return picks;
    }

    @Test
    public void thePickedPictureShowsAndBackingOutOfTheGalleryCloses() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        ClipingImageActivity clip = open();
        ShadowActivity shadow = shadowOf(clip);
        List<ShadowActivity.IntentForResult> picks = galleryRequests(clip);
        assertEquals(1, picks.size());
        ShadowActivity.IntentForResult gallery = picks.get(0);
        assertEquals(2, gallery.requestCode);

        // A 120 by 90 picture written as a PNG into the app's files directory, so it can be
        // returned as a file URI.
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Delivers the gallery result to the screen as if the user had picked that file.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Bitmap shown = ((BitmapDrawable) ((ClipImageView) clip.findViewById(R.id.src_pic)).getDrawable()).getBitmap();
        // The shown bitmap keeps the picked picture's 120 by 90 size, so it was not scaled on
        // loading.
        assertEquals(120, shown.getWidth());
        assertEquals(90, shown.getHeight());

        // A second, fresh screen is needed because the first one has already consumed its gallery
        // request.
        ClipingImageActivity again = open();
        ShadowActivity.IntentForResult second = galleryRequests(again).get(0);
        shadowOf(again).receiveResult(second.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick with no data closes the screen instead of leaving an empty crop frame.
        assertTrue(again.isFinishing());
    }
}
