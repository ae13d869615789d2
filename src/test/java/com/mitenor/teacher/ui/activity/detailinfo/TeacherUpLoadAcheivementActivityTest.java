/*
 * Exercises the achievement upload screen's photo slots, using Robolectric shadows in place of the
 * gallery and crop apps. pickFromGallery taps a slot, chooses the local-album button in the dialog
 * it opens, answers the gallery request with a real PNG written by writePicture, and returns the
 * crop request that follows. Each test then either writes a picture to the crop's output path or
 * leaves it empty, and delivers the crop result. The tests cover filling and emptying a slot, a
 * crop that produced no file, title and description validation, and a photo surviving recreation
 * of the screen.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.widget.SimplePhotoSelector;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import host.Host;

/** A teaching achievement: a photo picked and cropped fills its slot and opens the next; delete empties it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherUpLoadAcheivementActivityTest {

    /**
     * Writes an 80x80 solid blue PNG so bitmap decoding gets a readable image. mkdirs comes first
     * because the target directory, such as the crop output's, may not exist yet.
     */
    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static TeacherUpLoadAcheivementActivity open() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        // Set before Host.start, because the screen is created on the next line and sees the
        // storage state from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), TeacherUpLoadAcheivementActivity.class));
    }

    /** Taps the slot, picks a picture from the gallery and returns the crop request the screen then makes. */
    private static ShadowActivity.IntentForResult pickFromGallery(TeacherUpLoadAcheivementActivity screen, View slot)
            throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        Host.click(slot);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_selectLocal));
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        // Request code 2 marks the gallery pick; the result below is delivered against that same
        // intent.
        assertEquals(2, gallery.requestCode);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        writePicture(photo);
        // The result carries the picture's file URI as its data, the way a gallery pick returns
        // its choice.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // Receiving the gallery result makes the screen ask for a crop, which is the next activity
        // started for a result.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        return crop;
    }

    @Test
    public void aPickedAndCroppedPhotoFillsTheFirstSlotAndDeleteEmptiesIt() throws Exception {
        TeacherUpLoadAcheivementActivity screen = open();
        SimplePhotoSelector first = (SimplePhotoSelector) screen.findViewById(R.id.sps_selector1);
        View second = screen.findViewById(R.id.sps_selector2);

        ShadowActivity.IntentForResult crop = pickFromGallery(screen, first);
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop's output path ends in .png; the test writes the picture there, as a crop app
        // would.
        assertTrue(out.getPath().endsWith(".png"));
        writePicture(new File(out.getPath()));
        // The crop result carries no intent, so the slot can only be filled from the file at the
        // output path.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertNotNull(first.getDrawable());
        // Filling the first slot reveals the second.
        assertEquals(View.VISIBLE, second.getVisibility());

        Host.click(first);
        // On a filled slot the dialog's btn_cancel empties it, and the second slot is hidden
        // again.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertNull(first.getDrawable());
        assertEquals(View.GONE, second.getVisibility());

        ((EditText) screen.findViewById(R.id.et_title)).setText("一二三四五六七八九十一");
        ((EditText) screen.findViewById(R.id.et_workDescription)).setText("带学生参加作文比赛");
        Host.click(((SimpleTitleBar) screen.findViewById(R.id.titleBar)).getRightText());
        assertTrue(ShadowToast.showedToast("成果标题最多输入10个字"));
        // showedToast matches any toast shown so far, not only the latest, so this proves the
        // description toast never appeared.
        assertFalse(ShadowToast.showedToast("请填写工作描述"));
    }

    @Test
    public void aCropThatWroteNothingLeavesTheSlotEmptyAndEmptyFieldsAreAskedFor() throws Exception {
        TeacherUpLoadAcheivementActivity screen = open();
        SimplePhotoSelector first = (SimplePhotoSelector) screen.findViewById(R.id.sps_selector1);

        ShadowActivity.IntentForResult crop = pickFromGallery(screen, first);
        // Nothing was written to the output path, so the crop result leaves the slot empty and the
        // second slot hidden.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertNull(first.getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.sps_selector2).getVisibility());

        Host.click(((SimpleTitleBar) screen.findViewById(R.id.titleBar)).getRightText());
        // With both fields empty, both toasts are shown; showedToast finds each among all toasts
        // shown.
        assertTrue(ShadowToast.showedToast("请填写成果标题"));
        assertTrue(ShadowToast.showedToast("请填写工作描述"));
    }

    @Test
    public void aPickedPhotoStaysInItsSlotWhenTheScreenIsRecreated() throws Exception {
        // The activity open() returns is not used here.
        open(); // logged in, SD card mounted; this screen is built by hand to be recreated
        // Built through a controller so the same screen can be recreated below.
        ActivityController<TeacherUpLoadAcheivementActivity> page = Robolectric.buildActivity(
                TeacherUpLoadAcheivementActivity.class).setup();
        TeacherUpLoadAcheivementActivity screen = page.get();
        ShadowActivity.IntentForResult crop = pickFromGallery(screen, screen.findViewById(R.id.sps_selector1));
        writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // recreate() tears the screen down and builds it again, carrying over its saved state;
        // both the photo and the second slot's visibility must survive.
        TeacherUpLoadAcheivementActivity rotated = page.recreate().get(); // the device turned
        assertNotNull(((SimplePhotoSelector) rotated.findViewById(R.id.sps_selector1)).getDrawable());
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.sps_selector2).getVisibility());
    }
}
