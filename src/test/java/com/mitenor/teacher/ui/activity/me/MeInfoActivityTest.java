/*
 * Exercises the teacher profile reached from the Me tab, with the stub server answering GET
 * /teacher/201 from the PROFILE fixture or with failing answers. Each test logs in, opens the Me
 * tab, taps its header and waits until the name shows. It then checks how server fields are shown,
 * how rows edit the screen without further requests, how child screens hand results back through
 * finishBackTo, and how failed loads show the retry view. Child screens started for a result are
 * never finished back automatically here, so every such round trip passes its result back by hand.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.detailinfo.TeacherAcheivementActivity;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import host.Host;

/** Jobs 28 and 42: the teacher's profile, opened from the Me tab's header. */
@RunWith(RobolectricTestRunner.class)
public class MeInfoActivityTest {

    /**
     * Nested lists such as workingExperience, teachingFeature and teachingAchievement are JSON
     * strings inside the JSON, hence the doubled escapes. birthDate, educationDegree, appSubject,
     * gender and teachingYears arrive as strings and are checked below as 1985年06月01日, 硕士, 数学, 男
     * and 8.
     */
    static final String PROFILE = """
            {"method":"GET","path":"/teacher/201","answer":{"status":"SUCCESS","data":{
              "profile":"","mobile":"13800000001","birthDate":"486475200000","educationDegree":"2",
              "highestEducationInstitute":"北京师范大学","major":"数学","teachingYears":"8","appSubject":"2",
              "signature":"认真教好每一节课",
              "workingExperience":"[{\\"companyName\\":\\"一中\\",\\"detail\\":\\"数学老师\\",\\"period\\":\\"2010-2015\\",\\"position\\":\\"教师\\"}]",
              "teachingFeature":"[\\"耐心细致\\",\\"幽默风趣\\"]",
              "teachingAchievement":"[{\\"title\\":\\"市一等奖\\",\\"detail\\":\\"优质课评比\\",\\"picUrlList\\":[\\"a1.jpg\\"]}]",
              "teachingAuth":"[{\\"title\\":\\"身份认证\\"}]",
              "user":{"name":"王老师","gender":"1"},"department":{"name":"海淀校区"},"teacherGrade":[{"name":"初中"}]}}}""";

    /** Logs in as a teacher and opens the Me tab; returns its view. */
    static View meTab(String routes) throws Exception {
        Host.server().clear();
        // With no extra routes nothing is appended, so the routes array never gets a trailing
        // comma.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + (routes.isEmpty() ? "" : "," + routes) + "]}");
        HomeActivity home = Host.logIn();
        // r_three is the tab that brings up MineFragment; the loop then finds that fragment among
        // the home screen's fragments and returns its root view.
        Host.click(home.findViewById(R.id.r_three));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        // Reached only if no MineFragment is attached after the tap.
        throw new AssertionError("no Me tab");
    }

    /** Opens the profile from the Me tab and waits for the server's answer. */
    static MeInfoActivity profile(String routes) throws Exception {
        View me = meTab(routes);
        Host.click(me.findViewById(R.id.header));
        MeInfoActivity info = Host.next();
        // The name is filled in only after the server answers, so an empty name means the load has
        // not finished.
        Host.until(() -> ((TextView) info.findViewById(R.id.tv_name)).length() > 0);
        return info;
    }

