/*
 * Keyboard and progress-bar operations, implemented by BaseActivity for its screens.
 */
package com.mitenor.teacher.base;

import android.view.View;

public interface ProgressController {
	void openSoftInputMethod(View v);
	void closeSoftInputMethod(View v);
	void showProgress();
	void hideProgress();
}
