/*
 * Runs a settings screen: it toggles push notifications, shows and clears the size of the app's
 * external storage folder, opens feedback, about and change-password screens, and logs out.
 * initViews reads the saved switch state, wires the clicks and starts CacheSizeThread. That thread
 * walks the folder and posts the formatted size back through handler. Clearing deletes the folder,
 * recounts it and recreates the image folder. Logout wipes preferences and the home cache, signs
 * out of the community SDK and restarts at the login screen.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.igexin.sdk.PushManager;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.manager.cache.HomeDataCache;
import com.mitenor.teacher.ui.activity.login.LoginActivity;
import com.mitenor.teacher.ui.activity.login.UpdatePassActivity;
import com.mitenor.teacher.ui.widget.SlideSwitch;
import com.mitenor.teacher.utils.FileUtils;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import java.io.File;
import java.math.BigDecimal;

/**
 * 系统设置界面
 */
public class SysEmplace extends BaseActivity implements View.OnClickListener{
	
	private View passLayout;//跳转修改密码界面
	private Button logonButton;//退出登录按钮
	private RelativeLayout feedbackLayout;//用户反馈
	private View aboutLayout;//跳转关于界面
	private View backView;//返回
	private TextView cacheText;
	private SlideSwitch slideSwitch;
	private RelativeLayout cacheLayout;
	/**
	 * Running byte total; calculateCacheSize adds each entry's length to it.
	 */
	private long cacheSize = 0L;//手机缓存大小
	/**
	 * Label text written by calculateCacheSize and read by updateCacheRunnable on the main thread.
	 */
	private String cacheSizeText = "0kb";//手机缓存大小转kb显示
	
	
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_emplace);
		initViews();
		// Assigned after initViews, but the listeners that use it run only on later taps, by which
		// time it is set.
		context = this;
	}
	
	@Override
	protected void initView() {}
	
	//计算指定路径文件夹的大小
	private void calculateCacheSize(File cacheFilePath)throws Exception {   
		  
        // listFiles returns null when the path does not exist or is not a directory; that branch
        // shows 0KB.
        File[] files = cacheFilePath.listFiles();// 读取   
       
        if (files!=null) {
	        for (int i = 0; i < files.length; i++) {
	        	System.out.println(files[i].getAbsolutePath());
	        	System.out.println(files[i].length());
	            cacheSize += files[i].length();   
	            // Directories recurse into the same total. Each nested call also formats and posts
	            // the running sum, so the label updates step by step, and the outermost call posts
	            // last with the full figure.
	            if (files[i].isDirectory()) {
	                // A failure inside one subfolder is swallowed so the walk goes on with the
	                // remaining entries.
	                try {
	                	calculateCacheSize(files[i]);   
	                } catch (Exception e) {   
	                }
	            }   
	        }
	        cacheSizeText = formatSize(cacheSize);
	        LogUtils.d("LG", cacheSizeText+"========="+formatSize(cacheSize));
	        // Posted instead of set directly, because this runs on CacheSizeThread and the view
	        // must be touched on the thread that created handler.
	        handler.post(updateCacheRunnable);
		} else {
			cacheSizeText = "0KB";
			handler.post(updateCacheRunnable);
		}
    }
	
	//将B转KB MB GB TB
	public static String formatSize(double fileS) {   
		// Divides by 1024 per unit and stops at the first unit whose value is at least 1, rounding
		// half-up to two places. 1536 bytes gives kb 1.5 and "1.50KB"; 5242880 bytes gives mb 5
		// and "5.00MB"; under 1024 bytes returns "0K".
		double kb = fileS/1024;
	    if(kb < 1){   
	        return "0K";   
	    }   
	    double mb = kb/1024;   
	    if(mb < 1){   
	         // Built from Double.toString so the rounded digits come from the printed decimal, not
	         // the double's exact binary value.
	         BigDecimal bg = new BigDecimal(Double.toString(kb));
	         return bg.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
	    }
		double gb = mb/1024;  
	    if(gb < 1){   
	         BigDecimal bg = new BigDecimal(Double.toString(mb));
	         return bg.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
	    }
		double tb = gb/1024;   
	    if(tb < 1){   
	         BigDecimal bg = new BigDecimal(Double.toString(gb));
	         return bg.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	    }else{
	        BigDecimal bg = new BigDecimal(tb);
	         return bg.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	    }
	          
	}
	
	/**
	 * 设置界面组件
	 */
	private void initViews() {
		slideSwitch = (SlideSwitch) findViewById(R.id.swit);
		// Defaults to "open" when nothing is stored, so the switch starts on.
		if ("open".equals(SharedPrefsUtil.getValue("switch_flag", "open"))) {
			slideSwitch.setState(true);
		} else {
			slideSwitch.setState(false);
		}
		passLayout = findViewById(R.id.re_pass);
		logonButton = (Button) findViewById(R.id.logon);
		logonButton.setOnClickListener(this);
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		
		cacheText=(TextView) findViewById(R.id.tv_cache);
		aboutLayout = findViewById(R.id.re_aboue_me);
		aboutLayout.setOnClickListener(this);
		cacheLayout = (RelativeLayout) findViewById(R.id.re_huan);
		cacheLayout.setOnClickListener(this);
		// Started after cacheText is found, because the thread's result is posted into that view.
		new CacheSizeThread().start();
		
		slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void turnOn() {
				// Each toggle changes the push service state and stores the flag that initViews
				// reads on the next visit.
				PushManager.getInstance().turnOnPush(context);
				SharedPrefsUtil.putValue("switch_flag", "open");
			}
			
			@Override
			public void turnOff() {
				PushManager.getInstance().turnOffPush(context);
				SharedPrefsUtil.putValue("switch_flag", "close");
			}
		});
		
		passLayout.setOnClickListener(this);
		feedbackLayout = (RelativeLayout) findViewById(R.id.re_user_fk);
		feedbackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		
		case R.id.re_user_fk://用户反馈
			FeedbackAPI.openFeedbackActivity();
			break;
		
		case R.id.re_huan://清除缓存
			//清除应用缓存目录
			deleteFile(new File(FileUtils.getExternalStoragePath()));
			//重新计算应用缓存文件夹大小并更改文本
			try {
				// Recounts on the main thread right after deletion. If the folder is gone,
				// listFiles returns null and the label becomes 0KB.
				calculateCacheSize(new File(FileUtils.getExternalStoragePath()));
				//重建文件夹
				File file = new File(FileUtils.getImageDir());
	        	// The image folder is recreated when the delete above left it missing.
	        	if (!file.exists()) {
	        		file.mkdirs();//创建缓存文件夹
	        	}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		case R.id.re_aboue_me://跳转关于我们界面
			startActivity(new Intent(context, AboutUsActivity.class));
			break;
			
		case R.id.re_pass://跳转修改密码界面
			Intent intentUpdate = new Intent(context, UpdatePassActivity.class);
			intentUpdate.putExtra("flag", "update");
			startActivity(intentUpdate);
			break;
		
		case R.id.logon://退出登录
			
			//清除sharedPreference全部数据
			SharedPrefsUtil.clearData("youwin_teacher_sp");
			//注销友盟登录
			 CommunityFactory.getCommSDK(this).logout(this,new LoginListener() {
			     @Override
					public void onStart() {}
			     
			     @Override
					public void onComplete(int code, CommUser user) {
			     }
			 });
			HomeDataCache.getInstance().clearCache();
			// Written after clearData so this value survives the wipe.
			SharedPrefsUtil.putValue("which_radio", "2131558770");
			//清除应用缓存目录
			deleteFile(new File(FileUtils.getExternalStoragePath()));
			//退出且跳转登陆界面
			Intent intent = new Intent(this, LoginActivity.class);
			finishAll();
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 递归删除文件夹
	 * */
	private boolean deleteFile(File dir) {
	    // Depth-first: children are deleted before their directory, since a directory must be
	    // empty for delete to succeed. The first failure returns false and leaves the remaining
	    // entries in place.
	    if (dir != null && dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteFile(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }
	    return dir.delete();
	}
	
	private Handler handler = new Handler();
	/**
	 * Runs on the main thread through handler and shows whatever text calculateCacheSize stored
	 * last.
	 */
	private Runnable  updateCacheRunnable = new Runnable (){
	    public void run() {
	    	cacheText.setText(cacheSizeText);
	    }
	};
	
	//在后台线程计算缓存文件夹大小
	class CacheSizeThread extends Thread{
		@Override
		public void run() {
			try {
				calculateCacheSize(new File(FileUtils.getExternalStoragePath()));
			} catch (InterruptedException e) {
				LogUtils.d("LG", "获取文字出问题");
				e.printStackTrace();
			} catch (Exception e) {
				LogUtils.d("LG", "获取文字出问题");
				e.printStackTrace();
			}
		}
	}
}
