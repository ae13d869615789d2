/*
 * Lets the user pick a picture from the gallery or take one with the camera, then shows it in a
 * clip view for cropping. initView starts the source chosen by the TYPE extra, and
 * onActivityResult passes the resulting file path to setPic2ClipImageView. That method decodes a
 * bitmap scaled down to roughly the screen size and rotates it by its EXIF orientation.
 * saveClippedBitmap writes the cropped region as a JPEG and hands the file to onClipSaved.
 * photoFile and clipFile hold the current files and are cleared on pause.
 */
package com.mitenor.teacher.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.widget.ClipImageView;
import com.mitenor.teacher.ui.widget.ClipView;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("HandlerLeak")
@ContentView(R.layout.activity_clipingimage)
public class ClipingImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * MIME filter for the gallery pick intent, matching any image type.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Compared against resultCode in onActivityResult; 0 equals Activity.RESULT_CANCELED, so a
     * cancelled picker or camera ends this screen.
     */
    public static final int NONE = 0;

    /**
     * Gates saveClippedBitmap; when false, nothing is clipped or written.
     */
    private boolean clipEnabled = true;
    private boolean cropping;

    private static final String LOG_TAG = "ClipingImage";
    private static final String TEMP_CLIP_FILE_NAME = "temp_clip";
    /**
     * Fixed name in the external storage root: the camera writes here and onActivityResult reads
     * the same path back, so each capture overwrites the last one.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    @ViewInject(R.id.src_pic)
    private ClipImageView clipImageView;

    @ViewInject(R.id.clipview)
    private ClipView clipView;
    private File photoFile;
    private File clipFile;
    /**
     * Notified from onResume each time the activity resumes, before the superclass handler runs;
     * when null, no notification is sent.
     */
    public DrawableChangeListener listener;

    public void setOnChangeDrawableListener(DrawableChangeListener listener) {
        this.listener = listener;
    }

    public interface DrawableChangeListener {
        public void onChangeDrawable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        if (listener != null) {
            listener.onChangeDrawable();
        }
        super.onResume();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_clipingimage);
        ViewUtils.inject(this);
        clipView.setStart(0);
        // 选取本地图片,也可选设置button让用户手动选择
        launchImageSource();

    }

    private void launchImageSource() {
        // The TYPE extra picks the source: 1 opens the camera, while 2 or a missing extra or
        // bundle opens the gallery, and any other value launches nothing. Request codes equal the
        // type, so onActivityResult can branch on them.
        Bundle bundle = getIntent().getExtras();
        int type = bundle != null ? bundle.getInt("TYPE", 2) : 2;
        if (type == 2) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            startActivityForResult(intent, 2);
        }
        if (type == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断内存卡是否可用，可用的话就进行存储
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The camera saves the full picture to PHOTO_FILE_NAME instead of returning it in
                // the result intent; without mounted storage no camera starts and the user is told
                // to use the gallery.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(ClipingImageActivity.this, "未监测到存储卡,请从手机相册选择", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any cancel ends the activity, since there is no picture to clip.
        if (resultCode == NONE) {
            finish();
            return;
        }
        // 拍摄图片
        if (requestCode == 1) {
            // The camera branch does not use the returned intent, so it runs before the null check
            // below; placed after it, a capture returned without an intent would never be shown.
            photoFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            if (!photoFile.exists()) {
                LogUtils.d(LOG_TAG, "本地没有找到对应的照片");
            } else {
                setPic2ClipImageView(photoFile.getPath());
            }
        }

        if (intent == null) {
            return;
        }
        // 读取相册图片
        if (requestCode == 2) {
            Uri uri = intent.getData();
            // The gallery result is a content URI; it is turned into a file path because
            // setPic2ClipImageView decodes from a path.
            String pic = UIUtils.getRealPathFromURI(uri, this);
            setPic2ClipImageView(pic);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void setPic2ClipImageView(String pic) {

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // 设置高宽比例
        // 根据图片的缩放比例，大概设置高宽
        // 为了保证图片不失真，此比例保持原图比例
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so bitmap is null here and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pic, options);
        int pictureWidth = options.outWidth;
        int pictureHeight = options.outHeight;
        // Integer division gives whole-number ratios: a 4000x3000 picture on a 1080x1920 screen
        // yields widthRatio 3 and heightRatio 1, so inSampleSize becomes 3. A picture less than
        // twice the screen size in both axes gives ratios of at most 1 and is decoded at full
        // size.
        int widthRatio = pictureWidth / screenWidth;
        int heightRatio = pictureHeight / screenHeight;
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        } else {
            options.inSampleSize = 1;
        }
        // The second pass decodes pixels with the chosen sample size, then the result is turned
        // upright before display.
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(pic, options);
        bitmap = correctOrientation(pic, bitmap);
        clipImageView.setImageBitmap(bitmap);
    }

    private Bitmap correctOrientation(String pic, Bitmap bitmap) {
        // If the EXIF data cannot be read, exifInterface stays null and the orientation stays
        // undefined, so the bitmap is returned unrotated.
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(pic);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rotate = 0;
        int rotateFlag = ExifInterface.ORIENTATION_UNDEFINED;
        if (exifInterface != null) {
            rotateFlag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        }
        // Only the three pure rotations are handled; normal, undefined and mirrored orientations
        // leave rotate at 0.
        switch (rotateFlag) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }
        if (rotate != 0) {
            Matrix mtx = new Matrix();
            mtx.postRotate(rotate);
            // Builds a rotated copy with filtering; for 90 and 270 degrees the width and height
            // swap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
        }
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    private void saveClippedBitmap() {
        if (clipEnabled) {
            // Saves under a fixed name, so every save overwrites the previous clip. onClipSaved is
            // reached only when the stream closed without an IOException and the file exists;
            // write errors are only printed.
            Bitmap bitmap = clipImageView.clip();
            File clipFolder = new File(Environment.getExternalStorageDirectory() + "/MedicalHelp/image");
            clipFile = new File(clipFolder, TEMP_CLIP_FILE_NAME + ".jpeg");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(clipFile);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                fos.flush();
                fos.close();
                if (!clipFile.exists()) {
                    return;
                } else {
                    onClipSaved(clipFile);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void onClipSaved(File clipFile) {
    }

    @Override
    protected void onPause() {
        // Only the references are dropped; the picture and clip files stay on storage.
        if (clipFile != null) {
            clipFile = null;
        }
        if (photoFile != null) {
            photoFile = null;
        }
        super.onPause();
    }
}
