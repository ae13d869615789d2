/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.beans.CommConfig (the SDK is not served):
 * the SDK-wide state; loginedUser is the user logged in to the community, null when logged out. */
package com.umeng.comm.core.beans;

public class CommConfig {
    private static final CommConfig sConfig = new CommConfig();

    public CommUser loginedUser;

    private CommConfig() {
    }

    public static CommConfig getConfig() {
        return sConfig;
    }
}
