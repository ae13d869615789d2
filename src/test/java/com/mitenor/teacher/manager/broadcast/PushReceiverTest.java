/*
 * Drives the push receiver by sending the broadcast the push service would, then checks the
 * notifications shown, the intents behind them, saved preferences, the message store and the Me
 * tab's icon. Each test logs in through Host against a stub server holding only a login route, and
 * reads the results from Robolectric shadows. push wraps a JSON payload as UTF-8 bytes under
 * action 10001; the second test also sends action 10002 carrying only a client id, which is
 * expected to change nothing.
 */
package com.mitenor.teacher.manager.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.course.FeedBackNewActivity;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.fragment.MineFragment;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.utils.MessageStore;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import host.Host;

/** Job 30: pushes the push service hands the app are stored, notified and flagged on the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /** What the push service broadcasts for a message with this payload. */
    public static void push(String payload) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is pinned to the app's own package so only its receiver gets it; the payload
        // travels as bytes, not as a string.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.teacher").setPackage(app.getPackageName())
                .putExtra("action", 10001)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8))
                .putExtra("taskid", "task-1").putExtra("messageid", "msg-1"));
        // Waiting on a condition that is already true lets the queued broadcast be handled before
        // the caller asserts.
        Host.until(() -> true);
    }

    static HomeActivity home() throws Exception {
        Host.server().clear();
        // Clearing first keeps routes loaded by an earlier test from answering this one.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        return Host.logIn();
    }

    static int iconOf(RadioButton tab) {
        // Index 1 of the compound drawables is the top one, and the resource it was created from
        // tells which selector the tab shows.
        return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** The intent a tap on the notification with this title opens. */
    static Intent clickOf(List<Notification> shown, String title) {
        for (Notification n : shown) {
            // Matches on the content title; the first notification with that title wins.
            if (title.equals(shadowOf(n).getContentTitle().toString())) {
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        // Fails the test outright when no notification carries the title, rather than returning
        // null.
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void eachTypeIsStoredNotifiedAndFlagsTheMeTab() throws Exception {
        HomeActivity home = home();
        RadioButton me = home.findViewById(R.id.r_three);

        push("{\"type\":\"note\",\"title\":\"课程提醒\",\"content\":\"明天8点上课\",\"digest\":3001}");
        // The Me tab turns red right after the first stored push, before any other arrives.
        assertEquals(R.drawable.ic_me_red_selector, iconOf(me));
        push("{\"type\":\"review2\",\"title\":\"点评\",\"content\":\"已消课\",\"messageTime\":\"2024-05-01 10:00\"}");
        push("{\"type\":\"comment\",\"title\":\"学生评价\",\"content\":\"评价了您\",\"messageTime\":\"2024-05-01 11:00\","
                + "\"lessonPreparationGrade\":\"4\",\"studentcomment\":\"讲得好\"}");
        push("{\"type\":\"feedback\",\"title\":\"课后反馈\",\"content\":\"反馈\",\"messageTime\":\"2024-05-01 12:00\","
                + "\"teacherGrade\":5,\"teacherFeedback\":\"很认真\"}");
        push("{\"type\":\"other\",\"title\":\"系统通知\",\"content\":\"版本更新\",\"messageTime\":\"2024-05-01 13:00\"}");

        // every type but review2 is notified; a note opens its lesson, a comment the feedback page
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Five pushes give four notifications because the review2 push is stored but not shown.
        assertEquals(4, shown.size());
        Intent note = clickOf(shown, "课程提醒");
        assertEquals(PaikeInfoActivity.class.getName(), note.getComponent().getClassName());
        // The numeric digest 3001 reaches the lesson screen as the string "3001".
        assertEquals("3001", note.getStringExtra("coursePlanId"));
        Intent comment = clickOf(shown, "学生评价");
        assertEquals(FeedBackNewActivity.class.getName(), comment.getComponent().getClassName());
        // The grade sent as the string "4" arrives as the int 4.
        assertEquals(4, comment.getIntExtra("lessonPreparationGrade", 0));
        assertEquals(5, clickOf(shown, "课后反馈").getIntExtra("teacherGrade", 0));

        // all five are stored unread, and the Me tab counts them and shows the newest
        Host.click(me);
        View tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        // The count of 5 includes the review2 push, which was stored although never notified.
        assertEquals("5", ((TextView) tab.findViewById(R.id.tv_num)).getText().toString());
        // The newest message is the last one pushed, the "other" type.
        assertEquals("版本更新", ((TextView) tab.findViewById(R.id.message_id)).getText().toString());
    }

    @Test
    public void newsFlagsOnlyTheNewsAndUntypedOrClientIdIntentsChangeNothing() throws Exception {
        HomeActivity home = home();
        RadioButton me = home.findViewById(R.id.r_three);
        Application app = RuntimeEnvironment.getApplication();
        // A client-id broadcast has no payload at all.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.teacher").setPackage(app.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", "cid-9"));
        // A payload without a type is likewise ignored: no notification, as checked next.
        push("{\"title\":\"无类型\"}");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        push("{\"type\":\"news\",\"title\":\"新资讯\",\"digest\":\"摘要\",\"href\":\"http://news/1\"}");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // A news push saves its link under href in the pushData preferences rather than in the
        // message store.
        assertEquals("http://news/1", SharedPrefsUtil.getValue("href", "", "pushData"));
        assertEquals("true", SharedPrefsUtil.getValue("infor_flag", "", "find_flag"));
        assertNull(MessageStore.getLatestMessage());
        // News leaves the Me tab on its normal icon, since nothing was added to the message store.
        assertEquals(R.drawable.ic_me_selector, iconOf(me));
    }
}
