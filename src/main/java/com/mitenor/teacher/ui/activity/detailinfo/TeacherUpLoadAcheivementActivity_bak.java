/*
 * Lets the user attach up to three photos to an achievement entry with a title and description,
 * always showing one empty photo slot after the filled ones until all three are used. Tapping a
 * slot records its view id in selectedId and opens a shared dialog that starts a camera capture or
 * a gallery crop through CropHelper, or drops that slot's photo. The crop result comes back
 * through onActivityResult, which stores the image path in photoPathMap under selectedId.
 * refreshPhotoViews then redraws all three slots from that map. photoPaths mirrors the map in
 * display order and is what gets saved to and restored from the instance state Bundle.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.widget.SimplePhotoSelector;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.CropCallback;
import com.mitenor.teacher.utils.CropHelper;
import com.mitenor.teacher.utils.CropParams;
import com.mitenor.teacher.utils.UIUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 教学成果
 *
 */
public class TeacherUpLoadAcheivementActivity_bak extends BaseActivity implements View.OnClickListener{

    /********************************************* 变量定义 ***********************************************/

    private SimpleTitleBar titleBar;
    private EditText etTitle;
    private EditText etWorkDescription;
    private SimplePhotoSelector photoSelector1;
    private SimplePhotoSelector photoSelector2;
    private SimplePhotoSelector photoSelector3;
    private LinearLayout photoContainer;
    /**
     * Replaced with a new instance each time the photo dialog opens; the dialog buttons and the
     * crop callback read this field when they run, so they use the instance made by the latest
     * showPhotoDialog call.
     */
    private CropParams cropParams = new CropParams();
    /**
     * Built on the first showPhotoDialog call and reused afterwards, so its button listeners are
     * attached only once.
     */
    private AlertDialog dialog = null;
    private Button takePhotoButton;
    private Button selectLocalButton;
    private Button cancelButton;
    /**
     * View id of the slot last tapped, -1 before any tap; both the crop result and the dialog's
     * third button act on this slot, so it must be set before the dialog is shown.
     */
    private int selectedId = -1;
    private int counter = 0;
    /**
     * Photo paths in display order, rebuilt from photoPathMap by refreshPhotoViews; index 0
     * belongs to the first slot.
     */
    private LinkedList<String> photoPaths = new LinkedList<>();
    /**
     * Photo path per selector view id. Iteration follows insertion order, and putting a key that
     * is already present keeps its place, so replacing the first slot's photo leaves it first.
     */
    private LinkedHashMap<Integer, String> photoPathMap = new LinkedHashMap<>();

