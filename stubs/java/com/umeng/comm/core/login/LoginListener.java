/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.login.LoginListener (the SDK is not served):
 * login/logout callback; code 0 means success. */
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    void onComplete(int code, CommUser user);
}
