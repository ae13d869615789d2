/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.impl.CommunitySDKImpl (the SDK is not served
 * and its service is gone). The community lives in memory: setFeeds hands in the feeds; comments, likes,
 * favourites and the logged-in user (CommConfig.loginedUser) are kept here. Every call gives onStart() first
 * and onComplete later on the main thread; callers get copies, never the stored objects.
 * Posting, portrait, like and favourite calls need a logged-in user, as on the real service. */
package com.umeng.comm.core.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommunitySDKImpl implements CommunitySDK {

    private static final int NO_ERROR = 0;
    /** 未登录 */
    private static final int ERR_NOT_LOGIN = 20001;
    /** 参数错误（空id、空内容、无法识别的分页地址） */
    private static final int ERR_BAD_REQUEST = 20002;
    /** feed不存在 */
    private static final int ERR_FEED_NOT_FOUND = 20003;
    /** 已经赞过/收藏过，或尚未赞/收藏 */
    private static final int ERR_STATE = 20004;

    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final String FEED_PAGE = "page:";
    private static final String COMMENT_PAGE = "comments:";

    private static CommunitySDKImpl sInstance;

    private Context mContext;
    private int mPageSize = DEFAULT_PAGE_SIZE;
    /** feed id -> feed, in the order handed in */
    private final LinkedHashMap<String, FeedItem> mFeeds = new LinkedHashMap<String, FeedItem>();
    /** feed id -> its comments, newest first */
    private final Map<String, List<Comment>> mComments = new HashMap<String, List<Comment>>();
    /** favourite feed ids, newest first */
    private final List<String> mFavorites = new ArrayList<String>();
    /** user id -> user, as registered by login */
    private final Map<String, CommUser> mUsers = new HashMap<String, CommUser>();

    private CommunitySDKImpl() {
    }

    public static synchronized CommunitySDKImpl getInstance() {
        if (sInstance == null) {
            sInstance = new CommunitySDKImpl();
        }
        return sInstance;
    }

    public synchronized void initSDK(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Hands in the community's feeds (for tests and the start program). Replaces all feeds, drops all
     * comments, and rebuilds the favourites from the feeds marked isCollected. pageSize is the number of
     * feeds (and comments) per page.
     */
    public synchronized void setFeeds(List<FeedItem> feeds, int pageSize) {
        // The community's content comes only from this call, while the umeng SDK gets its feeds
        // from its server; the feeds are copied in, so later changes to the passed objects do not
        // show up here.
        if (pageSize < 1) {
            throw new IllegalArgumentException("pageSize < 1: " + pageSize);
        }
        mPageSize = pageSize;
        mFeeds.clear();
        mComments.clear();
        mFavorites.clear();
        if (feeds != null) {
            for (FeedItem feed : feeds) {
                FeedItem copy = copyFeed(feed);
                mFeeds.put(copy.id, copy);
                if (copy.isCollected) {
                    mFavorites.add(copy.id);
                }
            }
        }
    }

    // ---------------- feeds ----------------

    /** 第一页feed */
    public void fetchRealTimeFeed(FetchListener<FeedsResponse> listener) {
        listener.onStart();
        FeedsResponse response;
        synchronized (this) {
            response = feedPage(1);
        }
        deliver(listener, response);
    }

    /** 按上一页返回的nextPageUrl取下一页（FeedsResponse或CommentResponse） */
    public <T extends AbsResponse> void fetchNextPageData(String url, Class<T> clazz, FetchListener<T> listener) {
        listener.onStart();
        T response;
        try {
            response = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz, e);
        }
        synchronized (this) {
            // Only this stub's own page strings are understood, such as "page:2" or
            // "comments:2:<feedId>". Any other url gives ERR_BAD_REQUEST instead of the HTTP
            // request the umeng SDK makes for it, and that includes a server address.
            if (url != null && url.startsWith(FEED_PAGE) && response instanceof FeedsResponse) {
                int page = parsePage(url.substring(FEED_PAGE.length()));
                if (page > 0) {
                    FeedsResponse src = feedPage(page);
                    ((FeedsResponse) response).result = src.result;
                    ((FeedsResponse) response).nextPageUrl = src.nextPageUrl;
                } else {
                    response.errCode = ERR_BAD_REQUEST;
                }
            } else if (url != null && url.startsWith(COMMENT_PAGE) && response instanceof CommentResponse) {
                // comments:<page>:<feedId>
                String rest = url.substring(COMMENT_PAGE.length());
                int colon = rest.indexOf(':');
                int page = colon > 0 ? parsePage(rest.substring(0, colon)) : -1;
                if (page > 0) {
                    CommentResponse src = commentPage(rest.substring(colon + 1), page);
                    response.errCode = src.errCode;
                    ((CommentResponse) response).result = src.result;
                    ((CommentResponse) response).nextPageUrl = src.nextPageUrl;
                } else {
                    response.errCode = ERR_BAD_REQUEST;
                }
            } else {
                response.errCode = ERR_BAD_REQUEST;
            }
        }
        deliver(listener, response);
    }

    @Override
    public void fetchFeedWithId(String feedId, FetchListener<FeedItemResponse> listener) {
        listener.onStart();
        FeedItemResponse response = new FeedItemResponse();
        synchronized (this) {
            FeedItem feed = feedId == null ? null : mFeeds.get(feedId);
            if (feed == null) {
                response.errCode = ERR_FEED_NOT_FOUND;
            } else {
                response.result = copyFeed(feed);
            }
        }
        deliver(listener, response);
    }

    // ---------------- comments ----------------

    /** 第一页评论，最新的在前 */
    public void fetchFeedComments(String feedId, FetchListener<CommentResponse> listener) {
        listener.onStart();
        CommentResponse response;
        synchronized (this) {
            response = commentPage(feedId, 1);
        }
        deliver(listener, response);
    }

    /** 以当前登录用户发表评论，成功后该feed的commentCount加一 */
    public void postCommentforResult(Comment comment, FetchListener<PostCommentResponse> listener) {
        listener.onStart();
        PostCommentResponse response = new PostCommentResponse();
        synchronized (this) {
            CommUser user = currentUser();
            FeedItem feed = comment == null || comment.feedId == null ? null : mFeeds.get(comment.feedId);
            if (user == null) {
                response.errCode = ERR_NOT_LOGIN;
            } else if (comment == null || TextUtils.isEmpty(comment.text)) {
                response.errCode = ERR_BAD_REQUEST;
            } else if (feed == null) {
                response.errCode = ERR_FEED_NOT_FOUND;
            } else {
                Comment stored = new Comment();
                stored.feedId = comment.feedId;
                stored.text = comment.text;
                stored.replyCommentId = comment.replyCommentId;
                stored.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new java.util.Date());
                stored.creator = user;
                stored.replyUser = copyUser(comment.replyUser);
                List<Comment> list = mComments.get(feed.id);
                if (list == null) {
                    list = new ArrayList<Comment>();
                    mComments.put(feed.id, list);
                }
                list.add(0, stored);
                feed.commentCount++;
            }
        }
        deliver(listener, response);
    }

    // ---------------- user ----------------

    /** 用应用自己的账号登录社区：按id注册或更新用户，设为CommConfig.loginedUser */
    public void loginToUmengServerBySelfAccount(Context context, CommUser user, final LoginListener listener) {
        listener.onStart();
        final int code;
        final CommUser logined;
        synchronized (this) {
            if (user == null || TextUtils.isEmpty(user.id)) {
                code = ERR_BAD_REQUEST;
                logined = null;
            } else {
                // The user is registered and updated only in memory, and no server is told, unlike
                // the umeng SDK. An unknown id adds a new entry, and an empty name or icon keeps
                // the stored value.
                CommUser stored = mUsers.get(user.id);
                if (stored == null) {
                    stored = new CommUser(user.id);
                    mUsers.put(user.id, stored);
                }
                if (!TextUtils.isEmpty(user.name)) {
                    stored.name = user.name;
                }
                if (!TextUtils.isEmpty(user.iconUrl)) {
                    stored.iconUrl = user.iconUrl;
                }
                CommConfig.getConfig().loginedUser = copyUser(stored);
                code = NO_ERROR;
                logined = copyUser(stored);
            }
        }
        postLogin(listener, code, logined);
    }

    @Override
    public void logout(Context context, LoginListener listener) {
        listener.onStart();
        CommUser former;
        synchronized (this) {
            former = CommConfig.getConfig().loginedUser;
            CommConfig.getConfig().loginedUser = null;
        }
        postLogin(listener, NO_ERROR, former);
    }

    /** 更新当前登录用户的头像地址 */
    public void updateUserProtrait(String iconUrl, FetchListener<PortraitUploadResponse> listener) {
        listener.onStart();
        PortraitUploadResponse response = new PortraitUploadResponse();
        synchronized (this) {
            CommUser user = currentUser();
            if (user == null) {
                response.errCode = ERR_NOT_LOGIN;
            } else {
                user.iconUrl = iconUrl;
                CommConfig.getConfig().loginedUser.iconUrl = iconUrl;
            }
        }
        deliver(listener, response);
    }

    // ---------------- like / favourite ----------------

    public void postLike(String feedId, FetchListener<SimpleResponse> listener) {
        listener.onStart();
        SimpleResponse response = new SimpleResponse();
        synchronized (this) {
            FeedItem feed = checkFeedAction(feedId, response);
            if (feed != null) {
                if (feed.isLiked) {
                    response.errCode = ERR_STATE;
                } else {
                    feed.isLiked = true;
                    feed.likeCount++;
                }
            }
        }
        deliver(listener, response);
    }

    public void postUnLike(String feedId, FetchListener<SimpleResponse> listener) {
        listener.onStart();
        SimpleResponse response = new SimpleResponse();
        synchronized (this) {
            FeedItem feed = checkFeedAction(feedId, response);
            if (feed != null) {
                if (!feed.isLiked) {
                    response.errCode = ERR_STATE;
                } else {
                    feed.isLiked = false;
                    if (feed.likeCount > 0) {
                        feed.likeCount--;
                    }
                }
            }
        }
        deliver(listener, response);
    }

    public void favoriteFeed(String feedId, FetchListener<SimpleResponse> listener) {
        listener.onStart();
        SimpleResponse response = new SimpleResponse();
        synchronized (this) {
            FeedItem feed = checkFeedAction(feedId, response);
            if (feed != null) {
                if (feed.isCollected) {
                    response.errCode = ERR_STATE;
                } else {
                    feed.isCollected = true;
                    mFavorites.add(0, feed.id);
                }
            }
        }
        deliver(listener, response);
    }

    public void cancelFavoriteFeed(String feedId, FetchListener<SimpleResponse> listener) {
        listener.onStart();
        SimpleResponse response = new SimpleResponse();
        synchronized (this) {
            FeedItem feed = checkFeedAction(feedId, response);
            if (feed != null) {
                if (!feed.isCollected) {
                    response.errCode = ERR_STATE;
                } else {
                    feed.isCollected = false;
                    mFavorites.remove(feed.id);
                }
            }
        }
        deliver(listener, response);
    }

    /** 收藏的feed，最近收藏的在前，一次全部返回 */
    @Override
    public void fetchFavoritesFeed(FetchListener<FeedsResponse> listener) {
        listener.onStart();
        FeedsResponse response = new FeedsResponse();
        synchronized (this) {
            if (currentUser() == null) {
                response.errCode = ERR_NOT_LOGIN;
            } else {
                for (String id : mFavorites) {
                    FeedItem feed = mFeeds.get(id);
                    if (feed != null) {
                        response.result.add(copyFeed(feed));
                    }
                }
            }
        }
        deliver(listener, response);
    }

    // ---------------- helpers ----------------

    /** 登录用户在用户表中的记录，未登录为null */
    private CommUser currentUser() {
        CommUser logined = CommConfig.getConfig().loginedUser;
        if (logined == null || logined.id == null) {
            return null;
        }
        CommUser stored = mUsers.get(logined.id);
        if (stored == null) {
            // 外部直接设置了loginedUser，也当作已登录
            stored = copyUser(logined);
            mUsers.put(stored.id, stored);
        }
        return stored;
    }

    /** 赞和收藏的共同检查：需要登录，feed要存在 */
    private FeedItem checkFeedAction(String feedId, AbsResponse response) {
        if (currentUser() == null) {
            response.errCode = ERR_NOT_LOGIN;
            return null;
        }
        FeedItem feed = feedId == null ? null : mFeeds.get(feedId);
        if (feed == null) {
            response.errCode = ERR_FEED_NOT_FOUND;
        }
        return feed;
    }

    private FeedsResponse feedPage(int page) {
        FeedsResponse response = new FeedsResponse();
        List<FeedItem> all = new ArrayList<FeedItem>(mFeeds.values());
        // Pages are cut from the in-memory feed order. With pageSize 10 and 23 feeds, page 3 gives
        // from=20 and to=23, so it holds items 20 to 22 and has no nextPageUrl. The umeng SDK gets
        // each page and its nextPageUrl from its server.
        int from = (page - 1) * mPageSize;
        int to = Math.min(from + mPageSize, all.size());
        for (int i = from; i < to; i++) {
            response.result.add(copyFeed(all.get(i)));
        }
        if (to < all.size()) {
            response.nextPageUrl = FEED_PAGE + (page + 1);
        }
        return response;
    }

    private CommentResponse commentPage(String feedId, int page) {
        CommentResponse response = new CommentResponse();
        if (feedId == null || !mFeeds.containsKey(feedId)) {
            response.errCode = ERR_FEED_NOT_FOUND;
            return response;
        }
        List<Comment> all = mComments.get(feedId);
        if (all == null) {
            return response;
        }
        int from = (page - 1) * mPageSize;
        int to = Math.min(from + mPageSize, all.size());
        for (int i = from; i < to; i++) {
            response.result.add(copyComment(all.get(i)));
        }
        if (to < all.size()) {
            response.nextPageUrl = COMMENT_PAGE + (page + 1) + ":" + feedId;
        }
        return response;
    }

    private static int parsePage(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static FeedItem copyFeed(FeedItem feed) {
        Parcel parcel = Parcel.obtain();
        try {
            feed.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return FeedItem.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private CommUser copyUser(CommUser user) {
        if (user == null) {
            return null;
        }
        // 已注册的用户取最新资料（如更新后的头像）
        CommUser source = user.id != null && mUsers.containsKey(user.id) ? mUsers.get(user.id) : user;
        CommUser copy = new CommUser(source.id);
        copy.name = source.name;
        copy.iconUrl = source.iconUrl;
        return copy;
    }

    private Comment copyComment(Comment comment) {
        Comment copy = new Comment();
        copy.feedId = comment.feedId;
        copy.text = comment.text;
        copy.createTime = comment.createTime;
        copy.replyCommentId = comment.replyCommentId;
        copy.creator = copyUser(comment.creator);
        copy.replyUser = copyUser(comment.replyUser);
        return copy;
    }

    private static <T> void deliver(final FetchListener<T> listener, final T response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private static void postLogin(final LoginListener listener, final int code, final CommUser user) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(code, user);
            }
        });
    }
}
