/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.nets.responses.FeedItemResponse (the SDK is not
 * served): one feed; result is null when the feed does not exist. */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

public class FeedItemResponse extends AbsResponse {
    public FeedItem result;
}
