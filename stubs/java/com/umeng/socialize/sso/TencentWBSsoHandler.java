/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.sso.TencentWBSsoHandler (the SDK is not served):
 * the Tencent Weibo SSO handler; 5669 is the SDK's TENCENT_WB_REQUEST_CODE. */
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
    public static final int TENCENT_WB_REQUEST_CODE = 5669;

    public TencentWBSsoHandler() {
    }

    @Override
    public int getRequestCode() {
        return TENCENT_WB_REQUEST_CODE;
    }
}
