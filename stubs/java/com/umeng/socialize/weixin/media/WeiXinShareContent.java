/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.weixin.media.WeiXinShareContent (the SDK is not served):
 * the share content used when sharing to WeChat friends. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
    public WeiXinShareContent() {
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.WEIXIN;
    }
}
