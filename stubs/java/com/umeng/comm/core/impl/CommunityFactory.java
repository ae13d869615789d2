/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.impl.CommunityFactory (the SDK is not served):
 * returns the one in-memory community (CommunitySDKImpl), initialised with the given context. */
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {

    public static CommunitySDK getCommSDK(Context context) {
        CommunitySDKImpl sdk = CommunitySDKImpl.getInstance();
        sdk.initSDK(context);
        return sdk;
    }
}
