/*
 * Lets a teacher enter an achievement title and description and attach up to three photos, each
 * taken with the camera or picked from the gallery and then cropped square. Tapping a photo slot
 * stores its view id in selectedId and opens a picker dialog that is reused. The camera result
 * (request 1) or gallery result (request 2) goes to the system crop action (request 0). A crop
 * file that exists is stored under that slot's id in selectedPathMap. refreshPhotos rebuilds
 * selectedPaths from the map and shows the filled slots plus one empty slot, and the paths are
 * kept across instance-state save and restore.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.widget.SimplePhotoSelector;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.CropParams;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

public class TeacherUpLoadAcheivementActivity extends BaseActivity implements View.OnClickListener{


    private Button takePhotoButton;
    private Button selectLocalButton;
    private Button cancelButton;
    private Uri cameraUri;
    private Bitmap bitmap;
    private String cameraPath;
    /**
     * Directory for cropped images, built when the class loads; createCropUri creates the folder
     * when it is missing.
     */
    private static final String PORTRAIT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/youwin/Portrait/";
    private File cropFile;
    private Uri cropUri;
    private String cropPath;
    private CropParams cropParams = new CropParams(); // 图片裁剪参数
    /**
     * Width and height in pixels requested from the crop action.
     */
    private static final int MAX_CROP_SIZE = 200;
    private SimpleTitleBar titleBar;
    private AlertDialog pickerDialog = null;

    private SimplePhotoSelector photoSelector1;
    private SimplePhotoSelector photoSelector2;
    private SimplePhotoSelector photoSelector3;
    private LinearLayout photoContainer;
    private EditText titleEdit;
    private EditText descEdit;
    /**
     * View id of the slot tapped last, or -1 before any tap; crop results and the dialog's cancel
     * button act on this slot.
     */
    private int selectedId = -1;
    private int pickCount =  0;

    /**
     * selectedPaths holds selectedPathMap's values in insertion order and is rebuilt by
     * refreshPhotos. The map is keyed by selector view id, so a new crop for a slot replaces its
     * path without moving it, because LinkedHashMap keeps a key's position when it is put again.
     */
    private LinkedList<String> selectedPaths = new LinkedList<>();
    private LinkedHashMap<Integer, String> selectedPathMap = new LinkedHashMap<>();
    private String titleText = "";
    private String descText = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_teacher_uploadacheivement);
        initTitleBar();

        titleEdit = (EditText) findViewById(R.id.et_title);
        descEdit = (EditText) findViewById(R.id.et_workDescription);
        photoSelector1 = (SimplePhotoSelector) findViewById(R.id.sps_selector1);
        photoSelector2 = (SimplePhotoSelector) findViewById(R.id.sps_selector2);
        photoSelector3 = (SimplePhotoSelector) findViewById(R.id.sps_selector3);
        // Only the first slot shows at start; refreshPhotos reveals the next slot as photos are
        // added.
        photoSelector2.setVisibility(View.GONE);
        photoSelector3.setVisibility(View.GONE);
        photoContainer = (LinearLayout) findViewById(R.id.ll_photoContainer);
        bindPhotoClicks();
    }

    private void bindPhotoClicks() {
        photoSelector1.setOnClickListener(this);
        photoSelector2.setOnClickListener(this);
        photoSelector3.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("教学成果");
        titleBar.setRightText("保存");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After trimming, the title may have at most 10 characters and the description at
                // most 140, and an empty field also gets a toast. The two checks run
                // independently, so a bad title and a bad description give two toasts.
                titleText = titleEdit.getText().toString().trim();
                descText = descEdit.getText().toString().trim();
                if (titleText.length() > 10) {
                    Toast.makeText(TeacherUpLoadAcheivementActivity.this, "成果标题最多输入10个字", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(titleText)) {
                    Toast.makeText(TeacherUpLoadAcheivementActivity.this, "请填写成果标题", Toast.LENGTH_SHORT).show();
                }
                if (descText.length() > 140) {
                    Toast.makeText(TeacherUpLoadAcheivementActivity.this,"工作描述最多输入140个字",Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(descText)) {
                    Toast.makeText(TeacherUpLoadAcheivementActivity.this, "请填写工作描述", Toast.LENGTH_SHORT).show();
                }
            }
        });
        titleBar.getRightText().setTextColor(getResources().getColor(R.color.white));

    }

    @Override
    public void onClick(View v) {
        // Each slot stores its own id before the dialog opens, so later results know which slot to
        // fill.
        switch (v.getId()) {
            case R.id.sps_selector1: {
                //第一个选中
                selectedId = R.id.sps_selector1;
                showPickDialog(selectedId);
            } break;
            case R.id.sps_selector2: {
                //第二个选中
                selectedId = R.id.sps_selector2;
                showPickDialog(selectedId);
            } break;
            case R.id.sps_selector3: {
                //点中第三个
                selectedId = R.id.sps_selector3;
                showPickDialog(selectedId);
            } break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 0 is the crop result, 1 the camera capture and 2 the gallery pick.
        switch (requestCode){
            case 0:
                // The crop path is accepted only when the crop file was actually written, so a
                // crop that produced no file adds nothing.
                if (!StringUtils.isEmpty(cropPath) && cropFile.exists()){
                    selectedPathMap.put(selectedId, cropPath);
                    refreshPhotos();
                }
                break;
            case 1:
                // The camera wrote to the cameraUri set in takePhoto, so that URI is cropped
                // rather than anything in data.
                cropImage(cameraUri);
                break;
            case 2:
                // A gallery result carries the chosen image URI in data; when data is null,
                // cropping is skipped.
                if (data != null)
                    cropImage(data.getData());
                break;
        }
    }

    private void showPickDialog(int selectorId) {
        // cropParams is reset every time the dialog opens, but the dialog itself is inflated once
        // and then reused with show().
        cropParams = new CropParams();
        if (pickerDialog == null) {
            View view = View.inflate(UIUtils.getContext(), R.layout.layout_takephoto, null);
            takePhotoButton = (Button) view.findViewById(R.id.btn_takePhoto);
            selectLocalButton = (Button) view.findViewById(R.id.btn_selectLocal);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            // The listeners read the selectedId field when clicked, so the reused dialog acts on
            // whichever slot was tapped last.
            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                    pickerDialog.dismiss();
                }
            });
            selectLocalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickImageFromGallery();
                    pickerDialog.dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移动图片
                    int size = selectedPaths.size();
                    // Cancel removes the photo in the tapped slot and moves later photos forward
                    // by rebuilding the map from selectedPaths. For example, with paths [a, b, c]
                    // and slot 2 tapped, the map becomes {slot1: a, slot2: c}, and refreshPhotos
                    // shows a, c and an empty third slot. On the empty add slot the same rebuild
                    // keeps every existing photo.
                    selectedPathMap.clear();
                    if (selectedId == R.id.sps_selector1) {
                        if (size > 1) {
                            selectedPathMap.put(R.id.sps_selector1, selectedPaths.get(1));
                        }
                        if (size > 2) {
                            selectedPathMap.put(R.id.sps_selector2, selectedPaths.get(2));
                        }
                    } else if (selectedId == R.id.sps_selector2) {
                        selectedPathMap.put(R.id.sps_selector1, selectedPaths.get(0));
                        if (size > 2) {
                            selectedPathMap.put(R.id.sps_selector2, selectedPaths.get(2));
                        }
                    } else if (selectedId == R.id.sps_selector3) {
                        selectedPathMap.put(R.id.sps_selector1, selectedPaths.get(0));
                        selectedPathMap.put(R.id.sps_selector2, selectedPaths.get(1));
                    }
                    refreshPhotos();
                    pickerDialog.dismiss();
                }
            });
            pickerDialog = new AlertDialog.Builder(this).setView(view).show();
        } else {
            pickerDialog.show();
        }
    }

    private void refreshPhotos() {
        // A count from 0 to 2 shows that many filled slots plus one empty slot to add to; a count
        // of 3 fills all three.
        int count = selectedPathMap.size();
        selectedPaths.clear();
        Set<Integer> keySet = selectedPathMap.keySet();
        // keySet iterates in insertion order, so the paths line up with the slots in the order
        // they were first filled.
        for (Integer key : keySet) {
            selectedPaths.add(selectedPathMap.get(key));
        }

        if (count == 0) {
            photoSelector1.setVisibility(View.VISIBLE);
            photoSelector2.setVisibility(View.GONE);
            photoSelector3.setVisibility(View.GONE);
            photoSelector1.resetImage();
        } else if (count == 1) {
            photoSelector1.setVisibility(View.VISIBLE);
            photoSelector2.setVisibility(View.VISIBLE);
            photoSelector3.setVisibility(View.GONE);
            photoSelector1.setImagePath(selectedPaths.get(0));
            photoSelector2.resetImage();
        } else if (count == 2) {
            photoSelector1.setVisibility(View.VISIBLE);
            photoSelector2.setVisibility(View.VISIBLE);
            photoSelector3.setVisibility(View.VISIBLE);
            photoSelector1.setImagePath(selectedPaths.get(0));
            photoSelector2.setImagePath(selectedPaths.get(1));
            photoSelector3.resetImage();
        } else if (count == 3) {
            photoSelector1.setVisibility(View.VISIBLE);
            photoSelector2.setVisibility(View.VISIBLE);
            photoSelector3.setVisibility(View.VISIBLE);
            photoSelector1.setImagePath(selectedPaths.get(0));
            photoSelector2.setImagePath(selectedPaths.get(1));
            photoSelector3.setImagePath(selectedPaths.get(2));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each path is saved under "mPathMap" plus its index, with "size" holding the count; two
        // photos give mPathMap0, mPathMap1 and size 2.
        int count = selectedPaths.size();
        for (int i = 0; i < count; ++i) {
            outState.putString("mPathMap" + i, selectedPaths.get(i));
        }
        outState.putInt("size", count);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int size = savedInstanceState.getInt("size");
        // Restored paths are given to slots by position, so index 0 goes to the first selector;
        // refreshPhotos then redraws them.
        int[] ids = {R.id.sps_selector1, R.id.sps_selector2, R.id.sps_selector3};
        for (int i = 0; i < size;++i) {
            selectedPathMap.put(ids[i], savedInstanceState.getString("mPathMap" + i));
        }
        refreshPhotos();
    }

    /**
     * 进入相册
     */
    private void pickImageFromGallery() {
        // Below API 19 a generic content chooser is used; from 19 on, the pick action targets
        // MediaStore external images. Both return with request code 2.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // savePath stays empty unless external storage is mounted; the isBlank check below turns
        // that into a toast and an early return.
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/youwin/Camera/";
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
        }
        if (isBlank(savePath)) {
            Toast.makeText(UIUtils.getContext(), "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
            return;
        }
        String imgPath = "osc_"
            + (new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
            + ".jpg";
        //拍照图片的绝对路径
        cameraUri = Uri.fromFile(new File(savePath, imgPath));
        // cameraUri is kept in a field because onActivityResult crops it when request 1 returns.
        cameraPath = savePath + imgPath;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Returns true for null, for an empty string or for a string made only of spaces, tabs (9),
     * carriage returns (13) and line feeds (10); any other character gives false.
     */
    public boolean isBlank(String str) {
        int strLen;
        if ((str == null) || ((strLen = str.length()) == 0)) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (str.charAt(i) != ' ' && str.charAt(i) != 9 &&
                str.charAt(i) != 13 && str.charAt(i) != 10) {
                return false;
            }
        }
        return true;
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropImage(Uri uri) {
        // Asks the crop action for a 1:1 aspect and a MAX_CROP_SIZE square output, written to the
        // file that createCropUri prepares; the result comes back as request code 0.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // createCropUri also sets cropPath and cropFile, which onActivityResult checks when the
        // crop returns; it returns null when storage is not mounted.
        Uri cropImageUri = createCropUri(uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", MAX_CROP_SIZE);
        intent.putExtra("outputY", MAX_CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0);
    }

    /**
     * 创建一个裁剪需要的Uri
     */
    private Uri createCropUri(Uri originalUri) {
        Uri cropImageUri = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File saveDir = new File(PORTRAIT_DIR);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            String fileSuffix = "ywteacher_crop_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // The source path is looked up first with getAbsolutePathFromNoStandardUri and, when
            // that is empty, with getAbsoluteImagePath. Its extension is reused for the crop file,
            // with jpg when none is found.
            String originalPath = ImageUtils.getAbsolutePathFromNoStandardUri(originalUri);
            if (StringUtils.isEmpty(originalPath)) {
                originalPath = ImageUtils.getAbsoluteImagePath(UIUtils.getContext(), originalUri);
            }
            String suffix = getFileExtension(originalPath);
            suffix = StringUtils.isEmpty(suffix)?"jpg":suffix;
            fileSuffix = fileSuffix +"."+suffix;
            cropPath = PORTRAIT_DIR + fileSuffix;
            cropFile = new File(cropPath);
            cropImageUri = Uri.fromFile(cropFile);
        } else {
            Toast.makeText(UIUtils.getContext(), "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
        }
        return cropImageUri;
    }

    public String getFileExtension(String path){
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        // With no dot, lastIndexOf returns -1 and substring(0) gives back the whole path.
        int index = path.lastIndexOf('.');
        return path.substring(index + 1);
    }
}
