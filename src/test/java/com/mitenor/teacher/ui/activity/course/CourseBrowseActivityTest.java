/*
 * Tests the lesson-materials screen end to end against a stub server. lesson loads routes for
 * login, banner, the home list and a detail of lesson 501 whose study pack is built from pack
 * entries. openDetail logs in and taps the home row, and openRow taps one of the detail's rows to
 * reach CourseBrowseActivity. The tests check that the PDF is fetched from "/pdf/" plus the
 * entry's URL, directly or through the converter query. They also check the empty state, and that
 * the send button PUTs to the entry's "sended" path and hides only on success.
 */
package com.mitenor.teacher.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubserver.StubServer;

/** Job 9: a lesson's materials from its detail, read as a PDF; the teacher sends them to the students. */
@RunWith(RobolectricTestRunner.class)
public class CourseBrowseActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts by clearing the stub server, so state from one test does not carry into
        // the next.
        Host.server().clear();
    }

    /**
     * Loads the home routes, a lesson 501 of the given kind (typeO2o "1": taught at home) that starts at start, lasts
     * 1.5 h and can be closed until an hour after its end, whose study pack is the given entries, and the extra routes.
     */
    public static void lesson(String o2o, long start, boolean past, String packs, String routes) throws Exception {
        // The lesson lasts 5400000 ms, which is 90 minutes. The closing window ends 3600000 ms
        // (one hour) after that end.
        long end = start + 5400000L;
        String lesson = "\"coursePlanId\":\"501\",\"objId\":\"301\",\"objName\":\"张小明\",\"coursePlanType\":\"1\","
                + "\"typeO2o\":\"" + o2o + "\",\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\",\"isPast\":" + past + ","
                + "\"avaliablePastStartTime\":\"" + start + "\",\"avaliablePastPlanEndTime\":\"" + (end + 3600000L) + "\"";
        // routes is appended right after the detail route inside the array, so it must be empty or
        // begin with a comma.
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"POST\",\"path\":\"/info/banner/getBannerlistNew\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[]}},"
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"answer\":{\"status\":\"SUCCESS\","
                + "\"data\":{\"coursesAll\":[{" + lesson + "}]}}},"
                + "{\"method\":\"POST\",\"path\":\"/classHour/teacher/getCoursePlanDetail\",\"when\":{\"coursePlanId\":\"501\"},"
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":{" + lesson + ",\"teacherId\":\"201\",\"canFeedback\":0,"
                + "\"studentInfoList\":[{\"crmStudentId\":\"7\",\"crmStudentName\":\"张小明\",\"courseName\":\"数学\"}],"
                + "\"feedbackAndCommentList\":[],\"studyPackDetail\":[" + packs + "]}}}"
                + routes + "]}");
    }

    /** A lesson 501 in two hours whose study pack is the given entries, and the extra routes. */
    private static void data(String packs, String routes) throws Exception {
        // typeO2o "0" and a start two hours ahead give a lesson that is not at home and not yet
        // past.
        lesson("0", System.currentTimeMillis() + 2 * 3600000L, false, packs, routes);
    }

    /** Logs in and taps the lesson on the home list: its detail, once loaded. */
    public static PaikeInfoActivity openDetail() throws Exception {
        final ListView list = ((PullToRefreshListView) Host.logIn().findViewById(R.id.ptr_main)).getRefreshableView();
        // Waits for more than one list entry and taps position 1, which is where the lesson row is
        // taken to be.
        Host.until(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        final PaikeInfoActivity detail = Host.next();
        // Returns only after the detail request is recorded and the course type text is filled, so
        // callers can tap rows whose data has already arrived.
        Host.until(() -> Host.server().last("/classHour/teacher/getCoursePlanDetail") != null
                && ((TextView) detail.findViewById(R.id.tv_course_type)).length() > 0);
        return detail;
    }

    /** The screen a row of the detail opens. */
    private static <T extends android.app.Activity> T openRow(PaikeInfoActivity detail, int rowId) throws Exception {
        Host.click(detail.findViewById(rowId));
        return Host.next();
    }

    private static <T extends android.app.Activity> T openRow(int rowId) throws Exception {
        return openRow(openDetail(), rowId);
    }

    private static String pack(String type, String url, String delivered, boolean convert) {
        // The link id is "900" plus the type, so a type "3" entry answers on
        // ".../studypack/9003/sended" and a type "1" entry on ".../9001/sended".
        return "{\"sutdypackType\":\"" + type + "\",\"classhourTitle\":\"第3讲 一次函数\",\"sutdypackUrl\":\"" + url + "\","
                + "\"isDelivered\":\"" + delivered + "\",\"classhourStudypackLinkId\":\"900" + type + "\",\"isConvertToPdf\":" + convert + "}";
    }

    private static String notes(String url, String delivered, boolean convert) {
        return pack("3", url, delivered, convert);
    }

    @Test
    public void theLessonNotesShowAsAPdfAndTheTeacherSendsThem() throws Exception {
        // isDelivered "1" is an entry the detail treats as not yet sent, which is why the send
        // button shows below.
        data(notes("notes/week3.pdf", "1", false),
                ",{\"method\":\"GET\",\"path\":\"/pdf/notes/week3.pdf\",\"file\":\"src/test/resources/files/notes.pdf\"},"
                        + "{\"method\":\"PUT\",\"path\":\"/teacher/classhour/studypack/9003/sended\",\"answer\":{\"status\":\"SUCCESS\"}}");
        final CourseBrowseActivity browse = openRow(R.id.rl_course_beikebiji);

        final PDFView pdf = browse.findViewById(R.id.course_pdf);
        Host.until(() -> pdf.getPageCount() > 0);
        // The stub serves notes.pdf for the notes URL, and the viewer reports its two pages once
        // loaded.
        assertEquals(2, pdf.getPageCount());
        assertEquals("备课笔记", ((TextView) browse.findViewById(R.id.tv_wap_title)).getText().toString());
        View send = browse.findViewById(R.id.bt_browse_post);
        assertEquals(View.VISIBLE, send.getVisibility());

        Host.click(send);
        // The button hides only after the PUT succeeds. The check also requires the PUT method and
        // an authorization header on the request.
        Host.until(() -> send.getVisibility() == View.GONE);
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
        StubServer.Recorded sent = Host.server().last("/teacher/classhour/studypack/9003/sended");
        assertEquals("PUT", sent.method);
        assertEquals("tk-1", sent.headers.get("authorization"));
    }

    @Test
    public void aFailedDownloadHidesTheProgress() throws Exception {
        // No route serves gone.pdf, so the download fails. The progress view must still become
        // invisible, and no page is loaded.
        data(notes("notes/gone.pdf", "1", false), "");
        final CourseBrowseActivity browse = openRow(R.id.rl_course_beikebiji);

        Host.until(() -> Host.server().last("/pdf/notes/gone.pdf") != null
                && browse.progress_dialog.getVisibility() == View.INVISIBLE);
        assertEquals(0, ((PDFView) browse.findViewById(R.id.course_pdf)).getPageCount());
    }

    @Test
    public void aConvertedFileIsFetchedAsPdfAndAnyOtherThroughTheConverter() throws Exception {
        // With isConvertToPdf true, the ".docx" ending is swapped for ".pdf" in the requested
        // path.
        data(pack("1", "work/a.docx", "1", true), "");
        openRow(R.id.rl_course_keqianzuoye);
        Host.until(() -> Host.server().last("/pdf/work/a.pdf") != null);

        Host.server().clear();
        // each row keeps its own entry's flag, whatever the entry after it says
        data(pack("1", "work/a.docx", "1", false) + "," + pack("3", "notes/b.docx", "1", true), "");
        PaikeInfoActivity detail = openDetail();
        openRow(detail, R.id.rl_course_keqianzuoye);
        Host.until(() -> Host.server().last("/pdf/work/a.docx") != null);
        // With the flag false, the original file name is requested with the "odconv/pdf" query.
        assertEquals("odconv/pdf", Host.server().last("/pdf/work/a.docx").query);
        openRow(detail, R.id.rl_course_beikebiji);
        Host.until(() -> Host.server().last("/pdf/notes/b.pdf") != null);
        assertNull(Host.server().last("/pdf/notes/b.pdf").query);
    }

    @Test
    public void noFileShowsTheEmptyStateASentFileHasNoSendAndARefusedSendKeepsIt() throws Exception {
        data(pack("4", "", "1", false) + "," + pack("3", "notes/week3.pdf", "0", false) + "," + pack("1", "work/a.pdf", "1", false),
                ",{\"method\":\"GET\",\"path\":\"/pdf/*\",\"file\":\"src/test/resources/files/notes.pdf\"},"
                        + "{\"method\":\"PUT\",\"path\":\"/teacher/classhour/studypack/9001/sended\",\"answer\":{\"status\":\"FAIL\"}}");
        PaikeInfoActivity detail = openDetail();
        // The status labels follow isDelivered: "1" shows 未发送 and "0" shows 已发送.
        assertEquals("未发送", ((TextView) detail.findViewById(R.id.tv_kehouzuoye_tatus)).getText().toString());
        assertEquals("已发送", ((TextView) detail.findViewById(R.id.tv_beikebiji_tatus)).getText().toString());

        CourseBrowseActivity homework = openRow(detail, R.id.rl_course_kehouzuoye);
        assertEquals(View.VISIBLE, homework.findViewById(R.id.rl_nodata_bg).getVisibility());
        assertEquals("暂无课后作业", ((TextView) homework.findViewById(R.id.tv_browse_zanwu)).getText().toString());
        // An entry with an empty URL must show the empty state without requesting anything under
        // "/pdf/".
        assertTrue(Host.server().requests().stream().noneMatch(r -> r.path.startsWith("/pdf/")));

        CourseBrowseActivity notes = openRow(detail, R.id.rl_course_beikebiji);
        Host.until(() -> ((PDFView) notes.findViewById(R.id.course_pdf)).getPageCount() == 2);
        // A sent entry still loads its PDF but has no send button.
        assertEquals(View.GONE, notes.findViewById(R.id.bt_browse_post).getVisibility());

        CourseBrowseActivity work = openRow(detail, R.id.rl_course_keqianzuoye);
        View send = work.findViewById(R.id.bt_browse_post);
        Host.click(send);
        Host.until(() -> Host.server().last("/teacher/classhour/studypack/9001/sended") != null
                && "发送失败!请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the FAIL answer the failure toast appears and the button stays visible, so the
        // teacher can try again.
        assertEquals(View.VISIBLE, send.getVisibility());
    }

    @Test
    public void openedWithoutASendStateTheTeacherCanStillSend() throws Exception {
        // The lesson detail always passes "poststate"; here the screen is opened with its other extras only.
        Host.server().load("{\"routes\":[{\"method\":\"GET\",\"path\":\"/pdf/notes/week3.pdf\",\"file\":\"src/test/resources/files/notes.pdf\"},"
                + "{\"method\":\"PUT\",\"path\":\"/teacher/classhour/studypack/9003/sended\",\"answer\":{\"status\":\"SUCCESS\"}}]}");
        // Started directly with only url, postid, isConvertToPdf, channelId and channelName. The
        // missing "poststate" must leave the send button visible and working.
        CourseBrowseActivity browse = Host.start(new Intent(RuntimeEnvironment.getApplication(), CourseBrowseActivity.class)
                .putExtra("url", "notes/week3.pdf").putExtra("postid", "9003").putExtra("isConvertToPdf", false)
                .putExtra("channelId", 3).putExtra("channelName", "备课笔记"));
        View send = browse.findViewById(R.id.bt_browse_post);
        assertEquals(View.VISIBLE, send.getVisibility());
        Host.click(send);
        Host.until(() -> send.getVisibility() == View.GONE);
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
    }
}
