/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.bean.RequestType (the SDK is not served):
 * the kind of service asked of UMServiceFactory. The app only asks for SOCIAL. */
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
