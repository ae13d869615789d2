/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.bean.SHARE_MEDIA (the SDK is not served):
 * the share platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
