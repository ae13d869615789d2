/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.beans.Topic (the SDK is not served):
 * a topic a feed belongs to; the name is written like "#数学#". */
package com.umeng.comm.core.beans;

public class Topic {
    public String name;
    public String icon;

    public Topic() {
    }

    public Topic(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }
}
