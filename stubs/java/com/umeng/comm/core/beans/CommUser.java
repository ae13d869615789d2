/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.beans.CommUser (the SDK is not served):
 * a community user. */
package com.umeng.comm.core.beans;

public class CommUser {
    public String id;
    public String name;
    public String iconUrl;

    public CommUser() {
    }

    public CommUser(String id) {
        this.id = id;
    }
}
