/*
 * Shares one SQLiteDatabase across callers by counting references. Each open call adds one, and
 * only the caller that takes the count from 0 to 1 asks the stored helper for a database.
 * closeDatabase closes it when the count falls back to 0. init or getInstance must run first,
 * because the helper is stored only there.
 */
package com.mitenor.teacher.manager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
	private static SQLiteOpenHelper mHelper;
	private static DatabaseManager mInstance = null;
	
	private AtomicInteger mRefCount = new AtomicInteger();
	private SQLiteDatabase mDatabase;
	
	
	public static synchronized void init(SQLiteOpenHelper openHelper) {
		// Only the first call stores a helper. Later calls, and getInstance once an instance
		// exists, ignore the helper passed in.
		if (mInstance == null) {
			mInstance = new DatabaseManager();
			mHelper = openHelper;
		}
	}
	
	public static synchronized DatabaseManager getInstance(SQLiteOpenHelper openHelper) {
		if (mInstance == null) {
			init(openHelper);
		}
		return mInstance;
	}
	
	public synchronized SQLiteDatabase openWritableDatabase() {
		// The readable and writable opens share one count, so after openWritableDatabase an
		// openReadableDatabase returns the writable database already open.
		if (mRefCount.incrementAndGet() == 1) {
			mDatabase = mHelper.getWritableDatabase();
		}
		
		return mDatabase;
	}
	
	public synchronized SQLiteDatabase openReadableDatabase(){
		if (mRefCount.incrementAndGet() == 1) {
			mDatabase = mHelper.getReadableDatabase();
		}
		
		return mDatabase;
	}
	
	public synchronized void closeDatabase() {
		if (mRefCount.decrementAndGet() == 0) {
			mDatabase.close();
		}
	}
}
