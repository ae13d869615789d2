/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.sso.UMSsoHandler (the SDK is not served):
 * an SSO handler, registered by its request code; onActivityResult hands it the authorization result. */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

public abstract class UMSsoHandler {
    private int lastResultCode = Activity.RESULT_CANCELED;

    /** 该平台授权页面使用的请求码 */
    public abstract int getRequestCode();

    /** 接收授权页面的返回结果 */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != getRequestCode()) {
            return;
        }
        lastResultCode = resultCode;
    }

    /** 最近一次授权回调是否成功 */
    public boolean isAuthorized() {
        return lastResultCode == Activity.RESULT_OK;
    }
}
