/*
 * Application entry point that captures main-thread handles, then sets up the shared image loader,
 * the xUtils database, the feedback SDK and the analytics crash setting. Other code reaches these
 * through the static getters and the public db field. instance must be assigned before
 * initImageLoader runs, because that method builds its downloader from the static instance.
 */
package com.mitenor.teacher.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.teacher.utils.FileUtils;
import com.mitenor.teacher.utils.ImageCacher;

import java.io.File;

public class TeacherApplication extends android.app.Application{
	private static TeacherApplication instance;
	/**
	 * Stays -1 until onCreate records the main thread's id.
	 */
	private static int            mainThreadId = -1;
	private static Thread         mainThread;
	private static Handler        mainThreadHandler;
	private static Looper         mainLooper;
	public static DbUtils  db;
	@Override
	public void onCreate() {
		MultiDex.install(this);
		// onCreate runs on the main thread, so the id, thread, Handler and Looper captured here
		// all belong to it.
		mainThreadId      = android.os.Process.myTid();
		mainThread        = Thread.currentThread();
		mainThreadHandler = new Handler();
		mainLooper        = getMainLooper();
		// Set before the image loader and database setup, both of which read the static instance.
		instance = this;
		super.onCreate();
		initImageLoader(instance);
		
		/*DB*/
		DbUtils.DaoConfig builder = new DbUtils.DaoConfig(getApplication());
		builder.setDbName("xUtils_history");
		builder.setDbVersion(1);
		// Opens the xUtils database named xUtils_history at schema version 1.
		db = DbUtils.create(builder);
		
        /*反馈*/
		FeedbackAPI.init(this,"YOUR_FEEDBACK_APP_KEY");
		
		//友盟错误统计
		MobclickAgent.setCatchUncaughtExceptions(false);
	}
	public static TeacherApplication getInstance() {  
		return instance;  
	} 
	public static void initImageLoader(Context context) {  
		DisplayImageOptions options = new DisplayImageOptions.Builder()   
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
		.build();
		
		// Memory cache is weak-referenced and capped at 20 MB; only one size per image URI is kept
		// in memory.
		ImageLoaderConfiguration.Builder myConfig = new ImageLoaderConfiguration.Builder(context);
		// 设置线程的优先级
		myConfig.threadPriority(3);
		// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
		myConfig.denyCacheImageMultipleSizesInMemory();  
		// 设置运行内存缓存大小
		myConfig.memoryCache(new WeakMemoryCache())
			        .memoryCacheSize(20 * 1024 * 1024);   
		// 设置硬盘缓存的路径!
		if(FileUtils.getImageDir()!=null)
			myConfig.diskCache(new BaseDiskCache(new File(FileUtils.getImageDir()),null,new ImageCacher()){});
			// Only the custom disk cache call above depends on the image-directory check; this
			// line and the ones after it always run, capping disk cache at 50 MB and 100 files.
			myConfig.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100); // 缓存文件大小
			myConfig.tasksProcessingOrder(QueueProcessingType.LIFO);
			// Newest requests are served first, with a 5000 ms connect timeout and a 30000 ms read
			// timeout.
			myConfig.defaultDisplayImageOptions(options)
			        .imageDownloader(new BaseImageDownloader(instance,5 * 1000, 30 * 1000));
		ImageLoader.getInstance().init(myConfig.build());  
	}
	
	
 	public static TeacherApplication getApplication() {  
		  
        return instance;  
    }
    
	public static int getMainThreadId() {
		return mainThreadId;
	}

	public static Thread getMainThread() {
		return mainThread;
	}

	public static Handler getMainHandler() {
		return mainThreadHandler;
	}

	public static Looper getMainThreadLooper() {
		return mainLooper;
	}
	
	
}
