/*
 * Runs the launch screen: it gets read-storage permission, asks the server for version info, and
 * then either updates the app or moves on into it. If the server reports a newer version and marks
 * the update as forced, the user is offered an update. The APK is then downloaded on a background
 * thread, with progress passed through progressHandler to a ProgressDialog. The package name and
 * signatures are checked before the system installer opens. In every other case showSplashAndEnter
 * waits, playing a bundled video on the first launch of each version name, and then opens the
 * guide, login or home screen from saved preferences.
 */
package com.mitenor.teacher.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.home.CheckVersionBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.activity.login.GuideActivity;
import com.mitenor.teacher.ui.activity.login.LoginActivity;
import com.mitenor.teacher.ui.widget.CustomVideoView;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.SystemUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class LauncherActivity extends BaseActivity {
	private static final int PERMISSION_REQUEST_CODE = 1; //权限请求code
	/**
	 * Static, set from the version response in checkVersion and read by downloadTask when it opens
	 * the connection.
	 */
	private static String downloadUrl;//升级地址
	private ProgressDialog progressDialog; //更新进度条
	private static final int MSG_PROGRESS = 1;//信息号
	private static final int MSG_DOWNLOAD_FINISHED = 2;//下载信息
	private static final String downloadDir = Environment.getExternalStorageDirectory() + "/teacher/update/";//下载保存路径
	/**
	 * Fixed file name, so each download overwrites the previous APK in the same folder.
	 */
	private static final String apkPath = downloadDir + "mitenor.apk";//下载文件
	/**
	 * Running byte total, written by the download thread and read on the main thread by
	 * progressHandler as the bar position.
	 */
	private int downloadedBytes;
	private String latestVersion;
	private int currentVersionCode;
	private boolean downloadCancelled = false;
	protected final static String TAG = LauncherActivity.class.getSimpleName();
	private CustomVideoView videoView;
	private final int bootState = 1;
	private boolean forceUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_launch);
		// 如果使用默认推送,调用该方法
		PushManager.getInstance().initialize(UIUtils.getContext());
		MobclickAgent.setCatchUncaughtExceptions(true);
		// Clears the "which_radio" preference on every launch.
		resetRadioPreference();
		videoView = (CustomVideoView)findViewById(R.id.videoView);
	}
	/**6.0权限验证
	 * 校验是否已具有读取存储权限
	 */
	public void checkStoragePermission() {
		// If permission is already held, the version check starts at once; otherwise it continues
		// in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					this,
					new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
					PERMISSION_REQUEST_CODE);
		} else {
			checkVersion();
		}
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		checkStoragePermission();
	}

	private void resetRadioPreference() {
		SharedPrefsUtil.putValue("which_radio", "");
	}

	/**
	 * 检查版本
	 */
	private void checkVersion() {
		GsonRequest<CheckVersionBean> checkVersionrequest = new GsonRequest<CheckVersionBean>(
				HttpKit.getCheckVersion,CheckVersionBean.class, "", new Listener<CheckVersionBean>() {
			@Override
			public void onResponse(CheckVersionBean response) {
				LogUtils.log("response+++++", (response.getData() == null)
						+ "" + response.getStatus());

				// Any status other than exactly "SUCCESS", including null or empty, skips update
				// handling and goes straight to the splash.
				if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
					Toast.makeText(LauncherActivity.this, "", Toast.LENGTH_SHORT).show();
					showSplashAndEnter();
				}
				else {
					forceUpdate = response.getData().isRelease_force();
					latestVersion = response.getData().getVersion_ode();
					downloadUrl = response.getData().getRelease_url();
					LogUtils.log("isUpdate+nowVersion+++++", forceUpdate + latestVersion);
					try {
						// If the lookup throws, currentVersionCode keeps its default of 0, so any
						// positive server version counts as newer.
						currentVersionCode = SystemUtils.getVersionCode(LauncherActivity.this);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Both conditions must hold: installed code 5 with server "6" and force true
					// shows the dialog, while force false goes to the splash. A non-numeric
					// version string makes parseInt throw NumberFormatException.
					if (currentVersionCode < Integer.parseInt(latestVersion)&&forceUpdate) {//当前版本号小于最新版本号
						showUpdateDialog();//弹出升级窗口
					}else{
						showSplashAndEnter();
					}
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure still lets the user into the app after the error toast.
				Toast.makeText(LauncherActivity.this, NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
				showSplashAndEnter();
			}
		});
		mQueue.add(checkVersionrequest);
	}
	/**
	 * 升级对话框
	 *
	 */
	private void showUpdateDialog() {
		final HourDialog dialog = new HourDialog(LauncherActivity.this, 1, "确定", "取消");
		dialog.setTitle("温馨提示");
		dialog.setMessage("不是最新版本,请您更新");
		dialog.setOkListener("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming dismisses the dialog and starts the download.
				dialog.dismiss();
				startDownload();//开始下载文件
			}
		});
	}

	/**
	 * 开始下载文件
	 */
	private void startDownload() {
		progressDialog = new ProgressDialog(LauncherActivity.this, R.style.Theme_AppCompat_Light_Dialog);
		// Because back cannot close it, the dialog is closed only by MSG_DOWNLOAD_FINISHED or
		// onDownloadFailed.
		progressDialog.setCancelable(false);//设置进度条不可以取消
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//以横向水平进度条方式
		progressDialog.setMessage("正在下载更新");
		progressDialog.show();
		progressDialog.setProgress(0);
		startDownloadThread();
	}

	/**
	 * 开新线程进行下载。
	 */
	private void startDownloadThread() {
		// Network I/O runs off the main thread; results come back through progressHandler and
		// runOnUiThread.
		new Thread(downloadTask).start();
	}

	private void onDownloadFailed() {
		// Called from the download thread, so the dialog and toast work is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(LauncherActivity.this, "下载失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 下载任务
	 */
	private Runnable downloadTask = new Runnable() {

		@Override
		public void run() {
			URL url;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				System.err.println("进入下载线程");
				url = new URL(downloadUrl);
				conn = (HttpURLConnection) url.openConnection();
				// Only the connect step has a 6-second limit; reads have no timeout set here.
				conn.setConnectTimeout(6000);
				conn.connect();
				// Any status other than 200 ends the download: the dialog closes with a toast.
				if (conn.getResponseCode() != 200) {
					onDownloadFailed();
					return;
				}
				// getContentLength gives -1 when the server sends no length, and that value
				// becomes the bar maximum.
				int fileSize = conn.getContentLength();
				progressDialog.setMax(fileSize);//设置进度条的最大值	

				if (Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED)) {
					File dir = new File(downloadDir);
					if (dir.exists() == false) {
						dir.mkdirs();
					}
					File file = new File(apkPath);
					//下载
					is = conn.getInputStream();
					fos = new FileOutputStream(file);
					byte[] b = new byte[1024];
					int c = -1;
					// Reads 1 KB chunks until end of stream. For a 3,145,728-byte file, after
					// 1,572,864 bytes the label reads "1.50M/3.00M". Each chunk sends
					// MSG_PROGRESS; a read of -1 sends MSG_DOWNLOAD_FINISHED and leaves the loop.
					while (!downloadCancelled) {
						if ((c = is.read(b)) != -1) {
							fos.write(b, 0, c);
							downloadedBytes += c;
							// Bytes divided by 1024 twice give megabytes for the "%.2fM" label.
							float totalM = conn.getContentLength()*1f/1024f/1024f;
							float m = downloadedBytes*1f/1024f/1024f;
							progressDialog.setProgressNumberFormat(String.format
									("%.2fM/%.2fM",m,totalM));
							progressHandler.sendEmptyMessage(MSG_PROGRESS);//信息赋值 请求更新数据
						} else {
							progressHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISHED);
							break;
						}
					}
				} else {
					// When external storage is not mounted, nothing is written and the thread ends
					// after this toast.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LauncherActivity.this,"sd卡不可用",Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				onDownloadFailed();
			} catch (IOException e) {
				e.printStackTrace();
				onDownloadFailed();
			} finally {
				// Runs on every exit path, including the early return for a non-200 status, so
				// open streams are closed.
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	};
	//信息管理
	private Handler progressHandler = new Handler(){
		// The Handler is built while the activity is constructed on the main thread, so these
		// messages are handled on the main thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PROGRESS:
					progressDialog.setProgress(downloadedBytes);					
					break;
				case MSG_DOWNLOAD_FINISHED:
					if(progressDialog != null){
						progressDialog.dismiss();						
					}
					// Install starts only after the end-of-stream message, so the file is complete
					// when verified.
					installApk();
					break;
				default:
					break;
			}
		};
	};

	/**
	 * 下载完成后，安装文件
	 */
	private void installApk() {
		File file = new File(apkPath);
		// If the file is missing, nothing happens and the launcher stays on screen.
		if (file.exists()) {
			// A package that fails the identity check is deleted rather than handed to the
			// installer.
			if (!isSignedAsThisApp(file)) {
				file.delete();
				Toast.makeText(LauncherActivity.this, "更新包校验失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(i);
			// Ends this process right after launching the installer, so the old version is not
			// left running.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean isSignedAsThisApp(File file) {
		PackageManager pm = getPackageManager();
		// Reads the APK's own package info. It counts as a mismatch if the file cannot be parsed,
		// names a different package or carries no signatures.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
				|| archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			// Compares the two signature arrays as sets, so order does not matter; they match only
			// if both hold the same signatures.
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * 根据标识判断进入哪一个Activity
	 */
	public void showSplashAndEnter() {
			// The stored "verisionName" key holds the last version seen. On a new version name it
			// is updated, the welcome video plays and entry waits 12 seconds; otherwise the wait
			// is 1 second.
			if(getVersionName(this).equals(SharedPrefsUtil.getValue("verisionName", ""))){
				delayedEnter(1000);
			}else{
				SharedPrefsUtil.putValue("verisionName", getVersionName(this));
				//使用自定义videoview播放时间
				playSplashVideo();
				delayedEnter(12000);
			}
	}

	/**
	 * Sleeps on its own thread so the main thread stays free for the video. Then it picks the next
	 * screen: the guide if the "guide_one" flag in the "data" store is unset, otherwise login with
	 * no saved token or home with one. It calls finish so the launcher leaves the back stack.
	 */
	public void delayedEnter(final int delayMillis){
		new Thread(){

			@Override
			public void run() {
				try {
					Thread.sleep(delayMillis);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

					if ("guide_one".equals(SharedPrefsUtil.getValue("guide_one", null, "data"))) {
						if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
							startActivity(new Intent(LauncherActivity.this,LoginActivity.class));
						} else {
							startActivity(new Intent(LauncherActivity.this,HomeActivity.class));
						}
					} else {
						startActivity(new Intent(LauncherActivity.this,GuideActivity.class));
					}
					finish();
			}
		}.start();
	}
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// A result for request code 1 goes straight to splash and routing.
			case 1:
					showSplashAndEnter();
				break;
		}
	}

	/**
	 * 获取当前版本名称
	 */
	public String getVersionName(Context context) {
		// Stays null if the package lookup throws, and is returned as null.
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}


	/**
	 * 播放splash视频
	 */
	private void playSplashVideo() {
		try {
			// Blocks the calling thread for 500 ms before the video view is shown.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		videoView.setVisibility(View.VISIBLE);
		// An android.resource URI that points at the raw welcome video inside this package.
		String uriStr = "android.resource://" + getPackageName() + "/" +R.raw.welcome;
		Uri uri = Uri.parse(uriStr);
		videoView.setVideoURI(uri);
		videoView.start();
		// On prepare, playback is started and looping turned off, so the video plays once.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.start();
				mediaPlayer.setLooping(false);
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {

			}
		});
	}
	/**6.0权限验证
	 * 监听权限请求回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[],
										   int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0]
						== PackageManager.PERMISSION_GRANTED) {
					// Permission Granted
					//校验成功 开始检查更新
					checkVersion();
				} else {
					Toast.makeText(this, "请您重新启动并授权！", Toast.LENGTH_SHORT).show();
					Log.e(TAG, "onRequestPermissionsResult: =====>");
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
