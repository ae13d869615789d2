/*
 * Lists one course's locally stored recordings, both full recordings and pieces. In edit mode the
 * user can pick one file and upload it to Qiniu cloud storage. An upload runs from the confirm
 * dialog to requestUploadToken, which fetches a token from the server, and then to uploadFile. The
 * completion handler there either wraps up (status update, deletion of the local files, finish
 * with RESULT_OK), reports a cancel, or reports a failure. These steps share the progress dialog,
 * the window dimming and the volatile cancelled flag, and closeUploadProgress assumes the OK
 * handler has already created the dialog.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import android.media.MediaMetadataRetriever;
import android.os.Process;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.ResultInfo;
import com.mitenor.teacher.bean.course.CourseListBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 本地录音列表及上传
 */
public class MyRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = "MyRecordActivity";
    @ViewInject(R.id.tv_edit)
    private TextView editView;
    @ViewInject(R.id.tv_save)
    private View saveView;
    @ViewInject(R.id.mine)
    private View backView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.bt_upload)
    private Button uploadButton;
    private String unusedText;
    private VoiceRecordAdapter adapter;
    private int count;
    /**
     * File picked in the adapter. It stays null until the user chooses one, and while it is null
     * the confirm handler refuses to upload.
     */
    private File recordFile;
    private RecordProgressDialog progressDialog;
    private int maxProgress;
    private String uploadKey;
    /**
     * Course plan this recording belongs to: the upload uses it as the storage key, and the status
     * update appends it to its URL.
     */
    private String coursePlanId;
    private String qiniuToken;
    private String startRecordTime;
    /**
     * Course folder name: both local record directories are built from it, and the confirm message
     * shows it.
     */
    private String objectName;
    /**
     * Rows shown by the adapter, full recordings first and pieces after them; this list is what
     * initAdapter hands to the adapter.
     */
    private List<FileBean> fileBeans = new ArrayList<>();
    /**
     * Paths read from disk in initView; after a successful upload every path here and in
     * piecePaths is deleted, not only the chosen file.
     */
    private List<String> videoPaths = new ArrayList<>();
    private List<String> piecePaths = new ArrayList<>();
    private String dateTime;
    private String courseTime;
    private int index = 0;
    private List<CourseListBean.DataEntity.CoursesAllEntity> courseList;
    private long differenceTime;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_record);
        com.lidroid.xutils.ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.rl_root).getParent();
        // Course context comes from the launching intent; a missing objName makes the directory
        // paths below contain the text null through string concatenation.
        startRecordTime = getIntent().getStringExtra("startRecordTime");
        dateTime = getIntent().getStringExtra("dateTime1");
        objectName = getIntent().getStringExtra("objName");
        courseTime = getIntent().getStringExtra("courseTime");
        coursePlanId = getIntent().getStringExtra("coursePlanId");
        courseList = (List<CourseListBean.DataEntity.CoursesAllEntity>) getIntent().getSerializableExtra("course_data");
        differenceTime = getIntent().getLongExtra("differenceTime1",-1);
        // Scans the full-recording folder and the piece folder of this course; the checks below
        // skip a list that is null or empty.
        videoPaths = RecordUtil.getVideoFromLocal(RecordUtil.RECORD_BASE_URL + objectName + "/");
        piecePaths = RecordUtil.getPieceFromLocal(RecordUtil.RECORD_PIECE_URL + objectName + "/");
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                FileBean fileBean = new FileBean();
                fileBean.setFile(new File(videoPaths.get(i)));
                // getVideoDuration gives milliseconds, and integer division truncates to whole
                // seconds: 61500 ms becomes 61, while a missing or unreadable file gives 0.
                fileBean.setFileLength(getVideoDuration(videoPaths.get(i)) / 1000);
                fileBeans.add(fileBean);
            }
        }
        if (piecePaths != null && piecePaths.size() > 0) {
            for (int i = 0; i < piecePaths.size(); i++) {
                // Pieces are appended after the full recordings, so the adapter lists them last.
                FileBean fileBean = new FileBean();
                fileBean.setFile(new File(piecePaths.get(i)));
                fileBean.setFileLength(getVideoDuration(piecePaths.get(i)) / 1000);
                fileBeans.add(fileBean);
            }
        }
        // Listeners and the adapter are set up only after fileBeans is filled, so the first layout
        // already shows every local file.
        bindClickListeners();
        initAdapter();
    }

    private void bindClickListeners() {
        backView.setOnClickListener(this);
        editView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }


    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(MyRecordActivity.this, LinearLayoutManager.VERTICAL, false));
        adapter = new VoiceRecordAdapter(this, fileBeans);
        adapter.setOnChooseListener(new VoiceRecordAdapter.OnChooseListener() {
            @Override
            public void onChoose(File recordFile, String filePath) {
                // Remembers the pick for uploadFile; uploadKey joins the path, a fixed text and
                // the current time in milliseconds, so two picks of the same file give different
                // keys.
                MyRecordActivity.this.recordFile = recordFile;
                uploadKey = filePath + "我是Jordan Vale" + System.currentTimeMillis();
            }
        });
        adapter.setCourseInfo(dateTime, startRecordTime);
        recyclerView.setAdapter(adapter);
        maxProgress = 100;
        Log.e(logTag, "initOther:id: " + Process.myTid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving edit mode makes rows uncheckable and hides the upload button, so an upload
            // can only start from edit mode.
            case R.id.tv_save: 
                adapter.setCheckable(false); 
                saveView.setVisibility(View.INVISIBLE); 
                editView.setVisibility(View.VISIBLE); 
                uploadButton.setVisibility(View.GONE); 
                break; 
            case R.id.tv_edit: 
                // Entering edit mode swaps the edit link for the save link and reveals the upload
                // button.
                adapter.setCheckable(true); 
                editView.setVisibility(View.INVISIBLE); 
                saveView.setVisibility(View.VISIBLE); 
                uploadButton.setVisibility(View.VISIBLE); 
                break;
            case R.id.mine: 
                // The back link closes the screen with the same slide animation that onBackPressed
                // uses.
                finish();
                overridePendingTransition(R.anim.in_from_top,R.anim.out_from_bottom);
                break;
            case R.id.bt_upload: 
                // Upload first asks for confirmation and names course, date and time, so the user
                // can check the target before anything is sent.
                final HourDialog hourDialog = new HourDialog(this, 0, "确认", "取消");
                hourDialog.setTitle("提示"); 
                String recordInfo = objectName + "," + dateTime + "," + courseTime; 
                hourDialog.setMessage("确定上传为【" + recordInfo + "】课程录音？"); 
                hourDialog.setOkListener("确定", new View.OnClickListener() { 
                    @Override 
                    public void onClick(View v) { 
                        // Without a chosen file nothing is sent and only the dialog closes; no
                        // progress dialog exists yet at this point.
                        if (recordFile == null) {
                            Toast.makeText(MyRecordActivity.this, "请选择录音文件", Toast.LENGTH_SHORT).show();
                            hourDialog.dismiss();
                            return;
                        }
                        // The progress dialog must exist before requestUploadToken runs, because
                        // every failure path there calls closeUploadProgress, which dismisses it.
                        progressDialog = new RecordProgressDialog(MyRecordActivity.this);
                        progressDialog.show();//显示出来
                        // Dims the activity window to 60% opacity during the upload;
                        // closeUploadProgress and the cancelled branch set it back to 1.
                        WindowManager.LayoutParams params = getWindow().getAttributes(); 
                        params.alpha = 0.6f; 
                        getWindow().setAttributes(params); 
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        // The close button only raises the flag; the SDK reads it through
                        // isCancelled in uploadFile, and the completion handler's cancelled branch
                        // then restores the window.
                        progressDialog.setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelUpload();//取消上传
                                Log.e(logTag, "onClick: 点击上传取消按钮");
                            }
                        });
                        // The OK dialog is dismissed only after the token request is queued; the
                        // token arrives later on the Volley callback.
                        requestUploadToken();//进行上传
                        hourDialog.dismiss(); 
                    } 
                }); 
                hourDialog.setNoListener("取消", new View.OnClickListener() { 
                    @Override 
                    public void onClick(View v) { 
                        hourDialog.dismiss();  
                    } 
                });
                break;
        }
    }

    /**
     * First upload step: with no connection the progress dialog closes at once with a hint.
     * Otherwise a GET request fetches an upload token and passes it to uploadFile.
     */
    private void requestUploadToken() {
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<ResultInfo> request = new GsonRequest<>(
                    Request.Method.GET,
                    HttpKit.getQiNiuToken,
                    ResultInfo.class,
                    null,
                    new Response.Listener<ResultInfo>() {
                        @Override
                        public void onResponse(ResultInfo resultInfo) {
                            Log.e(logTag, "onResponse: token received");
                            // The token comes in the data field of the generic result.
                            qiniuToken = resultInfo.getData();
                            // With an empty token no upload starts and the progress dialog closes.
                            if (!TextUtils.isEmpty(qiniuToken)) {
                                uploadFile(qiniuToken);
                            } else {
                                closeUploadProgress();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any network or server error closes the progress dialog and shows the
                            // mapped error text; recordFile stays selected, so the user can try
                            // again.
                            closeUploadProgress();
                            Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                            Log.e(logTag, "onError: " + error.toString());
                        }
                    });
            mQueue.add(request);
        } else {
            closeUploadProgress();
            Toast.makeText(this, "请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadFile(String token) {
        // Second step: sends the chosen file with coursePlanId as the object key, so every upload
        // for the same plan targets the same key.
        QiniuUploader.getUploadManager().put(recordFile, coursePlanId, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            Log.e(logTag, "upload Success");
                            // Success path: it clears the rows, resets RecordUtil.isRecording,
                            // deletes the local files, sets VoiceRecordActivity.ifClear and closes
                            // the screen with RESULT_OK.
                            fileBeans.clear(); // 上传成功后清空List集合
                            Toast.makeText(MyRecordActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            RecordUtil.isRecording = false;  //插入更新操作
                            // The status update is only queued; the activity finishes right after
                            // it, and nothing here waits for its answer.
                            updateCoursePlanStatus();
                            // Deletes every local recording and piece of this course, not only the
                            // uploaded file; deleteRecordFile only logs a failed deletion.
                            for (int i = 0; i < videoPaths.size(); i++) {
                                deleteRecordFile(videoPaths.get(i));
                            }
                            for (int i = 0; i < piecePaths.size(); i++) {
                                deleteRecordFile(piecePaths.get(i));
                            }
                            adapter.setCheckable(false);
                            adapter.clearItems();
                            VoiceRecordActivity.ifClear = true;
                            MyRecordActivity.this.setResult(RESULT_OK);
                            MyRecordActivity.this.finish();

                        } else if (cancelled) {
                            Log.e(logTag, "upload canceled");
                            // Cancelled: the window regains full opacity, and the flag is reset on
                            // the UI thread, so the next attempt does not see a stale true and
                            // abort at once.
                            progressDialog.dismiss();
                            MyRecordActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WindowManager.LayoutParams params = getWindow().getAttributes();
                                    params = getWindow().getAttributes();
                                    params.alpha = 1f;
                                    getWindow().setAttributes(params);
                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    Toast.makeText(MyRecordActivity.this, "取消上传！", Toast.LENGTH_SHORT).show();
                                    cancelled = false;
                                }
                            });
                        } else {
                            // Every other failure, whatever its cause, closes the progress dialog
                            // and shows the same file-exists toast.
                            Log.e(logTag, "upload Faile");
                            closeUploadProgress();
                            Toast.makeText(MyRecordActivity.this, "文件已存在", Toast.LENGTH_SHORT).show();
                        }
                        Log.e(logTag, key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // percent runs from 0 to 1 and becomes a whole percent for the
                                // dialog; the cast truncates, so 0.456 becomes 45.
                                progressDialog.setProgress((int) (percent * 100));
                                // Only an exact 1.0 reaches 100, so this callback closes the
                                // dialog at full progress, apart from whatever the completion
                                // handler does next.
                                if ((int) (percent * 100) == 100) {
                                    closeUploadProgress();
                                    Toast.makeText(MyRecordActivity.this, "上传成功，跳转到原界面", Toast.LENGTH_SHORT).show();
                                }
                                Log.e(logTag, key + ": percent" + percent);
                            }
                        }, new UpCancellationSignal() {

                            @Override
                            public boolean isCancelled() {
                                // The upload SDK polls this to decide whether to stop; it returns
                                // the volatile flag that cancelUpload sets.
                                Log.e(logTag, "isCancelled: " + "取消回调: isCancelled： " + cancelled
                                        + " id" + Process.myTid());
                                return cancelled;
                            }
                        }
                ));
    }

    /**
     * volatile, because the cancel button writes it on the UI thread while the SDK reads it
     * through isCancelled, possibly on another thread.
     */
    private volatile boolean cancelled = false;

    /**
     * 在进度对话框中点击取消按钮后，标记取消上传
     */
    private void cancelUpload() {
        cancelled = true;
    }

    /**
     * Shared cleanup for the token failure paths, the upload failure path and the 100% progress
     * callback. It dismisses the dialog and restores full window opacity, and progressDialog must
     * not be null.
     */
    private void closeUploadProgress() {
        progressDialog.dismiss();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void updateCoursePlanStatus() {
        // Sends a request to the update URL with coursePlanId appended and an empty body; a
        // failure is only logged at debug level.
        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(HttpKit.getUpdateCoursePlanO2o + coursePlanId,
                ResultInfo.class, "",
                new Response.Listener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        if (!StringUtils.isEmpty(resultInfo.getStatus()) && resultInfo.getStatus().equals("SUCCESS")) {

                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(error, MyRecordActivity.this));
            }
        });
        mQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_top,R.anim.out_from_bottom);
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public boolean deleteRecordFile(String filePath$Name) {
        // Returns false both when the path is missing or names a directory and when the delete
        // itself fails, and logs a different message for each case.
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e(logTag, "deleteVoiceFile: 删除单个文件" + filePath$Name + "成功！");
                return true;
            } else {
                Log.e(logTag, "删除单个文件" + filePath$Name + "失败！");
                return false;
            }
        } else {
            Log.e(logTag, "删除单个文件失败：" + filePath$Name + "不存在！");
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any playback the adapter started once the screen is no longer visible.
        adapter.stopPlayback();
    }

    /**
     * 获取视频时间长度，单位毫秒，出错时返回0
     */
    public int getVideoDuration(String path) {
        // Stays 0 when the file is missing or anything in the retriever throws, because the catch
        // swallows every exception.
        int duration = 0;
        try {
            File file = new File(path);
            // 先判断文件是否存在
            if (file.exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String time = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 时长单位：毫秒
                // The retriever is released before parsing, so a non-numeric text cannot keep it
                // open.
                retriever.release();
                Log.e(logTag, "getVideoDuration: " + time);
                // 转换为整数
                duration = parseDuration(time);
            }
        } catch (Exception e) {
        }
        return duration;
    }

    /**
     * 将时长字符串转换为整数，无法转换时返回0
     * @param time 时长（字符串）
     */
    public int parseDuration(String time) {
        // A null or non-numeric text throws NumberFormatException, which is caught here so the
        // result is 0: "61500" gives 61500 and "abc" gives 0.
        int duration = 0;
        try {
            duration = Integer.valueOf(time);

        } catch (NumberFormatException NFException) {
            NFException.printStackTrace();
        }
        return duration;
    }

}
