/*
 * Edits the basic profile: avatar, sex and birthday. The avatar opens a popup offering camera or
 * gallery; both start activities with intents built by CropHelper from the shared cropParams,
 * every result is passed on to CropHelper.handleResult, and the activity implements CropCallback,
 * whose onPhotoCropped loads the cropped image into the avatar. The sex row opens a second popup
 * whose choices write a label into sexValue, and the birthday row opens a dialog built from
 * date_dialog. All setup happens in onCreate; the initView hook is left empty.
 */
package com.mitenor.teacher.ui.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.CropCallback;
import com.mitenor.teacher.utils.CropHelper;
import com.mitenor.teacher.utils.CropParams;

import java.io.FileNotFoundException;

/**
 * 我的基本资料
 */
public class MeActivity extends BaseActivity implements CropCallback {

    /**
     * Circular avatar view; also the view both popups are shown against.
     */
    private RoundImageView avatarView;

    /**
     * Chooser with camera, gallery and cancel entries.
     */
    private PopupWindow photoPopup;
    private View photoPopupView;
    private TextView takePicView;
    private TextView choicePicView;
    private TextView cancelView;
    /**
     * Shared inflater, fetched again in each popup setup method.
     */
    private LayoutInflater inflater;

    private PopupWindow sexPopup;
    private View sexPopupView;
    private TextView manView;
    private TextView womenView;
    private TextView sexLabel;
    private TextView sexValue;

    private LinearLayout sexLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout photoLayout;

    /**
     * One CropParams instance serves both the capture and the gallery intents and is returned from
     * getCropParams, so the helper and the intents work from the same settings and uri.
     */
    private CropParams cropParams = new CropParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // Layout and listeners are set up here rather than in initView.
        initViews();
    }

    private void initViews() {
        avatarView = (RoundImageView) this.findViewById(R.id.roundImageView);
        sexLabel = (TextView) this.findViewById(R.id.sex_tv);
        sexValue = (TextView) this.findViewById(R.id.sex_tv2);

        // Both popups are built before the click listeners that show them are attached.
        setupPhotoPopup();
        setupSexPopup();

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown centred in the window; with PopupWindow.showAtLocation the passed view
                // only supplies the window it appears over.
                photoPopup.showAtLocation(avatarView, Gravity.CENTER, 0, 0);
            }
        });

        sexLayout = (LinearLayout) this.findViewById(R.id.sex);
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also shown over avatarView's window; with Gravity.CENTER and zero offsets only
                // that window matters.
                sexPopup.showAtLocation(avatarView, Gravity.CENTER, 0, 0);
            }
        });

        birthdayLayout = (LinearLayout) this.findViewById(R.id.birthday);
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayDialog(MeActivity.this);
            }
        });
    }

    private void setupPhotoPopup() {
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        photoPopupView = inflater.inflate(R.layout.activity_popupwindow, null);
        // WRAP_CONTENT in both directions, so the popup takes the size of its inflated layout.
        photoPopup = new PopupWindow(photoPopupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        takePicView = (TextView) photoPopupView.findViewById(R.id.take_pic);
        takePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is pointed at cropParams.uri; its result comes back through
                // onActivityResult with request code 128.
                Intent intent = CropHelper.buildCaptureIntent(cropParams.uri);
                MeActivity.this.startActivityForResult(intent, 128);
            }
        });

        choicePicView = (TextView) photoPopupView.findViewById(R.id.choice_pic);
        choicePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery intent is built from the whole cropParams; its result comes back
                // with request code 127.
                Intent intent = CropHelper.buildCropFromGalleryIntent(cropParams);
                MeActivity.this.startActivityForResult(intent, 127);
            }
        });
        
        cancelView = (TextView) photoPopupView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; after a successful crop it is closed in
                // onPhotoCropped.
                photoPopup.dismiss();
            }
        });
    }

    private void setupSexPopup() {
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        sexPopupView = inflater.inflate(R.layout.sex_popupwindow, null);
        sexPopup = new PopupWindow(sexPopupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        manView = (TextView) sexPopupView.findViewById(R.id.man);
        manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the label is written; the choice is kept only as the text of
                // sexValue.
                sexPopup.dismiss();
                sexValue.setText("男");
            }
        });

        womenView = (TextView) sexPopupView.findViewById(R.id.women);
        womenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexPopup.dismiss();
                sexValue.setText("女");
            }
        });
    }

    @Override
    protected void initView() {

    }

    /**
     * The dialog cannot be closed by back or outside taps, so one of its two buttons must close
     * it.
     */
    private void showBirthdayDialog(Context context) {
        View view = LayoutInflater.from(this).inflate(R.layout.date_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Title");
        builder.setView(view);

        // The positive button only closes the dialog; nothing is read from the date view.
        builder.setPositiveButton("aaa", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("ddd", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button also clears the activity title.
                MeActivity.this.setTitle("");
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to CropHelper; super is not called.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public CropParams getCropParams() {
        // The same instance used to build the camera and gallery intents.
        return cropParams;
    }

    @Override
    public Activity getContext() {
        return this;
    }


    @Override
    public void onPhotoCropped(Uri uri) {
        try {
            // The popup is closed first, so it is gone even when the image cannot be opened.
            photoPopup.dismiss();
            // Decodes the whole stream at its original size; if the uri cannot be opened,
            // FileNotFoundException is printed and the avatar stays as it was.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            avatarView.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {

    }
}
