/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.bean.SocializeConfig (the SDK is not served):
 * the service's settings: whether the SDK shows its own result toasts, and the SSO handlers by request code. */
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private boolean showToast = true;
    private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

    /** 关闭SDK自己的分享结果提示 */
    public void closeToast() {
        showToast = false;
    }

    public boolean isShowToast() {
        return showToast;
    }

    /** 按请求码登记SSO处理器，同一请求码的旧处理器被替换 */
    public synchronized void setSsoHandler(UMSsoHandler handler) {
        if (handler != null) {
            ssoHandlers.put(handler.getRequestCode(), handler);
        }
    }

    /** 没有登记该请求码时返回null */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
