/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.bean.SocializeEntity (the SDK is not served):
 * the per-descriptor share entity handed back in SnsPostListener.onComplete. The app never reads it. */
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public String toString() {
        return "SocializeEntity[" + descriptor + "]";
    }
}
