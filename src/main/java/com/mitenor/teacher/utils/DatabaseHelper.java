/*
 * Opens, and creates on first use, the local SQLite database push_message.db, which keeps push
 * message records in a single message table.
 */
package com.mitenor.teacher.utils;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送记录数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "push_message.db";//数据库名称
    public static final int DATABASE_VERSION = 1;//指定数据库版本号

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public DatabaseHelper(Context context) {
        // The constructor most callers need: it uses the fixed name, version 1 and the default
        // cursor factory.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file is first created. SQLite fills id itself, and the other
     * three columns are text whose declared length of 20 SQLite does not enforce.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建一个message表
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title VARCHAR(20)," +//标题
                " content VARCHAR(20)," +//内容
                "messageTime VARCHAR(20))");//时间
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves an existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
