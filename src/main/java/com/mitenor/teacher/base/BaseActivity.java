/*
 * Base class for the app's activities: it keeps a static list of started activities and a pointer
 * to the resumed one, and gives each activity its own Volley queue and an overlay progress bar.
 * The order in onCreate matters: the queue and bar are built first, then the subclass's initView
 * (which is expected to set rootView and leftBack), then initData. onStart attaches the bar to
 * rootView, wires leftBack and registers the activity. onPause detaches the bar, onStop cancels
 * pending requests and onDestroy stops the queue and unregisters the activity. The static
 * finishAll methods, getCurrentActivity and hasActivity read that shared list.
 */
package com.mitenor.teacher.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.teacher.network.CancelAllFilter;
import com.mitenor.teacher.ui.widget.ProgressBarCreator;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements ProgressController {
	/**
	 * Entries are added in onStart and removed in onDestroy, so order is the order in which live
	 * activities were first started; the static methods lock on it and work on copies.
	 */
	private static final List<BaseActivity> activityStack = new LinkedList<BaseActivity>();//存放打开的Activity
	private static BaseActivity foregroundActivity = null;
	public RequestQueue mQueue;
	public Gson gson = new Gson();
	public ProgressBar progress_dialog;
	public ViewGroup rootView;
	public InputMethodManager inputMethodManager;
	public View leftBack;
	protected abstract void initView();//初始化view之前数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, which is why it precedes initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs before initView so subclasses can already use mQueue and progress_dialog when
		// building their views.
		initQueueAndProgress();
		initView();

		initData(savedInstanceState);
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	@Override
	protected void onStart(){
		// progress_dialog is created in onCreate, so it is non-null here; it is added only when
		// detached, since a view that already has a parent cannot be added again.
		ViewParent parent = progress_dialog.getParent();
		if(rootView!=null){
			if (parent == null)
				rootView.addView(progress_dialog);
		}
		
		if(leftBack!=null){
		  leftBack.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		  });
		}
		// onStart runs each time the activity becomes visible, so the check keeps one entry per
		// activity.
		if(!activityStack.contains(this)){
			activityStack.add(this);//保存创建后的Activity
		}
		super.onStart();
	}
	
	@Override
	protected void onResume(){
		/*获取最前端Activity*/
		foregroundActivity = BaseActivity.this;
		/*友盟统计*/
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		foregroundActivity = null;
		if(rootView!=null)
			rootView.removeView(progress_dialog);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onStop(){
		if(foregroundActivity == this)
			foregroundActivity = null;
		// CancelAllFilter cancels every request still in the queue, so no response reaches a
		// stopped activity.
		if(mQueue!=null)
			mQueue.cancelAll(new CancelAllFilter());
		super.onStop();
		onTrimMemory(TRIM_MEMORY_RUNNING_MODERATE);
	}
	
	@Override
	protected void onDestroy() {
		activityStack.remove(this);
		if(foregroundActivity == this)
			foregroundActivity = null;
		// The queue belongs to this activity and is not reused after destruction.
		if(mQueue!=null)
		  mQueue.stop();
		ViewParent parent = progress_dialog.getParent();
		if(rootView!=null){
			if (parent != null)
				rootView.removeView(progress_dialog);
		}
		unegister();
		super.onDestroy();
	}
	/**
	 * Empty hook called from onDestroy before super; subclasses override it to release their own
	 * registrations.
	 */
	public void unegister(){
		
	}
	protected void initQueueAndProgress(){
		// The null checks make this a no-op on repeat calls, keeping any existing queue and bar.
		if(mQueue == null){
			 mQueue = Volley.newRequestQueue(UIUtils.getContext());
        }
        if(progress_dialog==null){
        	ProgressBarCreator progressBarCreator =new ProgressBarCreator(this);
        	progress_dialog = progressBarCreator.createProgressBar();
			// The bar stays attached and showProgress and hideProgress only switch its visibility.
			progress_dialog.setVisibility(View.INVISIBLE);
        }
	}

	
	/**
	 * 在initView()之后初始化实例变量和设置监听器以及启动网络请求
	 */
	protected void initData(Bundle savedInstanceState) {
	}

	/*==========================  Activity的管理  =======================================*/
	public static void finishAll() {
		MobclickAgent.onKillProcess(UIUtils.getContext());
		List<BaseActivity>copy;
		synchronized (activityStack) {
			// finish() on each activity leads to onDestroy removing it from the list, so the loop
			// works on a copy taken under the lock.
			copy = new ArrayList<BaseActivity>(activityStack);
		}
		for (BaseActivity baseActivity : copy) {
			baseActivity.finish();
		}
	}
	
	public static void finishAll(BaseActivity except){
        List<BaseActivity> copy;
        synchronized (activityStack) {
            copy = new ArrayList<BaseActivity>(activityStack);
        }
        LogUtils.d("LG", activityStack.toString());
        for (BaseActivity entry : copy) {
            // Compared by identity; passing null finishes every tracked activity.
            if (entry != except) {
                entry.finish();
            }
        }
    }

	public static boolean hasActivity() {
		return activityStack.size() > 0;
	}

	public static BaseActivity getForegroundActivity() {
		return foregroundActivity;
	}

	public static BaseActivity getCurrentActivity(){
		List<BaseActivity>copy;
		synchronized (activityStack) {
			copy = new ArrayList<BaseActivity>(activityStack);
		}
		// Returns the last entry, the most recently first-started live activity, or null when none
		// is tracked.
		return copy.size() > 0 ? copy.get(copy.size()-1) : null;
	}
	
	/** 退出应用程序 */
    public void exitApp() {
    	finishAll();
    }
    
	@Override
	public void openSoftInputMethod(View v) {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	@Override
	public void closeSoftInputMethod(View v) {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	@Override
	public void showProgress(){
		progress_dialog.setVisibility(View.VISIBLE);	
	}
	
	@Override
	public void hideProgress(){
		progress_dialog.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hides the bar on the first back press only, then still hands the key to the default
		// handling so back navigation continues.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(progress_dialog!=null)
				progress_dialog.setVisibility(View.INVISIBLE);
		}
		return super.onKeyDown(keyCode, event);
	}
	public DisplayImageOptions getSimpleOptions(int res,Bitmap.Config type) {
		  // The same resource res is shown while loading, for an empty URI and on failure.
		  DisplayImageOptions options = new DisplayImageOptions.Builder()
		  .showImageOnLoading(res) 
		  .showImageForEmptyUri(res) 
		  .showImageOnFail(res) 
		  .cacheInMemory(true) 
		  .cacheOnDisk(true)
		  .imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
		  .bitmapConfig(type)
		  .build(); 
		
		  return options; 
	}
}
