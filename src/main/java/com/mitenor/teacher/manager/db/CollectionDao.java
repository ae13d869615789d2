/*
 * Adds and looks up My_Collection rows through an ORMLite Dao taken from the shared
 * DatabaseHelper. SQL errors are printed and swallowed, so getCollection returns null both when no
 * row matches and when the query fails.
 */
package com.mitenor.teacher.manager.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mitenor.teacher.bean.My_Collection;

import java.sql.SQLException;

public class CollectionDao {
		private Dao<My_Collection, Integer> mDao;
		private Context mContext;
		private DatabaseHelper mHelper;
		
		public CollectionDao(Context ctx){
			mContext = ctx;
			try {
				mHelper = DatabaseHelper.getInstance(mContext);
				// If getDao throws, mDao stays null for the lifetime of this object.
				mDao = mHelper.getDao(My_Collection.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		public void addCollection(My_Collection book) {
			try {
				mDao.create(book);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		public My_Collection getCollection(int id) {
			My_Collection book = null;
			try {
				book = mDao.queryForId(Integer.valueOf(id));
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return book;
		}
}
