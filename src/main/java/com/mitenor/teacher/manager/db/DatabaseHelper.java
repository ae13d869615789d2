package com.mitenor.teacher.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.c;
import com.j256.ormlite.dao.f;
import com.j256.ormlite.table.e;
import com.mitenor.teacher.bean.My_Collection;
import com.mitenor.teacher.config.TeacherConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends c{

	/**
	 * 数据缓存 
	 */
	private Map<String, f> mDaoCache;
	
	/**
	 * Private: callers go through getInstance, so the process has one helper and one DAO cache.
	 */
	private DatabaseHelper(Context context) {
		super(context, TeacherConfig.DB_NAME, null, TeacherConfig.DB_VERSION);
		mDaoCache = new HashMap<String, f>();
	}
	

	@Override
	public void a(SQLiteDatabase database,
			com.j256.ormlite.support.b connectionSource) {
		try {
			// A failure is only printed; creation carries on.
			e.a(connectionSource, My_Collection.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(SQLiteDatabase database,
			com.j256.ormlite.support.b connectionSource, int oldVersion,
			int newVersion) {
		try {
			e.a(connectionSource, My_Collection.class, true);
			// Skipped when the call above throws.
			a(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/************ 单例模式 *****************/
	private static DatabaseHelper sInstance;
	public static synchronized DatabaseHelper getInstance(Context ctx) {
		// Only the application context is kept, so the long-lived singleton never holds the
		// Activity or Service that asked for it.
		Context appContext = ctx.getApplicationContext();
		if (sInstance == null) {
			synchronized (DatabaseHelper.class) {
				if (sInstance == null) {
					sInstance = new DatabaseHelper(appContext);
				}
			}
		}
		
		return sInstance;
	}
	
	/**
	 * Results are cached by simple class name, so the superclass is asked only once per name.
	 */
	@Override
	public synchronized f a(Class T)
			throws SQLException {
		String className = T.getSimpleName();
		f dao = null;

		if (mDaoCache.containsKey(className)) {
			dao = mDaoCache.get(className);
		}

		if (dao == null) {
			dao = super.a(T);
			mDaoCache.put(className, dao);
		}

		return dao;
	}
	
	
	@Override
	public void close() {
		super.close();
		for (String key : mDaoCache.keySet()) {
			f dao = mDaoCache.get(key);
		}
	}
}