    /** Hands the result a child screen set back to the screen that started it, as the system does. */
    static void finishBackTo(Activity parent, Activity child) {
        // Passing the child's own intent lets Robolectric match it to the request the parent
        // started for a result. The parent's onActivityResult then sees the original request code
        // together with the child's result code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void theProfileShowsTheServersFieldsAndOpensWorkAndAchievements() throws Exception {
        MeInfoActivity info = profile(PROFILE);

        assertEquals("王老师", text(info, R.id.tv_name));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("1985年06月01日", text(info, R.id.tv_brithday));
        assertEquals("硕士", text(info, R.id.tv_education));
        assertEquals("数学", text(info, R.id.tv_subject));
        // Each grade name is followed by a space, which is why a single grade shows with a
        // trailing one.
        assertEquals("初中 ", text(info, R.id.tv_teach_grade));
        // The first work entry shows as its company name joined directly to its detail.
        assertEquals("一中数学老师", text(info, R.id.tv_work_experience));
        assertEquals("GET", Host.server().last("/teacher/201").method);

        Host.click(info.findViewById(R.id.rl_tv_10));
        WorkExperienceActivity work = Host.next();
        ListView works = work.findViewById(R.id.lv_work_experience);
        // populateItems lays out the rows so their views exist before their texts are read.
        shadowOf(works).populateItems();
        assertTrue(Host.texts(works).toString(), Host.texts(works).contains("一中"));

        Host.click(info.findViewById(R.id.rl_tv_15));
        TeacherAcheivementActivity achievement = Host.next();
        ListView list = achievement.findViewById(R.id.lv_acheivementListView);
        shadowOf(list).populateItems();
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("市一等奖"));
    }

    @Test
    public void theRowsEditTheirFieldsOnScreen() throws Exception {
        MeInfoActivity info = profile(PROFILE);

        Host.click(info.findViewById(R.id.rl_tv_1));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_dialog)).setText(" 王小明 ");
        Host.click(edit.findViewById(R.id.bt_sure));
        // The entered name is trimmed before it is shown.
        assertEquals("王小明", text(info, R.id.tv_name));

        Host.click(info.findViewById(R.id.rl_tv_2));
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(sex.getContentView().findViewById(R.id.rl_woman));
        assertEquals("女", text(info, R.id.tv_sex));

        Host.click(info.findViewById(R.id.rl_tv_12));
        GetGradeActivity grade = Host.next();
        Host.click(grade.findViewById(R.id.rl_primary));
        Host.click(grade.findViewById(R.id.rl_senior));
        Host.click(grade.findViewById(R.id.tv_save));
        finishBackTo(info, grade);
        // Picking two grades gives 小学 高中 with a space after each, replacing the 初中 that came from
        // the server.
        assertEquals("小学 高中 ", text(info, R.id.tv_teach_grade));

        Host.click(info.findViewById(R.id.rl_tv_16));
        SignatureActivity signature = Host.next();
        ((EditText) signature.findViewById(R.id.et_signature)).setText("因材施教");
        Host.click(signature.findViewById(R.id.tv_save));
        PopupWindow sure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(sure.getContentView().findViewById(R.id.bt_pop_sure));
        finishBackTo(info, signature);
        assertEquals("因材施教", text(info, R.id.tv_signature));
        // Only the initial load reached /teacher/201, so none of these edits was sent to the
        // server.
        assertEquals(1, Host.server().requests().stream().filter(r -> r.path.startsWith("/teacher/201")).count());
    }

    @Test
    public void theBirthdayEducationAndTeachingAgePickers() throws Exception {
        MeInfoActivity info = profile(PROFILE);

        // the birthday picker only tells the date it picked
        Host.click(info.findViewById(R.id.rl_tv_3));
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) date.findViewById(R.id.datepicker)).updateDate(1986, 2, 8);
        Host.click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // DatePicker months start at 0, so month 2 shows as 03. The picked date is only announced
        // in a toast, and the shown birthday keeps the server's value.
        assertEquals("1986年03月08日", ShadowToast.getTextOfLatestToast());
        assertEquals("1985年06月01日", text(info, R.id.tv_brithday));

        Host.click(info.findViewById(R.id.rl_tv_6));
        PopupWindow education = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(education.getContentView().findViewById(R.id.tv_bs));
        assertEquals("博士", text(info, R.id.tv_education));

        // the picker opens on the shown age (8), within 1..50
        Host.click(info.findViewById(R.id.rl_tv_11));
        Dialog age = ShadowDialog.getLatestDialog();
        NumberPicker years = age.findViewById(R.id.np_year);
        // The picker starts from the teaching years shown, 8, and caps at 50; the chosen 12 then
        // replaces the shown age.
        assertEquals(8, years.getValue());
        assertEquals(50, years.getMaxValue());
        years.setValue(12);
        Host.click(age.findViewById(R.id.bt_num_sure));
        assertEquals("12", text(info, R.id.tv_work_age));
    }

    @Test
    public void newTagsLeaveTheSignatureAndASubjectComesBackByItsIndex() throws Exception {
        MeInfoActivity info = profile(PROFILE);

        Host.click(info.findViewById(R.id.rl_tv_14));
        UniqueActivity unique = Host.next();
        Host.click(unique.findViewById(R.id.rl_1));
        Host.click(unique.findViewById(R.id.tv_save));
        finishBackTo(info, unique);
        // After saving with the first tag row tapped, only 幽默风趣 is shown, and the signature keeps
        // its server value.
        assertEquals("幽默风趣", text(info, R.id.tv_unique));
        assertEquals("认真教好每一节课", text(info, R.id.tv_signature));

        Host.click(info.findViewById(R.id.rl_tv_13));
        GetSubjectActivity subject = Host.next();
        // appSubject 2 from the server is handed to the subject screen as index 1.
        assertEquals(1, subject.getIntent().getIntExtra("subject", -1));
        ListView subjects = subject.findViewById(R.id.lv_subject);
        shadowOf(subjects).populateItems();
        // Row 2 of the subject list comes back as 英语.
        shadowOf(subjects).performItemClick(2);
        Host.click(subject.findViewById(R.id.tv_save));
        finishBackTo(info, subject);
        assertEquals("英语", text(info, R.id.tv_subject));
    }

    @Test
    public void aFailedLoadOffersARetryAndAnEmptyHistoryStillOpensItsScreen() throws Exception {
        // A 500 status for the profile makes the screen show the retry view and keep the profile
        // area hidden.
        View me = meTab("{\"method\":\"GET\",\"path\":\"/teacher/201\",\"status\":500,\"answer\":{}}");
        Host.click(me.findViewById(R.id.header));
        MeInfoActivity info = Host.next();
        Host.until(() -> info.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.rl_have).getVisibility());

        // The retry gets a profile with an empty workingExperience string and no teachingYears
        // field.
        Host.server().load("""
                {"routes":[{"method":"GET","path":"/teacher/201","answer":{"status":"SUCCESS","data":{
                  "workingExperience":"","user":{"name":"王老师"},"department":{}}}}]}""");
        Host.click(info.findViewById(R.id.bt_refresh));
        Host.until(() -> ((TextView) info.findViewById(R.id.tv_name)).length() > 0);
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_have).getVisibility());
        assertEquals("", text(info, R.id.tv_work_experience));
        // With teachingYears absent, the work age shows 1.
        assertEquals("1", text(info, R.id.tv_work_age));

        Host.click(info.findViewById(R.id.rl_tv_10));
        Activity history = Host.next();
        // An empty work history opens TeacherWorkExperienceActivity instead of
        // WorkExperienceActivity, checked here by simple name.
        assertEquals("TeacherWorkExperienceActivity", history.getClass().getSimpleName());
    }

    @Test
    public void aRefusedLoadWithoutDataOffersARetry() throws Exception {
        // An answer whose status is FAIL and that carries no data also ends in the retry view, and
        // its error text reaches the user through a toast.
        View me = meTab("{\"method\":\"GET\",\"path\":\"/teacher/201\",\"answer\":{\"status\":\"FAIL\",\"error\":\"没有此老师\"}}");
        Host.click(me.findViewById(R.id.header));
        MeInfoActivity info = Host.next();
        Host.until(() -> info.findViewById(R.id.rl_net).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.rl_have).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("没有此老师"));
    }

    @Test
    public void theAvatarRowShowsTheCroppedPicture() throws Exception {
        MeInfoActivity info = profile(PROFILE);
        Host.click(info.findViewById(R.id.rl_face));
        PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(pick.getContentView().findViewById(R.id.tv_album));

        // The album choice is started for a result and names, through EXTRA_OUTPUT, the file the
        // crop must write.
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        Uri output = album.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the gallery's crop writes its picture where it was asked to
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result data is empty, so the 300-pixel width checked below can only come from the
        // file written above.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent());
        Drawable avatar = ((ImageView) info.findViewById(R.id.iv_circle_face)).getDrawable();
        assertEquals(300, ((BitmapDrawable) avatar).getBitmap().getWidth());
    }

    /**
     * Reads the current text of a TextView on the given screen as a String.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
