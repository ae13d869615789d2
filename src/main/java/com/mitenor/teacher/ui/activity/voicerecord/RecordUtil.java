/*
 * Shows a small draggable overlay window with a running elapsed-time counter, and lists the
 * entries of a directory as absolute paths. showFloatBox keeps the context, window manager and
 * inflated view in static fields, builds the overlay layout parameters, attaches a touch listener
 * that moves the window and adds the view. It then calls startTimer, whose background ticks are
 * posted to the main looper to update the time text. Because this state is static, a later
 * showFloatBox call replaces the stored view and restarts the counter from zero.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecordUtil {
	private static final String TAG = "RecordUtil";
	/**
	 * Kept static so the touch listener can call updateViewLayout on the same window manager and
	 * view.
	 */
	private static WindowManager windowManager;
	private static View floatView;
	private static Context context;
	private static Timer timer;
	/**
	 * Seconds since the last startTimer call; it is changed only inside runnables posted to the
	 * main thread.
	 */
	private static long elapsedSeconds;
	/**
	 * 判断当前是否正在录制状态
	 */
	public static boolean isRecording = false;
	/**
	 * 音频存放的基础目录
	 */
	public static final String RECORD_BASE_URL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audio_youwin/";
	/**
	 * 录制的音频片段目录
	 */
	public static final String RECORD_PIECE_URL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audio_youwin_piece/";
	
	private static Boolean started = false;
	/**
	 * 显示一个小窗口,用来提示用户正在录制
	 * @param ctx context对象
	 * @param bundle 未使用
	 */
	public static void showFB(Context ctx, Bundle bundle) {
		//弹出一个小框提示用户正在录制音频
		showFloatBox(ctx, bundle);
	}
	/**
	 * 显示一个小窗口,用来提示用户正在录制,并开始计时
	 * @param ctx context对象
	 * @param bundle 未使用
	 */
	public static void showFloatBox(Context ctx, Bundle bundle) {
		context = ctx;
		windowManager = (WindowManager) ctx.getSystemService("window");
		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// API 19 to 23 use TYPE_TOAST and every other level uses TYPE_PHONE.
		layoutParams.type = (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 24) ? WindowManager.LayoutParams.TYPE_TOAST :
				WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// Integer screen fractions: a 1080 px wide screen gives 308 (1080 / 3.5 = 308.57,
		// truncated) by 360.
		layoutParams.width = (int) (DeviceUtils.getScreenWidth() / 3.5);
		layoutParams.height = DeviceUtils.getScreenWidth() / 3;
		layoutParams.gravity = Gravity.NO_GRAVITY;
		layoutParams.x = DeviceUtils.getScreenWidth();
		layoutParams.y = 0;
		floatView = LayoutInflater.from(ctx).inflate(R.layout.small_window, null);
		// One listener instance handles every gesture, so its fields carry over between touch
		// events.
		floatView.setOnTouchListener(new View.OnTouchListener() {
			float downX;
			float downY;
			int startX;
			int startY;
			int moved = 0;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int actionMasked = event.getAction();
				float currentX = event.getX();
				float currentY = event.getY();
				
				// The start position is captured only while moved is 0, so the tap test below
				// measures from where the gesture began.
				if (moved == 0) {
					startX = layoutParams.x;
					startY = layoutParams.y;
				}
				
				if (actionMasked == MotionEvent.ACTION_DOWN) {
					downX = currentX;
					downY = currentY;
				} else if (actionMasked == MotionEvent.ACTION_MOVE) {
					// The cast applies before the division: a 10.7 px delta becomes 10, then 3 px
					// of window movement.
					layoutParams.x += (int) (currentX - downX) / 3;
					layoutParams.y += (int) (currentY - downY) / 3;
					moved = 1;
					if (floatView != null) {
						windowManager.updateViewLayout(floatView, layoutParams);
					}
				} else if (actionMasked == MotionEvent.ACTION_UP) {
					int endX = layoutParams.x;
					int endY = layoutParams.y;
					// 位移很小时视为点击
					if (Math.abs(startX - endX) <= 20 && Math.abs(startY - endY) <= 20) {
						showToast();
					} else {
						moved = 0;
					}
				}
				
				// Consuming every event keeps the MOVE and UP events coming to this listener.
				return true;
			}
		});
		windowManager.addView(floatView, layoutParams);
		TextView textView = (TextView) floatView.findViewById(R.id.tv_time);
		startTimer(textView);
		ImageView imageView = (ImageView) floatView.findViewById(R.id.rc_voip_media_type);
	}
	
	private static void showToast() {
		Toast.makeText(context, "asdfasdfasdf", Toast.LENGTH_SHORT).show();
	}
	
	private static void startTimer(final TextView textView) {
		// Timer runs its tasks on a background thread, so each tick is posted to the main looper
		// before the TextView is touched.
		final Handler handler = new Handler(Looper.getMainLooper());
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						elapsedSeconds++;
						// At 3725 s this shows "1:02:05"; at 75 s the short form gives "01:15".
						if (elapsedSeconds >= 60 * 60) {
							String str = String.format("%d:%02d:%02d", elapsedSeconds / 3600, elapsedSeconds % 3600 / 60, elapsedSeconds % 60);
							textView.setText(str);
							textView.setVisibility(View.VISIBLE);
						} else {
							String str = String.format("%02d:%02d", elapsedSeconds % 3600 / 60, elapsedSeconds % 60);
							textView.setText(str);
							textView.setVisibility(View.VISIBLE);
						}
					}
					
				});
			}
		};
		// Cancelling the old timer leaves only one task incrementing the shared counter.
		if (timer != null) {
			timer.cancel();
		}
		elapsedSeconds = 0;
		timer = new Timer();
		// Zero delay, so "00:01" appears at once and then updates every second.
		timer.schedule(task, 0, 1000);
	}
	/**
	 * 把指定目录下的文件提取出来
	 * @param filePath 文件所在的目录
	 * @return 目录下文件的路径集合
	 */
	public static List<String> getVideoFromLocal(String filePath) {
		// Returns null when listFiles fails (missing path or not a directory) and an empty list
		// for an empty directory; subdirectories are listed too.
		List<String> videoList = null;
		File parents = new File(filePath);
		//目录下的文件和文件夹数组
		File[] files = parents.listFiles();
		if (files == null) {
			Log.e("error", "空目录");
		} else {
			videoList = new ArrayList<>();
			for (int i = 0; i < files.length; i++) {
				videoList.add(files[i].getAbsolutePath());
			}
			Log.e(TAG, "getVideoFromLocal:查找到的文件数量" + videoList.size());
		}
		return videoList;
	}
	/**
	 * 从本地查看音频片段文件
	 * @param path 音频片段文件的存放地址
	 * @return 文件列表
	 */
	public static List<String> getPieceFromLocal(String path) {
		// Works the same way as getVideoFromLocal: null when listing fails, otherwise every
		// entry's absolute path.
		List<String> videoList = null;
		File parents = new File(path);
		//目录下的文件和文件夹数组
		File[] files = parents.listFiles();
		if (files == null) {
			Log.e("error", "空目录");
		} else {
			videoList = new ArrayList<>();
			for (int i = 0; i < files.length; i++) {
				videoList.add(files[i].getAbsolutePath());
			}
			Log.e(TAG, "getVideoFromLocal:查找到的文件数量" + videoList.size());
		}
		return videoList;
	}
}