    /********************************************* 方法重写 ***********************************************/

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_teacher_uploadacheivement);
        initTitleBar();
        etTitle = (EditText) findViewById(R.id.et_title);
        etWorkDescription = (EditText) findViewById(R.id.et_workDescription);


        photoSelector1 = (SimplePhotoSelector) findViewById(R.id.sps_selector1);
        photoSelector2 = (SimplePhotoSelector) findViewById(R.id.sps_selector2);
        photoSelector3 = (SimplePhotoSelector) findViewById(R.id.sps_selector3);

        // Only the first slot starts visible; refreshPhotoViews reveals the next one each time a
        // photo is added.
        photoSelector2.setVisibility(View.GONE);
        photoSelector3.setVisibility(View.GONE);
        photoContainer = (LinearLayout) findViewById(R.id.ll_photoContainer);

        // 注册点击监听器
        bindPhotoClicks();


    }

    /********************************************* 事件绑定 ***********************************************/

    /**
     * 绑定点击事件
     */
    private void bindPhotoClicks() {
        photoSelector1.setOnClickListener(this);
        photoSelector2.setOnClickListener(this);
        photoSelector3.setOnClickListener(this);
    }

    /********************************************* 方法区域 ************************************************/


    private void initTitleBar() {
        titleBar = (SimpleTitleBar)findViewById(R.id.titleBar);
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

            }
        });
        titleBar.getRightText().setTextColor(getResources().getColor(R.color.white));
    }


    /********************************************* 事件触发 *************************************************/


    @Override
    public void onClick(View v) {
        // Each slot sets selectedId before the dialog opens, so the result handler knows which
        // slot the chosen image belongs to.
        switch(v.getId())
        {
            case R.id.sps_selector1:
                selectedId = R.id.sps_selector1;
                showPhotoDialog(selectedId);
                break;
            case R.id.sps_selector2:
                selectedId = R.id.sps_selector2;
                showPhotoDialog(selectedId);
                break;
            case R.id.sps_selector3:
                selectedId = R.id.sps_selector3;
                showPhotoDialog(selectedId);
                break;
        }
    }

    /**
     * 处理裁剪成功之后返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is passed to CropHelper together with this callback; only onPhotoCropped
        // changes state, while cancel and failure leave the slots as they are.
        CropHelper.handleResult(new CropCallback() {
            @Override
            public void onPhotoCropped(Uri uri) {
                // Any exception while turning the URI into a path is caught and ignored, so the
                // map and the slots stay as they were.
                try {
                    String path = getPathFromUri(TeacherUpLoadAcheivementActivity_bak.this, uri);
                    // Overwrites a photo already in the tapped slot; a photo for a slot with no
                    // entry yet is appended at the end of the map's order.
                    photoPathMap.put(selectedId, path);
                    refreshPhotoViews();
                } catch(Exception ex) {
                }
            }

            @Override
            public void onCropCancel() {
            }

            @Override
            public void onCropFailed(String message) {
            }

            @Override
            public CropParams getCropParams() {
                return cropParams;
            }

            @Override
            public Activity getContext() {
                return TeacherUpLoadAcheivementActivity_bak.this;
            }
        }, requestCode, resultCode, data);

    }

    /**
     * 展示选择照片的对话框
     */
    private void showPhotoDialog(final int selectorId) {

        cropParams = new CropParams();
        if (dialog == null) {
            final View view = View.inflate(UIUtils.getContext(), R.layout.layout_takephoto, null);
            // 拍照按钮
            takePhotoButton = (Button)view.findViewById(R.id.btn_takePhoto);
            // 从本地相册选择按钮
            selectLocalButton = (Button) view.findViewById(R.id.btn_selectLocal);
            // 取消按钮
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Capture uses request code 128 and the gallery button below uses 127; both
                    // results return through onActivityResult.
                    Intent intent = CropHelper.buildCaptureIntent(cropParams.uri);
                    TeacherUpLoadAcheivementActivity_bak.this.startActivityForResult(intent, 128);
                    dialog.dismiss();
                }
            });
            selectLocalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = CropHelper.buildCropFromGalleryIntent(cropParams);
                    TeacherUpLoadAcheivementActivity_bak.this.startActivityForResult(intent, 127);
                    dialog.dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the selected slot's photo: the map is cleared and refilled from
                    // photoPaths without the entry at that slot's position, moving later paths up
                    // one slot. Example: paths [a, b, c] with slot 2 selected give {slot1: a,
                    // slot2: c}, so refreshPhotoViews shows two photos and an empty third slot.
                    final int size = photoPaths.size();

                    photoPathMap.clear();
                    // The size checks guard the later positions; with slot 1 selected and a single
                    // photo, nothing is re-added and the map stays empty.
                    if (selectedId == R.id.sps_selector1) {
                        if (size > 1) {
                            photoPathMap.put(R.id.sps_selector1, photoPaths.get(1));
                        }
                        if (size > 2) {
                            photoPathMap.put(R.id.sps_selector2, photoPaths.get(2));
                        }
                    } else if (selectedId == R.id.sps_selector2) {
                        photoPathMap.put(R.id.sps_selector1, photoPaths.get(0));
                        if (size > 2) {
                            photoPathMap.put(R.id.sps_selector2, photoPaths.get(2));
                        }
                    } else if (selectedId == R.id.sps_selector3) {
                        photoPathMap.put(R.id.sps_selector1, photoPaths.get(0));
                        photoPathMap.put(R.id.sps_selector2, photoPaths.get(1));
                    }
                    refreshPhotoViews();
                    dialog.dismiss();
                }
            });
            // Only on the first call is the dialog created, and it is shown at once; later calls
            // go to the else branch and just show it again.
            dialog = new AlertDialog.Builder(this)
                    .setView(view).show();
        }else {
            dialog.show();
        }
    }

    /**
     * Shows one slot per photo plus one empty slot, up to three; with three photos every slot is
     * filled. Each size from 0 to 3 sets all three visibilities, and the first empty slot is reset
     * so an earlier image does not remain on it.
     */
    private void refreshPhotoViews() {
        final int size = photoPathMap.size();
        // photoPaths follows the map's iteration order, so photos fill the slots from the first
        // one onward whatever key they are stored under.
        photoPaths.clear();
        for (Integer key : photoPathMap.keySet()) {
            photoPaths.add(photoPathMap.get(key));
        }
        if (size == 0) {
            photoSelector1.setVisibility(View.VISIBLE);
            photoSelector2.setVisibility(View.GONE);
            photoSelector3.setVisibility(View.GONE);
            photoSelector1.resetImage();
        } else if (size == 1) {
            photoSelector1.setVisibility(View.VISIBLE);
            photoSelector2.setVisibility(View.VISIBLE);
            photoSelector3.setVisibility(View.GONE);

            photoSelector1.setImagePath(photoPaths.get(0));
            photoSelector2.resetImage();
        } else if (size == 2) {
            photoSelector1.setVisibility(View.VISIBLE);
            photoSelector2.setVisibility(View.VISIBLE);
            photoSelector3.setVisibility(View.VISIBLE);

            photoSelector1.setImagePath(photoPaths.get(0));
            photoSelector2.setImagePath(photoPaths.get(1));
            photoSelector3.resetImage();
        } else if (size == 3) {
            photoSelector1.setVisibility(View.VISIBLE);
            photoSelector2.setVisibility(View.VISIBLE);
            photoSelector3.setVisibility(View.VISIBLE);

            photoSelector1.setImagePath(photoPaths.get(0));
            photoSelector2.setImagePath(photoPaths.get(1));
            photoSelector3.setImagePath(photoPaths.get(2));
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String result = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {// cursor为空
            String path = uri.toString();  // 获取到的路径格式 file:///storage/emulated/0/change.png
            if (path.contains("file:///")) {
                if (cursor != null) cursor.close(); // 关闭游标
                return path.substring(7); // 返回绝对路径
            }
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row of the query result is read.
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        if (cursor != null) cursor.close();
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each path is saved under mPathMap plus its index and the count under size;
        // onRestoreInstanceState reads back the same keys.
        final int size = photoPaths.size();
        for (int i = 0; i < size; i++) {
            outState.putString("mPathMap" + i, photoPaths.get(i));
        }
        outState.putInt("size", size);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing size key reads as 0, so nothing is restored and all slots are reset to the
        // empty layout.
        int size = savedInstanceState.getInt("size");
        int[] ids = {R.id.sps_selector1, R.id.sps_selector2, R.id.sps_selector3};

        for (int i = 0; i < size; i++) {
            // Each saved path goes back to the selector at the same position.
            String path = savedInstanceState.getString("mPathMap"+i);
            photoPaths.add(path);
            // Keys go in in slot order, so the map's order matches the saved order and
            // refreshPhotoViews redraws the same layout.
            photoPathMap.put(ids[i], path);
        }
        refreshPhotoViews();
    }
}
