/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.nets.responses.PostCommentResponse (the SDK is not
 * served): the result of posting a comment; only errCode is read. */
package com.umeng.comm.core.nets.responses;

public class PostCommentResponse extends AbsResponse {
}
