/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.controller.listener.SocializeListeners
 * (the SDK is not served): the share callbacks. stCode 200 means the share succeeded. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
