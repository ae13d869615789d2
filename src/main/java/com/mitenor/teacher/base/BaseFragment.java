/*
 * Template for the app's fragments: onCreate keeps the host activity as context, onCreateView
 * builds the layout through initView and injects annotated fields with xUtils, and
 * onActivityCreated calls initData.
 */
package com.mitenor.teacher.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * 在Fragment的onActivityCreated()方法使用initData()代替
 */
public abstract class BaseFragment extends Fragment {

	public Context context;
	public View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = initView(inflater);
		// Injection needs the inflated view, so fields are usable only from initData onward.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initData(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initData(Bundle savedInstanceState);
	
	
}
