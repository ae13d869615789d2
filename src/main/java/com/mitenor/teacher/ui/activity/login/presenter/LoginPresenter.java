/*
 * Declares the login presenter: error-count setter, device-info JSON builder and login call.
 */
package com.mitenor.teacher.ui.activity.login.presenter;

import android.content.Context;

public interface LoginPresenter {
    void setErrorCount( int count);

    String getDeviceInfo(Context ctx);

    boolean login(String account, String password);
}
