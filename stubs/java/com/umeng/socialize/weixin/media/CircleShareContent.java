/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.weixin.media.CircleShareContent (the SDK is not served):
 * the share content used when sharing to WeChat moments. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
    public CircleShareContent() {
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
