/*
 * Holds, for the whole process, the lists last loaded for two home fragments plus a timestamp
 * string. Callers store and read them through one shared instance.
 */
package com.mitenor.teacher.manager.cache;

import com.mitenor.teacher.ui.fragment.HomeFragment;
import com.mitenor.teacher.ui.fragment.NewHomeFragment;
import com.mitenor.teacher.utils.DateUtils2;

import java.util.List;

public class HomeDataCache {

	private List<HomeFragment.PlanItem> mHomeFragmentList = null;
	private List<NewHomeFragment.CourseItem> mNewHomeFragmentList = null;
	/**
	 * An empty string means no timestamp has been recorded.
	 */
	private String mTimestamp = "";
	/**
	 * The instance is built eagerly when the class loads, so getInstance needs no locking.
	 */
	private static HomeDataCache sInstance = new HomeDataCache(){};
	
	private HomeDataCache(){}
	
	public static HomeDataCache getInstance(){
		return sInstance;
	}
	
	public List<HomeFragment.PlanItem> getHomeFragmentList() {
		return mHomeFragmentList;
	}
	
	public List<NewHomeFragment.CourseItem> getNewHomeFragmentList() {
		return mNewHomeFragmentList;
	}
	
	public void setHomeFragmentList(List<HomeFragment.PlanItem> list) {
		mHomeFragmentList = list;
	}
	
	public void setNewHomeFragmentList(List<NewHomeFragment.CourseItem> list) {
		mNewHomeFragmentList = list;
	}

	private void updateTimestamp() {
		mTimestamp = DateUtils2.formatCompactDateMillis(System.currentTimeMillis());
	}
	public void setTimestamp(String time) {
		mTimestamp = time;
	}
	
	public String getTimestamp() {
		return mTimestamp;
	}
	
	/**
	 * Only the HomeFragment list and the timestamp are reset, and the NewHomeFragment list is
	 * kept.
	 */
	public void clearCache() {
		mHomeFragmentList = null;
		mTimestamp = "";
	}
}
