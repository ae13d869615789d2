package com.mitenor.teacher.ui.activity.detailinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    @Test
    public void aPickedAndCroppedPhotoFillsTheFirstSlotAndDeleteEmptiesIt() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
        TeacherUpLoadAcheivementActivity screen = Host.start(
                new Intent(RuntimeEnvironment.getApplication(), TeacherUpLoadAcheivementActivity.class));
        SimplePhotoSelector first = (SimplePhotoSelector) screen.findViewById(R.id.sps_selector1);
        View second = screen.findViewById(R.id.sps_selector2);
        ShadowActivity shadow = shadowOf(screen);

        Host.click(first);
        Dialog picker = ShadowDialog.getLatestDialog();
        Host.click(picker.findViewById(R.id.btn_selectLocal));
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(2, gallery.requestCode);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        writePicture(photo);
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(true, out.getPath().endsWith(".png"));
        writePicture(new File(out.getPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertNotNull(first.getDrawable());
        assertEquals(View.VISIBLE, second.getVisibility());

        Host.click(first);
        Host.click(picker.findViewById(R.id.btn_cancel));
        assertNull(first.getDrawable());
        assertEquals(View.GONE, second.getVisibility());

        ((EditText) screen.findViewById(R.id.et_title)).setText("一二三四五六七八九十一");
        ((EditText) screen.findViewById(R.id.et_workDescription)).setText("带学生参加作文比赛");
        Host.click(((SimpleTitleBar) screen.findViewById(R.id.titleBar)).getRightText());
        assertEquals("成果标题最多输入10个字", ShadowToast.getTextOfLatestToast());
    }
}
