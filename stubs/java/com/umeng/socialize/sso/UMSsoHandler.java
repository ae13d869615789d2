/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.sso.UMSsoHandler (the SDK is not served):
 * an SSO (sign-in) handler, registered by its request code. Sign-in with another app is not rebuilt:
 * the authorization result onActivityResult hands over is taken and dropped. */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** 该平台授权页面使用的请求码 */
    public abstract int getRequestCode();

    /** 接收授权页面的返回结果 */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
