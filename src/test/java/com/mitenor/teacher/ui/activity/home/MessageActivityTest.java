/*
 * Checks MessageActivity, the inbox opened from the Me tab. meTab logs in, delivers each payload
 * as a push broadcast, opens the Me tab and returns MineFragment's view so tests can tap its
 * message row. Opening the inbox lists messages newest first and marks them read. A tapped row
 * opens the screen its type points to: a note opens PaikeInfoActivity for the lesson in its
 * digest, and a comment opens FeedBackNewActivity. rows populates the list so its texts can be
 * read.
 */
package com.mitenor.teacher.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.course.FeedBackNewActivity;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.fragment.MineFragment;
import com.mitenor.teacher.utils.MessageStore;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import host.Host;

/** Job 29: the message inbox, opened from the Me tab's message row. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** Logs in as a teacher, lets the push service deliver these payloads, and opens the Me tab. */
    static View meTab(HomeActivity[] home, String... payloads) throws Exception {
        Host.server().clear();
        // Lesson 3001's detail route is what the note payload's digest of 3001 leads to.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ",{\"method\":\"POST\","
                + "\"path\":\"/classHour/teacher/3001\",\"answer\":{\"status\":\"SUCCESS\",\"data\":{"
                + "\"coursePlanId\":\"3001\",\"objName\":\"张小明\",\"startTime\":\"1700000000000\",\"endTime\":\"1700005400000\","
                + "\"avaliablePastPlanEndTime\":\"1700009000000\",\"studentInfoList\":[{\"crmStudentName\":\"张小明\"}],"
                + "\"feedbackAndCommentList\":[],\"studyPackDetail\":[]}}}]}");
        // HomeActivity is handed back through the array because the method's return value is the
        // Me tab's view.
        home[0] = Host.logIn();
        Application app = RuntimeEnvironment.getApplication();
        for (String payload : payloads) {
            // The broadcast is limited to the app's package. Each payload travels as UTF-8 bytes
            // under action 10001.
            app.sendBroadcast(new Intent("com.igexin.sdk.action.teacher").setPackage(app.getPackageName())
                    .putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8))
                    .putExtra("taskid", "task-1").putExtra("messageid", "msg-1"));
        }
        Host.click(home[0].findViewById(R.id.r_three));
        // The Me tab's view is found by scanning the attached fragments for MineFragment. If none
        // is attached, the test fails with an AssertionError.
        for (Fragment f : home[0].getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    static List<String> rows(Activity inbox) {
        ListView list = inbox.findViewById(R.id.lv_message);
        // populateItems makes the ListView build its rows so that texts sees every message.
        shadowOf(list).populateItems();
        return Host.texts(list);
    }

    @Test
    public void theInboxListsNewestFirstMarksThemReadAndOpensALesson() throws Exception {
        HomeActivity[] home = new HomeActivity[1];
        View me = meTab(home,
                "{\"type\":\"note\",\"title\":\"课程提醒\",\"content\":\"明天8点上课\",\"digest\":3001}",
                "{\"type\":\"other\",\"title\":\"系统通知\",\"content\":\"版本更新\",\"messageTime\":\"2024-05-01 13:00\"}");
        // Both pushes are unread before the inbox opens.
        assertEquals(2, MessageStore.getUnreadCount());

        Host.click(me.findViewById(R.id.message));
        MessageActivity inbox = Host.next();
        List<String> rows = rows(inbox);
        // The system notice was delivered second, so it must sit above the lesson note.
        assertTrue(rows.toString(), rows.indexOf("系统通知") < rows.indexOf("课程提醒"));
        assertTrue(rows.contains("2024-05-01 13:00"));
        // Opening the inbox sets the unread count to zero and overwrites message_flag.
        assertEquals(0, MessageStore.getUnreadCount());
        assertEquals("flase", SharedPrefsUtil.getValue("message_flag", "", "find_flag"));

        ListView list = inbox.findViewById(R.id.lv_message);
        // Row 1 is the older note, whose digest becomes the coursePlanId extra.
        shadowOf(list).performItemClick(1);
        Intent lesson = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaikeInfoActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("3001", lesson.getStringExtra("coursePlanId"));
        assertEquals("messagelist", lesson.getStringExtra("from"));
        PaikeInfoActivity detail = Host.start(lesson);
        // The detail is ready once its request has been recorded and its progress dialog is gone.
        Host.until(() -> Host.server().last("/classHour/teacher/3001") != null && !detail.progress_dialog.isShown());
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("张小明"));
    }

    @Test
    public void anEmptyInboxShowsItsPictureARatingOpensFeedbackAndBackReturnsToTheMeTab() throws Exception {
        HomeActivity[] home = new HomeActivity[1];
        View me = meTab(home);
        Host.click(me.findViewById(R.id.message));
        MessageActivity empty = Host.next();
        // With no messages the picture is shown and the list is gone.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ic_no_news).getVisibility());
        assertNotNull(((ImageView) empty.findViewById(R.id.ic_no_news)).getDrawable());
        assertEquals(View.GONE, empty.findViewById(R.id.lv_message).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // This comment payload arrives after the inbox was first opened, so the second visit lists
        // it.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.teacher").setPackage(app.getPackageName())
                .putExtra("action", 10001).putExtra("taskid", "t").putExtra("messageid", "m")
                .putExtra("payload", ("{\"type\":\"comment\",\"title\":\"学生评价\",\"content\":\"评价了您\","
                        + "\"lessonPreparationGrade\":\"4\",\"studentcomment\":\"讲得好\"}").getBytes(StandardCharsets.UTF_8)));
        Host.click(me.findViewById(R.id.message));
        MessageActivity inbox = Host.next();
        // rows is called only to populate the list before the click.
        rows(inbox);
        shadowOf((ListView) inbox.findViewById(R.id.lv_message)).performItemClick(0);
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackNewActivity.class.getName(), feedback.getComponent().getClassName());
        // The string grade "4" in the payload arrives as an int extra.
        assertEquals(4, feedback.getIntExtra("lessonPreparationGrade", 0));
        assertEquals("讲得好", feedback.getStringExtra("userComment"));

        // back leaves for home with the Me tab chosen
        Host.click(inbox.findViewById(R.id.back));
        // Back starts HomeActivity rather than only finishing, and r_three is the checked tab
        // there.
        HomeActivity back = Host.next();
        assertEquals(R.id.r_three, ((RadioGroup) back.findViewById(R.id.rg_home)).getCheckedRadioButtonId());
    }
}
