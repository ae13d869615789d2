/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.media.QZoneShareContent (the SDK is not served):
 * the share content used when sharing to QQ zone (QZone). */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {
    public QZoneShareContent() {
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QZONE;
    }
}
