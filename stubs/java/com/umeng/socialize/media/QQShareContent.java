/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.media.QQShareContent (the SDK is not served):
 * the share content used when sharing to QQ. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {
    public QQShareContent() {
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QQ;
    }
}
