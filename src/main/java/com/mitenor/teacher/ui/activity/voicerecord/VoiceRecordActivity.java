/*
 * Drives a recording held by RecordService from a single screen, using a small state machine of
 * idle, recording and paused. Buttons and the back key move between states and send the matching
 * "com.record.*" broadcasts. The screen counts elapsed seconds itself on a main-looper handler.
 * Finishing sets waitingData and sends "com.record.ok". Only the service's "com.record.getData"
 * reply then resets the screen and either opens the recording list or closes the page. While that
 * reply is awaited, clicks and back are ignored.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.Manifest;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.DateUtils2;

/**
 * 上门课课后录音
 * The recorder itself lives in RecordService, driven by the "com.record.*" broadcasts. This screen
 * only keeps its own running time, and hands the merged files on to MyRecordActivity.
 */
public class VoiceRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VoiceRecordActivity";

    /**
     * The state starts at STATE_IDLE and returns to it once the service reports the merged data.
     * Pause, or the service's "com.record.stopView", moves it to STATE_PAUSED. Start or resume
     * moves it to STATE_RECORDING, which is the only state in which tickTask runs.
     */
    private static final int STATE_IDLE = 0; // 未开始
    private static final int STATE_RECORDING = 1; // 录音中
    private static final int STATE_PAUSED = 2; // 已暂停

    /**
     * Set by MyRecordActivity once the recording is uploaded; read in onResume, where this screen
     * then closes as well.
     */
    public static boolean ifClear = false;

    @ViewInject(R.id.iv_back)
    private View backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView; // 上课对象
    @ViewInject(R.id.tv_course_time)
    private TextView courseTimeView; // 上课日期和时间段
    @ViewInject(R.id.tv_record_time)
    private TextView recordTimeView; // 已录时长
    @ViewInject(R.id.tv_record_state)
    private TextView stateView;
    @ViewInject(R.id.bt_record)
    private Button recordButton; // 开始 / 暂停 / 继续
    @ViewInject(R.id.bt_finish)
    private Button finishButton; // 完成，进入录音列表

    private String objName;
    private String coursePlanId;
    private String dateTime; // MM-dd
    private String dateTimeSecondary; // yyyy-MM-dd
    private String courseTime; // HH:mm--HH:mm
    /**
     * Read with -1 as the default when the extra is absent, and passed on unchanged to the service
     * as "differenceTime" and to the list as "differenceTime1".
     */
    private long differenceTime;
    /**
     * Comes from the intent, but is replaced with the current minute when recording starts from
     * idle. Resuming after a pause keeps the first value.
     */
    private String startRecordTime;

    private int state = STATE_IDLE;
    /**
     * Counted by this screen's own tick, not read back from the service. The only exception is a
     * return from the small window, where "record_total_time" seeds it.
     */
    private int totalSeconds = 0;
    // true while waiting for "com.record.getData" after "com.record.ok" on the way out
    private boolean exiting;
    /**
     * Set by finishRecord and cleared only by a matching "com.record.getData". While it is true,
     * both buttons and the back key do nothing, so a second "com.record.ok" cannot be sent.
     */
    private boolean waitingData;

    private Handler timeHandler = new Handler(Looper.getMainLooper());
    /**
     * Adds one second, redraws, and posts itself again 1000 ms later, so it keeps running until
     * removeCallbacks is called. A second post without a removal would start a parallel chain that
     * counts two seconds per second.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            totalSeconds++;
            showTime();
            timeHandler.postDelayed(this, 1000);
        }
    };
    private RecordReceiver receiver;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_voice_record);
        ViewUtils.inject(this);
        // rootView is not declared here, so it is inherited from BaseActivity and set to the
        // parent of the layout's rl_root.
        rootView = (ViewGroup) findViewById(R.id.rl_root).getParent();

        Intent intent = getIntent();
        objName = intent.getStringExtra("objName");
        coursePlanId = intent.getStringExtra("coursePlanId");
        dateTime = intent.getStringExtra("dateTime");
        dateTimeSecondary = intent.getStringExtra("dateTime1");
        courseTime = intent.getStringExtra("courseTime");
        differenceTime = intent.getLongExtra("differenceTime", -1);
        startRecordTime = intent.getStringExtra("startRecordTime");

        titleView.setText(objName);
        courseTimeView.setText((dateTime == null ? "" : dateTime) + " " + (courseTime == null ? "" : courseTime));

        backView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        // The receiver is registered before the service is started or the tick resumes, so any
        // "com.record.stopView" or "com.record.getData" sent from then on reaches this screen.
        initReceiver();

        if (intent.getBooleanExtra("flag", false)) {
            // 从悬浮小窗返回：服务仍在录音，接着它的总时长计时
            totalSeconds = intent.getIntExtra("record_total_time", 0);
            state = STATE_RECORDING;
            // No removeCallbacks is needed here because this is the first post of the tick on a
            // freshly created screen.
            timeHandler.postDelayed(tickTask, 1000);
        } else {
            // A fresh entry only starts the service with the lesson extras. Actual capture begins
            // when the record button sends "com.record.start".
            startService(buildServiceIntent());
        }
        showTime();
        showState();
    }

    private Intent buildServiceIntent() {
        Intent intent = new Intent(this, RecordService.class);
        intent.putExtra("objName", objName);
        intent.putExtra("dateTime", dateTime);
        intent.putExtra("dateTime1", dateTimeSecondary);
        intent.putExtra("courseTime", courseTime);
        intent.putExtra("coursePlanId", coursePlanId);
        intent.putExtra("differenceTime", differenceTime);
        intent.putExtra("startRecordTime", startRecordTime);
        return intent;
    }

    private void initReceiver() {
        receiver = new RecordReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.record.stopView");
        filter.addAction("com.record.getData");
        // 与 RecordService 相同：API 33 起注明只收本应用的广播，之前用本应用的签名权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Manifest.permission.RECORD, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.bt_record:
                // While waitingData is true the record button does nothing until the service
                // answers, so the state cannot change under a pending merge.
                if (waitingData) {
                    break;
                }
                if (state == STATE_RECORDING) {
                    pauseRecord();
                } else {
                    startRecord();
                }
                break;
            case R.id.bt_finish:
                if (waitingData) {
                    break;
                }
                // In idle nothing is in progress, so there is nothing to merge. Recording and
                // paused states both go through finishRecord, which waits for the service.
                if (state == STATE_IDLE) {
                    // 本次没有录音，直接看已有的录音
                    openRecordList();
                } else {
                    // 合成后服务发回 com.record.getData，再进入列表
                    finishRecord("0");
                }
                break;
        }
    }

    private void startRecord() {
        // Only a start from idle stamps startRecordTime. A resume from STATE_PAUSED leaves the
        // first stamp in place.
        if (state == STATE_IDLE) {
            startRecordTime = DateUtils2.getNowDateMinute();
        }
        sendBroadcast(new Intent("com.record.start"));
        state = STATE_RECORDING;
        // Clears any pending tick before posting, so pressing start again never leaves two tick
        // chains running.
        timeHandler.removeCallbacks(tickTask);
        timeHandler.postDelayed(tickTask, 1000);
        showState();
    }

    private void pauseRecord() {
        sendBroadcast(new Intent("com.record.stop"));
        state = STATE_PAUSED;
        timeHandler.removeCallbacks(tickTask);
        showState();
    }

    /**
     * 结束本次录音：录音中先停下，再让服务合成片段
     *
     * @param ifExit "0" 完成后进入录音列表, "1" 退出本页
     */
    private void finishRecord(String ifExit) {
        // "com.record.stop" is sent only while recording. From STATE_PAUSED the service has
        // already been stopped by pauseRecord or by its own stopView.
        if (state == STATE_RECORDING) {
            sendBroadcast(new Intent("com.record.stop"));
        }
        timeHandler.removeCallbacks(tickTask);
        // Stored so the "com.record.getData" handler knows whether to finish this page ("1") or
        // open the list (anything else).
        exiting = "1".equals(ifExit);
        waitingData = true;
        Intent intent = new Intent("com.record.ok");
        intent.putExtra("ifExit", ifExit);
        sendBroadcast(intent);
        stateView.setText("正在保存录音…");
    }

    private void openRecordList() {
        Intent intent = new Intent(this, MyRecordActivity.class);
        intent.putExtra("objName", objName);
        intent.putExtra("coursePlanId", coursePlanId);
        intent.putExtra("dateTime1", dateTimeSecondary);
        intent.putExtra("courseTime", courseTime);
        intent.putExtra("startRecordTime", startRecordTime);
        intent.putExtra("differenceTime1", differenceTime);
        // After the list, onResume checks ifClear to decide whether this page closes too.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ifClear is reset before finishing, so the next instance of this screen does not close
        // itself immediately.
        if (ifClear) {
            // 录音已上传，回到原界面
            ifClear = false;
            stopService(new Intent(this, RecordService.class));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (waitingData) {
            return;
        }
        // Recording leaves the service running behind a small window. Paused merges what was
        // recorded and waits. Idle stops the service, since nothing has been recorded.
        if (state == STATE_RECORDING) {
            // 录音中离开：服务继续录音，悬浮小窗显示时长，点小窗回到本页
            Intent intent = new Intent("com.record.show.samllwindow");
            // tempTime hands the current count to the small window. When the user taps back into
            // this page, initView restores the count from "record_total_time" when "flag" is set.
            intent.putExtra("tempTime", totalSeconds);
            sendBroadcast(intent);
            timeHandler.removeCallbacks(tickTask);
            super.onBackPressed();
        } else if (state == STATE_PAUSED) {
            // 已暂停：合成已录的片段后退出
            finishRecord("1");
        } else {
            // In idle there are no pieces to merge, so the service is stopped before leaving.
            stopService(new Intent(this, RecordService.class));
            super.onBackPressed();
        }
    }

    private void showTime() {
        // From one hour up the format is h:mm:ss, so 3725 s shows "1:02:05". Below one hour the %
        // 3600 has no effect, so 125 s shows "02:05".
        if (totalSeconds >= 3600) {
            recordTimeView.setText(String.format("%d:%02d:%02d",
                    totalSeconds / 3600,
                    totalSeconds % 3600 / 60,
                    totalSeconds % 60));
        } else {
            recordTimeView.setText(String.format("%02d:%02d",
                    totalSeconds % 3600 / 60,
                    totalSeconds % 60));
        }
    }

    private void showState() {
        switch (state) {
            case STATE_RECORDING:
                recordButton.setText("暂停");
                stateView.setText("录音中");
                break;
            case STATE_PAUSED:
                recordButton.setText("继续录音");
                stateView.setText("已暂停");
                break;
            default:
                recordButton.setText("开始录音");
                stateView.setText("点击开始录音");
                break;
        }
    }

    @Override
    public void unegister() {
        // Overrides the BaseActivity hook of this name. It stops the tick and unregisters the
        // receiver. Nulling the receiver makes a second call skip unregisterReceiver.
        timeHandler.removeCallbacks(tickTask);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class RecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "onReceive: " + action);
            if ("com.record.stopView".equals(action)) {
                // 服务到时自动停止了录音
                if (state == STATE_RECORDING) {
                    state = STATE_PAUSED;
                    timeHandler.removeCallbacks(tickTask);
                    showState();
                }
            } else if ("com.record.getData".equals(action)) {
                // A "com.record.getData" that arrives without a pending finishRecord is ignored,
                // so it can neither reset the count nor open the list.
                if (!waitingData) {
                    return;
                }
                // 服务已合成片段并清零，本次录音结束
                waitingData = false;
                // The service has cleared its pieces, so the count and state go back to a fresh
                // idle screen before the list opens or the page closes.
                state = STATE_IDLE;
                totalSeconds = 0;
                showTime();
                showState();
                if (exiting) {
                    stopService(new Intent(VoiceRecordActivity.this, RecordService.class));
                    finish();
                } else {
                    openRecordList();
                }
            }
        }
    }
}
