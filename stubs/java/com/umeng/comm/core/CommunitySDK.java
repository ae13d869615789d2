/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.CommunitySDK (the SDK is not served and its
 * service is gone): the calls the app makes through CommunityFactory.getCommSDK(). CommunitySDKImpl does the work. */
package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;

public interface CommunitySDK {

    /** 当前登录用户收藏的feed */
    void fetchFavoritesFeed(FetchListener<FeedsResponse> listener);

    /** 按id取一条feed，不存在时errCode非0、result为null */
    void fetchFeedWithId(String feedId, FetchListener<FeedItemResponse> listener);

    /** 注销当前登录用户 */
    void logout(Context context, LoginListener listener);
}
