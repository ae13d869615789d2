/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.beans.Comment (the SDK is not served):
 * a comment on a feed, optionally a reply to another user. */
package com.umeng.comm.core.beans;

public class Comment {
    public String feedId;
    public String text;
    /** yyyy-MM-dd HH:mm:ss */
    public String createTime;
    public String replyCommentId;
    public CommUser creator;
    public CommUser replyUser;

    public Comment() {
    }
}
