/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.beans.ImageItem (the SDK is not served):
 * one image of a feed. */
package com.umeng.comm.core.beans;

public class ImageItem {
    public String originImageUrl;

    public ImageItem() {
    }

    public ImageItem(String originImageUrl) {
        this.originImageUrl = originImageUrl;
    }
}
