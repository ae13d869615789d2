/*
 * ORMLite open helper, kept as one per process, for the database named in TeacherConfig. On create
 * it makes the My_Collection table, and on any version change it drops and recreates that table.
 * getDao caches one Dao per entity so repeated callers such as CollectionDao reuse it.
 */
package com.mitenor.teacher.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.mitenor.teacher.bean.My_Collection;
import com.mitenor.teacher.config.TeacherConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{

	/**
	 * 数据缓存 
	 */
	private Map<String, Dao> mDaoCache;
	
	private DatabaseHelper(Context context) {
		super(context, TeacherConfig.DB_NAME, null, TeacherConfig.DB_VERSION);
		mDaoCache = new HashMap<String, Dao>();
	}
	

	@Override
	public void onCreate(SQLiteDatabase database,
			com.j256.ormlite.support.ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, My_Collection.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			com.j256.ormlite.support.ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {
			// Every upgrade discards all stored collections. The true flag ignores errors such as
			// the table not existing.
			TableUtils.dropTable(connectionSource, My_Collection.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/************ 单例模式 *****************/
	private static DatabaseHelper sInstance;
	public static synchronized DatabaseHelper getInstance(Context ctx) {
		// The application context is kept, so the singleton does not hold on to the Activity that
		// first asked for it.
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
	
	@Override
	public synchronized Dao getDao(Class T)
			throws SQLException {
		String className = T.getSimpleName();
		Dao dao = null;

		// The first request for a class builds the Dao through ORMLite and stores it. Later
		// requests return the stored one.
		if (mDaoCache.containsKey(className)) {
			dao = mDaoCache.get(className);
		}

		if (dao == null) {
			dao = super.getDao(T);
			mDaoCache.put(className, dao);
		}

		return dao;
	}
	
	
	@Override
	public void close() {
		super.close();
		for (String key : mDaoCache.keySet()) {
			Dao dao = mDaoCache.get(key);
		}
	}
}
