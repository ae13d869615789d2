/*
 * Exercises the community post detail screen through the CommunitySDKImpl instance. The tests seed
 * that instance with posts and comments and later query it to see what the screen stored. setUp
 * leaves only the login route on the stub server, logs any community user out and seeds two posts.
 * The helpers log in, open the news tab, tap the first post, and drive the comment box and the
 * like, favourite and share controls. Read-backs are asynchronous SDK fetches polled with
 * Host.until, so effects are checked in the SDK and not only on screen.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

/** Job 26: read a community post and its comments, comment, like, favourite, share its link. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {
    /**
     * Seeding and the read-back helpers all use this getInstance result.
     */
    private final CommunitySDKImpl sdk = CommunitySDKImpl.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        // No community user carries over between tests. commentAs resets this again after posting,
        // so the test's own user is the one who logs in later.
        CommConfig.getConfig().loginedUser = null;
        // Page size 10 by default; commentsComeAPageAtATimeOnPullingUp reseeds with 2 to force
        // paging.
        feeds(10);
    }

    /** The community: post f1 with a text, and f2 with none (the news tab leaves it out). */
    private void feeds(int pageSize) {
        FeedItem post = new FeedItem();
        post.id = "f1";
        post.title = "期中复习";
        post.text = "复习要点";
        post.rich_content = "<p>复习要点</p>";
        post.likeCount = 2;
        // The topic is stored with # marks, and the news row later shows it as "数学".
        post.topics.add(new Topic("#数学#", null));
        FeedItem bare = new FeedItem();
        bare.id = "f2";
        bare.title = "无正文";
        // The paging test with 2 shows that comments arrive two per page: three comments show as
        // two, then one more on pulling up.
        sdk.setFeeds(Arrays.asList(post, bare), pageSize);
    }

    /** Another community user comments on f1 before the test's user comes. */
    private void commentAs(String id, String name, String text) throws Exception {
        CommUser user = new CommUser(id);
        user.name = name;
        // Logging in as this user makes them the creator of the comment posted below; the listener
        // ignores the login result.
        sdk.loginToUmengServerBySelfAccount(RuntimeEnvironment.getApplication(), user, new LoginListener() {
            public void onStart() {
            }

            public void onComplete(int code, CommUser u) {
            }
        });
        Comment comment = new Comment();
        comment.feedId = "f1";
        comment.text = text;
        // A one-element array lets the anonymous listener, which can only capture effectively
        // final locals, signal completion for Host.until to poll.
        int[] done = {0};
        sdk.postCommentforResult(comment, new Listeners.SimpleFetchListener<PostCommentResponse>() {
            public void onComplete(PostCommentResponse response) {
                done[0] = 1;
            }
        });
        Host.until(() -> done[0] == 1);
        // Reset so the commenting user is not still logged in when the test's own user arrives.
        CommConfig.getConfig().loginedUser = null;
    }

    /** Logs in, opens the news tab and taps the first post. */
    private InfoDetailActivity openPost() throws Exception {
        // logIn returns the home activity; r_second_one switches to the news tab, whose
        // pull-to-refresh list holds the posts.
        Activity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_second_one));
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.pfl_info)).getRefreshableView();
        // Rows are laid out asynchronously, so the child count is polled before tapping.
        Host.until(() -> list.getChildCount() > 0);
        Host.click(list.getChildAt(0).findViewById(R.id.rl_item_root));
        return Host.next();
    }

    private static void send(Activity detail, String text) throws Exception {
        EditText box = detail.findViewById(R.id.et_info_count);
        box.setText(text);
        // The Enter key press is what submits the comment; no send button is clicked.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.until(() -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView comments(Activity detail) {
        // getRefreshableView unwraps the pull-to-refresh container to its inner ListView. Position
        // 0 is a header row, as the counts in the tests show.
        return ((PullToRefreshListView) detail.findViewById(R.id.lv_count)).getRefreshableView();
    }

    /** What the community keeps for f1: its comments, newest first, as "creator id:text". */
    private List<String> storedComments() throws Exception {
        List<String> texts = new ArrayList<>();
        int[] done = {0};
        // Fetching from the SDK shows what the community stored, independent of what the screen
        // drew.
        sdk.fetchFeedComments("f1", new Listeners.SimpleFetchListener<CommentResponse>() {
            public void onComplete(CommentResponse response) {
                for (Comment c : response.result) {
                    texts.add(c.creator.id + ":" + c.text);
                }
                done[0] = 1;
            }
        });
        Host.until(() -> done[0] == 1);
        return texts;
    }

    /** The ids of the logged-in community user's favourites. */
    private List<String> favourites() throws Exception {
        List<String> ids = new ArrayList<>();
        int[] done = {0};
        sdk.fetchFavoritesFeed(new Listeners.SimpleFetchListener<FeedsResponse>() {
            public void onComplete(FeedsResponse response) {
                for (FeedItem f : response.result) {
                    ids.add(f.id);
                }
                done[0] = 1;
            }
        });
        Host.until(() -> done[0] == 1);
        return ids;
    }

    @Test
    public void aPostIsReadCommentedLikedFavouritedAndShared() throws Exception {
        Activity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_second_one));
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.pfl_info)).getRefreshableView();
        Host.until(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // The row's texts in order are title, text, topic without # marks, like count 2 and
        // comment count 0.
        assertEquals(Arrays.asList("期中复习", "复习要点", "数学", "2", "0"), Host.texts(list.getChildAt(0)));
        Host.click(list.getChildAt(0).findViewById(R.id.rl_item_root));
        InfoDetailActivity detail = Host.next();
        // A post with no comments opens with count 0, the seeded like count 2, and the ll_no_comm
        // placeholder shown.
        assertEquals("0", text(detail, R.id.tv_all_count_num));
        assertEquals("2", text(detail, R.id.tv_info_like_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_no_comm).getVisibility());

        // A comment of only spaces is refused with the toast below, and nothing is stored:
        // storedComments later holds just one entry.
        send(detail, "  ");
        assertEquals("网络不给力,请检查网络！", ShadowToast.getTextOfLatestToast());
        send(detail, "讲得清楚");
        // More than one child means a comment row exists beyond the header.
        Host.until(() -> comments(detail).getChildCount() > 1);
        // subList(1, 3) skips the row's first text and takes the writer's display name and the
        // comment.
        assertEquals(Arrays.asList("王老师", "讲得清楚"), Host.texts(comments(detail).getChildAt(1)).subList(1, 3));
        // The comment is stored under the test user's community id, not the name shown on screen.
        assertEquals(Arrays.asList("13800000001:讲得清楚"), storedComments());

        Host.click(detail.findViewById(R.id.iv_info_like));
        // The like count goes from the seeded 2 to 3 right after the tap.
        assertEquals("3", text(detail, R.id.tv_info_like_num));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        Host.click(detail.findViewById(R.id.iv_info_detail_collect));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The favourite is checked in the SDK for the logged-in user, not only on the icon.
        assertEquals(Arrays.asList("f1"), favourites());

        Host.click(detail.findViewById(R.id.iv_info_detail_share));
        // The share board opens as a popup, and the latest popup window is the one just shown.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(board.getContentView().findViewById(R.id.wechat));
        // The share service keeps the last content it was given, so the link and text can be read
        // back.
        BaseShareContent shared = UMServiceFactory.getUMSocialService("com.umeng.share").getLastShareContent();
        // The link ends in the post id f1, and the shared text is the post's text rather than its
        // title.
        assertEquals("http://community.example/detail.html?feed_id=f1", shared.getTargetUrl());
        assertEquals("复习要点", shared.getShareContent());
        // Choosing a platform closes the board.
        assertFalse(board.isShowing());
    }

    @Test
    public void aTappedCommentIsAnsweredAsAReplyToItsWriter() throws Exception {
        // Another user's comment exists before the post opens, so the list holds the header plus
        // one row.
        commentAs("13900000009", "李老师", "第一题怎么做");
        InfoDetailActivity detail = openPost();
        ListView list = comments(detail);
        Host.until(() -> list.getChildCount() > 1);

        // Tapping position 0, the header, keeps the plain hint. Tapping row 1 turns the hint into
        // a reply addressed to that comment's writer.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("添加评论", ((EditText) detail.findViewById(R.id.et_info_count)).getHint().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("回复李老师:", ((EditText) detail.findViewById(R.id.et_info_count)).getHint().toString());
        send(detail, "看第三页");

        // Count 3 means header, the new reply and the earlier comment. Newest comes first, so the
        // reply is child 1.
        Host.until(() -> list.getAdapter().getCount() == 3);
        // On screen the reply is prefixed with the writer's name, but storedComments shows the SDK
        // keeps only the typed text.
        assertEquals("回复 李老师: 看第三页", ((TextView) list.getChildAt(1).findViewById(R.id.tv_info_content)).getText().toString());
        assertEquals(Arrays.asList("13800000001:看第三页", "13900000009:第一题怎么做"), storedComments());
    }

    @Test
    public void aSecondTapUndoesTheLikeAndTheFavourite() throws Exception {
        InfoDetailActivity detail = openPost();
        Host.click(detail.findViewById(R.id.iv_info_like));
        // The second tap undoes the like, so the count returns to the seeded 2.
        Host.click(detail.findViewById(R.id.iv_info_like));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(detail, R.id.tv_info_like_num));

        Host.click(detail.findViewById(R.id.iv_info_detail_collect));
        Host.click(detail.findViewById(R.id.iv_info_detail_collect));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // An empty list shows the favourite was removed in the SDK too.
        assertEquals(new ArrayList<String>(), favourites());
    }

    @Test
    public void commentsComeAPageAtATimeOnPullingUp() throws Exception {
        // Reseeding with page size 2 means the three comments below need two pages.
        feeds(2);
        commentAs("13900000009", "李老师", "一");
        commentAs("13900000009", "李老师", "二");
        commentAs("13900000009", "李老师", "三");
        InfoDetailActivity detail = openPost();
        ListView list = comments(detail);
        Host.until(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount()); // the header and the first two

        // The first pull loads the third comment, giving the header plus three rows.
        pullUp(detail.findViewById(R.id.lv_count));
        Host.until(() -> list.getAdapter().getCount() == 4);
        // The second pull finds nothing more, so a toast says so and the count stays at 4.
        pullUp(detail.findViewById(R.id.lv_count));
        assertEquals("无更多评价", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void withoutANetworkTheCommentsWaitForARetry() throws Exception {
        Activity home = Host.logIn();
        Host.click(home.findViewById(R.id.r_second_one));
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.pfl_info)).getRefreshableView();
        Host.until(() -> list.getChildCount() > 0);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored; setting it to null makes the post open
        // with no connection.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.click(list.getChildAt(0).findViewById(R.id.rl_item_root));
        InfoDetailActivity detail = Host.next();
        // With no network, the screen shows the retry bar rl_net and hides the comment entry
        // ll_et.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_net).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_et).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // After the network is restored, bt_refresh swaps the two back.
        Host.click(detail.findViewById(R.id.bt_refresh));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_net).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_et).getVisibility());
    }

    /** A finger drawn up the list, from its middle. */
    private static void pullUp(View view) throws Exception {
        // Every event shares t as its down time, and the event times step forward from it.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px every 10 ms drag the finger from the middle up to y - 400 by t + 100.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        // ACTION_UP at the same point, at t + 120, ends the gesture so the list can react to the
        // pull.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        Host.until(() -> true);
    }
}
