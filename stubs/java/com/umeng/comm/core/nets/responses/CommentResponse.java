/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.nets.responses.CommentResponse (the SDK is not
 * served): one page of a feed's comments, newest first; nextPageUrl is null on the last page. */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentResponse extends AbsResponse {
    public List<Comment> result = new ArrayList<Comment>();
    public String nextPageUrl;
}
