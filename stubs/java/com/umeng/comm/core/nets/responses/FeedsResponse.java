/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.nets.responses.FeedsResponse (the SDK is not
 * served): one page of feeds; nextPageUrl is null on the last page. result is never null. */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedsResponse extends AbsResponse {
    public List<FeedItem> result = new ArrayList<FeedItem>();
    public String nextPageUrl;
}
