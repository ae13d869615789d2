/*
 * Records microphone audio in the background as a chain of segment files that are later merged
 * into one. Broadcasts handled by ServiceReceiver drive it: start opens a segment and a one-second
 * elapsed counter, stop closes the segment, ok merges the segments since the last ok and resets
 * the counter, and show.samllwindow adds a draggable floating timer over other apps.
 * onStartCommand should deliver objName and the course extras first, because segment paths and the
 * intent back to VoiceRecordActivity are built from them. The counter also opens a reminder dialog
 * whose five-second countdown stops recording.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.teacher.Manifest;
import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.DeviceUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class RecordService extends Service {
    private static final String TAG = "RecordService";
    private MediaRecorder recorder;
    private boolean recording;
    private File currentFile;
    /**
     * Segments are written to a folder per objName under this directory on external storage.
     */
    private String audioFolder = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/audio_youwin_piece/";
    /**
     * startTime is taken right after a segment starts and stopTime when it stops; their difference
     * gives the segment's length.
     */
    private long startTime;
    private long stopTime;
    /**
     * Gets one entry per stopped segment, and nothing here ever clears it.
     */
    private List<FileBean> fileBeans;
    private ExecutorService executor;
    private String currentFilePath;
    private MessageHandler handler;
    private ServiceReceiver receiver;

    private String coursePlanId;
    private String startRecordTime;
    private String mergedFilePath;
    //合并音频文件存储列表
    private List<String> filePaths;

    //计时器
    private TimerTask elapsedTask;
    /**
     * Seconds since the last start, counted by the timer task and reset to 0 only by the ok
     * broadcast; returnToActivity passes it back to the activity.
     */
    private int recordedSeconds=0;
    private Timer timeTimer;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View smallWindowView;
    private TextView timeView;

    /**
     * Guards showSmallWindow so the same view is not added to the window manager twice.
     */
    private boolean smallWindowShown;


    private String objName;
    private String courseTime;
    private String dateTime;
    private String dateTimeSecondary;
    /**
     * Held in milliseconds; its seconds plus 1800 and plus 3600 set the reminder and auto-stop
     * points. When the extra is missing it is -1, and -1 / 1000 is 0 in long division, so the
     * points fall at 1800 and 3600 seconds.
     */
    private long differenceTime;

    /**
     * reminderShown limits the reminder to one dialog until ok resets it; keepRecording becomes
     * true only when the user dismisses that dialog, and it arms the stop at the later point.
     */
    boolean reminderShown;
    boolean keepRecording;

    /**
     * Seconds left in the dialog countdown, set back to 5 whenever a countdown ends or is
     * cancelled.
     */
    int countdown=5;
    private Timer countdownTimer;
    private TimerTask countdownTask;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only started and then steered
        // through broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A shared flag that stays raised for as long as this service exists; onDestroy lowers it.
        RecordUtil.isRecording=true;
        initReceiver();
        initSmallWindow();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as on a system restart, keeps the field values from before.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        objName = intent.getStringExtra("objName");
        dateTime = intent.getStringExtra("dateTime");
        dateTimeSecondary = intent.getStringExtra("dateTime1");
        courseTime = intent.getStringExtra("courseTime");
        coursePlanId = intent.getStringExtra("coursePlanId");
        differenceTime = intent.getLongExtra("differenceTime", -1);
        startRecordTime = intent.getStringExtra("startRecordTime");
        return super.onStartCommand(intent, flags, startId);
    }

    private void initReceiver() {
        // The handler is created here on the main thread, so its messages are handled there as
        // well.
        handler = new MessageHandler(this);
        filePaths = new ArrayList<>();
        fileBeans = new ArrayList<>();
        receiver = new ServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.record.start");
        filter.addAction("com.record.stop");
        filter.addAction("com.record.ok");
        filter.addAction("com.record.show.samllwindow");
        // From API 33 an export flag is accepted. NOT_EXPORTED limits delivery to broadcasts sent
        // by this app; below it, the app's signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Manifest.permission.RECORD, null);
        }
    }

    private void startRecord() {
        // The counter starts before the recorder. A new Timer is made on each start because
        // stopRecord cancels the previous one.
        startTimer();

        startRecordTime = DateUtils2.getNowDateMinute();

        recording = true;
        // Any recorder left over from an earlier segment is released before a new one is created.
        releaseRecorder();

        startRecording();
    }




    private void initSmallWindow() {
        //获取wm
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //定义实例
        layoutParams = new WindowManager.LayoutParams();
        int sdkInt = Build.VERSION.SDK_INT;
        // Below KitKat, and from N up, the window is TYPE_PHONE; from KitKat up to but not
        // including N it is TYPE_TOAST.
        int mTrueSmallWindowType = sdkInt < Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.TYPE_PHONE : (sdkInt >= Build.VERSION_CODES.KITKAT && sdkInt < Build.VERSION_CODES.N) ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        //窗口的类型
        layoutParams.type = mTrueSmallWindowType;
        //窗口flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        //图片格式
        layoutParams.format = PixelFormat.TRANSLUCENT;
        //宽高
        layoutParams.width = (int) (DeviceUtils.getScreenWidth() / 3.5);
        layoutParams.height = DeviceUtils.getScreenWidth() / 3;
        //对齐方式
        layoutParams.gravity = Gravity.NO_GRAVITY;
        layoutParams.x = DeviceUtils.getScreenWidth();
        layoutParams.y = 0;

        // 初始化
        smallWindowView = LayoutInflater.from(this).inflate(R.layout.small_window, null);

        smallWindowView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;
            int lastXi, lastYi;
            private boolean canRefresh = false;//判断是否可以刷新view的位置

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                float x = event.getX();
                float y = event.getY();
                // At the start of each gesture canRefresh is false, so the window's current
                // position is saved as the reference for the tap test.
                if (canRefresh == false) {
                    lastXi = layoutParams.x;
                    lastYi = layoutParams.y;
                }
                if (action == MotionEvent.ACTION_DOWN) {//开始
                    lastX = x;
                    lastY = y;
                } else if (action == MotionEvent.ACTION_MOVE) {//移动
                    // Each move adds a third of the finger's offset from the down point inside the
                    // view, so the window trails the finger rather than following it one to one.
                    layoutParams.x += (int) (x - lastX) / 3;
                    layoutParams.y += (int) (y - lastY) / 3;
                    canRefresh = true;
                    //让布局重新布局
                    if (smallWindowView != null) {
                        windowManager.updateViewLayout(smallWindowView, layoutParams);
                    }
                } else if (action == MotionEvent.ACTION_UP) {//结束
                    int x2 = layoutParams.x;
                    int y2 = layoutParams.y;

                    // 位移很小视为点击，返回录音页面
                    if (Math.abs(lastXi - x2) <= 20 && Math.abs(lastYi - y2) <= 20) {
                        // For example, a window saved at (1080, 0) and released at (1095, 10)
                        // moved at most 20 px on each axis, so it counts as a tap.
                        returnToActivity();
                    } else {
                        // After a real drag, the next gesture saves a new reference position.
                        canRefresh = false;
                    }

                }
                // Consuming every event keeps the whole drag sequence coming to this listener.
                return true;
            }
        });
        timeView = (TextView) smallWindowView.findViewById(R.id.tv_time);
    }

    private void showSmallWindow() {
        if (smallWindowShown) return;
        //添加到屏幕（widow manager）
        windowManager.addView(smallWindowView, layoutParams);
        smallWindowShown = true;
    }

    private void hideSmallWindow() {
        // Has no guard of its own; onDestroy checks smallWindowShown first, and the tap that leads
        // here can only happen while the window is shown.
        windowManager.removeView(smallWindowView);
        smallWindowShown = false;
    }

    private void returnToActivity() {
        // Hands the recording state back to VoiceRecordActivity: the elapsed seconds, the course
        // extras received in onStartCommand, flag true and the start minute.
        Intent intent = new Intent(this, VoiceRecordActivity.class);
        intent.putExtra("record_total_time", recordedSeconds);
        intent.putExtra("objName", objName);
        intent.putExtra("dateTime", dateTime);
        intent.putExtra("dateTime1", dateTimeSecondary);
        intent.putExtra("courseTime", courseTime);
        intent.putExtra("coursePlanId", coursePlanId);
        intent.putExtra("differenceTime", differenceTime);

        intent.putExtra("flag", true);
        intent.putExtra("startRecordTime", startRecordTime);

        // A Service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        hideSmallWindow();
    }

    private void doNothing() {
    }

    //开始计时
    private void startTimer() {
        // Ticks come from the Timer thread but are posted to the main looper, so the counter, the
        // views and stopRecord all run on the main thread, the same one as the broadcast receiver.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        elapsedTask= new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordedSeconds++;
                        Log.e(TAG, "run: " + recordedSeconds);

                        // The floating timer shows H:MM:SS from one hour on and MM:SS before that:
                        // 3725 s gives 1:02:05, and 125 s gives 02:05.
                        if (smallWindowShown){
                            //小窗
                            if (recordedSeconds >= 3600) {
                                timeView.setText(String.format("%d:%02d:%02d",
                                        recordedSeconds / 3600,
                                        recordedSeconds % 3600 / 60,
                                        recordedSeconds % 60));
                                timeView.setVisibility(View.VISIBLE);
                            } else {
                                timeView.setText(String.format("%02d:%02d",
                                        recordedSeconds % 3600 / 60,
                                        recordedSeconds % 60));
                                timeView.setVisibility(View.VISIBLE);
                            }
                        }

                        //弹出时间余够提醒
                        Log.e(TAG, "run:mTime: " + recordedSeconds);
                        Log.e(TAG, "run:differenceTime: " + differenceTime);
                        Log.e(TAG, "run:differenceTimeResult: " + (differenceTime / 1000 + 1800));
                        // With differenceTime at 600000 ms, the threshold is 600 + 1800 = 2400, so
                        // the reminder opens on tick 2401, and the stop check waits for more than
                        // 4200.
                        if (recordedSeconds > differenceTime / 1000 + 1800) {
                            //半小时之后
                            if (!reminderShown) {
                                reminderShown = true;
                                showTimeRemainingDialog();
                            }
                        } if (recordedSeconds > differenceTime / 1000 + 3600) {
                            //一小时之后
                            if (keepRecording){
                                Intent intent=new Intent("com.record.stopView");
                                sendBroadcast(intent);
                                countdown=5;
                                // stopRecord cancels the tick task and its timer, which ends the
                                // counter.
                                stopRecord();

                            }

                        }

                    }
                });
            }
        };

        timeTimer= new Timer();
        timeTimer.schedule(elapsedTask, 0, 1000);
    }

    /**
     * Does nothing when no recorder is held.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        // Each segment is named by the current time in milliseconds. Its path joins filePaths
        // before the recorder is set up, so a segment that fails to start is still listed for
        // merging.
        currentFilePath = audioFolder + objName + "/" + System.currentTimeMillis() + ".m4a";
        filePaths.add(currentFilePath);
        currentFile = new File(currentFilePath);
        // Creates the per-objName folder the first time it is needed.
        currentFile.getParentFile().mkdirs();
        try {
            currentFile.createNewFile();
            // MediaRecorder takes the source before the format and the format before the encoder
            // settings; AAC in an MPEG-4 container at 44.1 kHz and 96 kbps matches the .m4a name.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(currentFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, including creating the file, ends in the record-failed toast.
            onRecordError();
        }
    }

    private void onRecordError() {
        currentFile = null;
        handler.sendEmptyMessage(101);
    }


    private void stopRecord() {

        // Cancelling both tick objects stops the counter; startTimer builds new ones on the next
        // start.
        elapsedTask.cancel();
        timeTimer.cancel();

        recording = false;
        try {
            // stop() throws when little or no audio was captured since start; the error is logged,
            // and the segment is still recorded below.
            recorder.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        stopTime = System.currentTimeMillis();
        // Whole seconds of the segment; for example, started at 10000 ms and stopped at 73500 ms
        // gives 63.
        final int second = (int) ((stopTime - startTime) / 1000);
        if (second >= 0) {
            FileBean fileBean = new FileBean();
            fileBean.setFile(currentFile);
            fileBean.setFileLength(second);
            fileBean.setName(currentFilePath);
            fileBeans.add(fileBean);

            Log.e(TAG, "stopRecord:dataList.size()=" + fileBeans.size());
            // Message 100 falls to the handler's default case, so a successful stop shows nothing.
            handler.sendEmptyMessage(100);
        } else {
            currentFile = null;
            handler.sendEmptyMessage(102);

        }
        releaseRecorder();
    }


    /**
     * Holds the service weakly, so queued messages do not keep a destroyed service alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<RecordService> serviceRef;

        private MessageHandler(RecordService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordService service = serviceRef.get();
            if (service != null) {
                // 102 and 101 report recording problems, 104 and 103 playback ones, and 1000001
                // rebroadcasts the stopView action.
                switch (msg.what) {
                    case 102://太短
                        Toast.makeText(service, "录音太短", Toast.LENGTH_SHORT).show();
                        break;
                    case 101://录音启动失败
                        Toast.makeText(service, "录音失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 104:
                        Toast.makeText(service, "播放出错", Toast.LENGTH_SHORT).show();
                        break;
                    case 103:
                        Toast.makeText(service, "播放完成", Toast.LENGTH_SHORT).show();
                        break;
                    case 1000001:
                        service.sendBroadcast(new Intent("com.record.stopView"));
                        break;
                    default:
                        break;
                }
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first so no broadcast can start or stop recording during
        // teardown; each timer is null-checked because recording may never have started.
        unregisterReceiver(receiver);
        if (smallWindowShown) hideSmallWindow();
        if (elapsedTask != null) elapsedTask.cancel();
        if (timeTimer != null) timeTimer.cancel();
        if (countdownTask != null) countdownTask.cancel();
        if (countdownTimer != null) countdownTimer.cancel();
        releaseRecorder();
        RecordUtil.isRecording = false;
    }

    public class ServiceReceiver extends BroadcastReceiver {
        public ServiceReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: " + intent.getAction());
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    switch (action) {
                        case "com.record.start":
                            Log.e(TAG, "onReceive: start");
                            startRecord();
                            break;
                        case "com.record.stop":
                            Log.e(TAG, "onReceive: stop");
                            stopRecord();
                            break;
                        case "com.record.ok":
                            Log.e(TAG, "onReceive: ok");
                            reminderShown = false;



                            // Announces getData before merging the segments recorded since the
                            // last ok.
                            Intent intentDressReceiver = new Intent("com.record.getData");
                            sendBroadcast(intentDressReceiver);
                            //退出，并传值
                            if (intent.getStringExtra("ifExit").equals("0")) {
                                mergeAudio();
                            } else if (intent.getStringExtra("ifExit").equals("1")) {
                                mergeAudio();
                            }
                            // The list and counter are reset only after mergeAudio has read the
                            // paths.
                            filePaths.clear();
                            recordedSeconds=0;
                            break;
                        case "com.record.show.samllwindow":
                            Log.e(TAG, "onReceive: showSmallWindow");
                            // tempTime fills the timer text at once, so the window opens with the
                            // caller's time instead of waiting for the next tick; recordedSeconds
                            // itself is left unchanged.
                            int tempTime = intent.getIntExtra("tempTime", 0);
                            if (tempTime >= 3600) {
                                timeView.setText(String.format("%d:%02d:%02d",
                                        tempTime / 3600,
                                        tempTime % 3600 / 60,
                                        tempTime % 60));
                                timeView.setVisibility(View.VISIBLE);
                            } else {
                                timeView.setText(String.format("%02d:%02d",
                                        tempTime % 3600 / 60,
                                        tempTime % 60));
                                timeView.setVisibility(View.VISIBLE);
                            }

                            showSmallWindow();
                            break;
                    }
                }
            }
        }
    }

    /*合成音频*/
    public void mergeAudio() {
        /*开始合成音频*/
        mergedFilePath = AudioMerger.mergeAudioFiles(filePaths, objName);
        // The merge call returns first; then every listed segment path is deleted.
        Log.e(TAG, "录音合成地址: " + mergedFilePath);
        /*删除无用音频*/
        for (int i = 0; i < filePaths.size(); i++) {
            deleteVoiceFile(filePaths.get(i));
        }
    }

    /*删除单个音频*/
    public boolean deleteVoiceFile(String filePath) {
        // Returns true only when the path was an existing regular file and its deletion succeeded;
        // directories and missing paths give false.
        boolean flag = false;
        File file = new File(filePath);
        // 路径为文件且不为空则进行删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e(TAG, "deleteVoiceFile: 删除单个文件" + filePath + "成功！");
                flag = true;
            } else {
                Log.e(TAG, "删除单个文件" + filePath + "失败！");
            }
        } else {
            Log.e(TAG, "删除单个文件失败：" + filePath + "不存在！");
        }
        return flag;
    }

    /*弹出提示框*/
    public void showTimeRemainingDialog() {
        // The dialog is built from the service context, so it takes the system-alert window type,
        // set before show().
        AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_time_remaining, null);
        final TextView time = (TextView) dialog.findViewById(R.id.time);

        final View cancel = dialog.findViewById(R.id.cancel);

        customBuilder.setView(dialog);

        final AlertDialog customDialog = customBuilder.create();

        customDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // keepRecording arms the stop at the later point. Cancelling the countdown here
                // works because both countdown fields are assigned before this method returns,
                // ahead of any click.
                keepRecording=true;

                countdown=5;
                countdownTask.cancel();
                countdownTimer.cancel();
            }
        });
        customDialog.show();

        // Width and height are changed after show(), once the dialog's window exists: 80 px
        // narrower than the screen, with the height wrapping its content.
        WindowManager.LayoutParams layoutParams = customDialog.getWindow().getAttributes();
        layoutParams.width = DeviceUtils.getScreenWidth() - 80;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        customDialog.getWindow().setAttributes(layoutParams);


        customDialog.setCanceledOnTouchOutside(false);

        final Handler countdownHandler = new Handler(Looper.getMainLooper());

        // Each tick shows the current value and then decrements it, so the text runs from 5s down
        // to 0s over six ticks. The tick that drops it to -1, about five seconds in, broadcasts
        // stopView, closes the dialog and stops recording.
        countdownTask=new TimerTask() {
            @Override
            public void run() {

                countdownHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        Log.e(TAG, "5s倒计时: " + countdown);

                        time.setText(countdown + "s后停止录音");

                        countdown--;

                        if (countdown == -1) {

                            Intent intent = new Intent("com.record.stopView");
                            sendBroadcast(intent);

                            customDialog.dismiss();
                            countdown = 5;
                            countdownTask.cancel();
                            countdownTimer.cancel();
                            stopRecord();

                        }
                    }
                });

            }
        };
        countdownTimer= new Timer();
        countdownTimer.schedule(countdownTask,0,1000);


    }
}
