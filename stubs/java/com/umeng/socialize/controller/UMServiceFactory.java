/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.controller.UMServiceFactory (the SDK is not served):
 * hands out one share service per descriptor (the app always uses "com.umeng.share"). */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static UMSocialService getUMSocialService(String descriptor) {
        return getUMSocialService(descriptor, RequestType.SOCIAL);
    }

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }
}
