/*
 * Drives the in-home recording flow on one external storage folder. The lesson detail opens
 * VoiceRecordActivity, and the test starts the RecordService it asks for from the same intent.
 * speak copies a sample .m4a into the newest piece file, in place of the microphone. Finishing
 * merges the pieces into one recording for 张小明, and MyRecordActivity uploads a chosen recording
 * with a token fetched from the server, then reports it. setUp empties the pieces and recordings
 * before each test, and tearDown destroys the service, so every test starts with no files and no
 * running service.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.course.CourseBrowseActivityTest;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;

import host.Host;
import stubserver.StubServer;

/** Job 37: record a home lesson's audio in pieces, merge them, upload the recording and report it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordActivityTest {
    /**
     * Every piece and recording in these tests is made from this one file, so expected sample
     * counts are multiples of its count.
     */
    private static final Path PIECE = Paths.get("src/test/resources/files/piece.m4a");

    /** A qiniu upload token for bucket:key, as the app's server hands it out. */
    private static final String TOKEN = "ak1:c2lnbg==:" + Base64.encodeToString(
            "{\"scope\":\"lessons:501\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8),
            Base64.URL_SAFE | Base64.NO_WRAP);

    /**
     * Holds the running service's controller so it can be destroyed before a new visit and after
     * the test; it is null when no service runs.
     */
    private ServiceController<RecordService> service;

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        // one device's storage for all these tests (the app keeps its folders in static fields), with no recordings yet
        File storage = new File(RecordUtil.RECORD_BASE_URL).getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // recordings never returns null, so this loop is safe even when the folder does not exist
        // yet.
        for (File f : recordings()) {
            f.delete();
        }
        File[] pieces = pieceDir().listFiles();
        // listFiles returns null when the pieces folder is missing, which the loop guard covers.
        for (int i = 0; pieces != null && i < pieces.length; i++) {
            pieces[i].delete();
        }
    }

    /** The app's process ends with the test: its recording service goes with it. */
    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    /** Home routes and a lesson 501 that started 10 minutes ago, taught at home when o2o is "1". */
    private static void data(String o2o, String routes) throws Exception {
        // 600000 ms puts the start 10 minutes in the past, inside the window in which the recorder
        // is offered.
        data(o2o, System.currentTimeMillis() - 600000L, routes);
    }

    private static void data(String o2o, long start, String routes) throws Exception {
        // Passes false and an empty extra fragment to the shared lesson builder, unlike the
        // audio-playing tests.
        CourseBrowseActivityTest.lesson(o2o, start, false, "", routes);
    }

    /** Opens the recording screen from the detail and starts the recording service it asks for, as the system does. */
    private VoiceRecordActivity openRecorder(PaikeInfoActivity detail) throws Exception {
        if (service != null) {
            // Destroying the old service first keeps two services from recording into the same
            // pieces folder.
            service.destroy(); // an earlier visit is over
            service = null;
        }
        Host.click(detail.findViewById(R.id.bt_courseinfo_recorder));
        VoiceRecordActivity recorder = Host.next();
        // The activity only requests the service. The test builds it from that intent and runs
        // onStartCommand with flags 0 and start id 1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(RecordService.class, intent).create().startCommand(0, 1);
        return recorder;
    }

    /** The microphone: what MediaRecorder writes into the piece it records now. */
    private static void speak() throws Exception {
        File[] pieces = pieceDir().listFiles();
        // The piece being recorded is taken to be the one with the greatest name. get() fails if
        // no piece exists, so speak must follow a tap that started recording.
        File current = Arrays.stream(pieces).max(Comparator.comparing(File::getName)).get();
        Files.copy(PIECE, current.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Where RecordService keeps the pieces of 张小明's lessons. */
    private static File pieceDir() {
        // The path must match the folder RecordService writes pieces to for this student.
        return new File(Environment.getExternalStorageDirectory(), "audio_youwin_piece/张小明");
    }

    /** The recordings kept for 张小明's lessons. */
    private static File[] recordings() {
        // A missing folder gives an empty array, so callers can compare lengths directly.
        File[] files = new File(RecordUtil.RECORD_BASE_URL + "张小明/").listFiles();
        return files == null ? new File[0] : files;
    }

    private static int samples(File file) throws Exception {
        Movie movie = MovieCreator.build(file.getAbsolutePath());
        // Only the first track is counted, so a merge of two pieces should have twice a single
        // piece's samples.
        return movie.getTracks().get(0).getSamples().size();
    }

    @Test
    public void aHomeLessonsRecordingIsMergedUploadedAndReported() throws Exception {
        // Three routes follow the lesson: the token fetch, a POST to "/" answering with key and
        // hash plus an X-Reqid header, and the report for plan 501. TOKEN's policy has scope
        // lessons:501, which matches the key the upload sends.
        data("1", ",{\"method\":\"GET\",\"path\":\"/user/upload_token_oms_dj\",\"answer\":{\"status\":\"SUCCESS\",\"data\":\"" + TOKEN + "\"}},"
                + "{\"method\":\"POST\",\"path\":\"/\",\"headers\":{\"X-Reqid\":\"req-1\"},\"answer\":{\"key\":\"501\",\"hash\":\"Fh1\"}},"
                + "{\"method\":\"GET\",\"path\":\"/teacher/updateCoursePlanO2oMediaPath/501\",\"answer\":{\"status\":\"SUCCESS\"}}");
        VoiceRecordActivity recorder = openRecorder(CourseBrowseActivityTest.openDetail());
        // The recorder's title is the student's name, which also names the pieces and recordings
        // folders.
        assertEquals("张小明", ((TextView) recorder.findViewById(R.id.tv_title)).getText().toString());

        View record = recorder.findViewById(R.id.bt_record);
        // The same button toggles recording, so three taps mean start, pause and start again; the
        // third tap begins a second piece.
        Host.click(record);
        assertEquals("录音中", ((TextView) recorder.findViewById(R.id.tv_record_state)).getText().toString());
        speak();
        Host.click(record);
        assertEquals("已暂停", ((TextView) recorder.findViewById(R.id.tv_record_state)).getText().toString());
        Host.click(record);
        speak();
        // Finishing merges both pieces and opens the recordings list.
        Host.click(recorder.findViewById(R.id.bt_finish));

        MyRecordActivity list = Host.next();
        // Merging deletes the pieces and leaves one file holding both pieces' samples.
        assertEquals(0, pieceDir().listFiles().length);
        File[] merged = recordings();
        assertEquals(1, merged.length);
        assertEquals(2 * samples(PIECE.toFile()), samples(merged[0]));
        // The bytes are kept now because a successful upload deletes the local recording, which is
        // checked at the end.
        byte[] recording = Files.readAllBytes(merged[0].toPath());

        final RecyclerView rows = list.findViewById(R.id.recyclerView);
        Host.until(() -> rows.getChildCount() == 1);
        assertTrue(Host.texts(rows).get(0).endsWith("课程录音"));
        // tv_edit, then the row, then bt_upload lead to the confirm dialog.
        Host.click(list.findViewById(R.id.tv_edit));
        Host.click(rows.getChildAt(0));
        Host.click(list.findViewById(R.id.bt_upload));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message joins the student's name with the list intent's dateTime1 and
        // courseTime extras.
        assertEquals("确定上传为【张小明," + list.getIntent().getStringExtra("dateTime1") + ","
                        + list.getIntent().getStringExtra("courseTime") + "】课程录音？",
                ((TextView) confirm.getWindow().findViewById(R.id.message)).getText().toString());
        Host.click(confirm.getWindow().findViewById(R.id.dialog_buttom_ok));

        // The list finishes only after the report request, so waiting for both covers the whole
        // upload chain.
        Host.until(() -> Host.server().last("/teacher/updateCoursePlanO2oMediaPath/501") != null && list.isFinishing());
        StubServer.Recorded upload = Host.server().last("/");
        assertEquals("501", upload.fields.get("key"));
        assertEquals(TOKEN, upload.fields.get("token"));
        // The uploaded file's bytes must equal the merged recording read before the upload.
        assertTrue(Arrays.equals(recording, upload.files.values().iterator().next()));
        assertNotNull(Host.server().last("/user/upload_token_oms_dj"));
        // On success the list returns RESULT_OK and removes the local recording.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(0, recordings().length);
        assertTrue(ShadowToast.showedToast("上传成功"));
    }

    @Test
    public void theRecorderIsOfferedOnlyForAHomeLessonUnderWay() throws Exception {
        // o2o "0" is a lesson not taught at home, so the detail hides the recorder.
        data("0", "");
        assertEquals(View.GONE, CourseBrowseActivityTest.openDetail().findViewById(R.id.bt_courseinfo_recorder).getVisibility());

        data("1", "");
        assertEquals(View.VISIBLE, CourseBrowseActivityTest.openDetail().findViewById(R.id.bt_courseinfo_recorder).getVisibility());

        // more than 5 minutes before the start
        data("1", System.currentTimeMillis() + 600000L, "");
        // A start 10 minutes ahead is more than 5 minutes away, so the recorder stays hidden.
        assertEquals(View.GONE, CourseBrowseActivityTest.openDetail().findViewById(R.id.bt_courseinfo_recorder).getVisibility());
    }

    @Test
    public void leavingAPausedRecordingKeepsWhatWasRecordedAndSkipsAnEmptyPiece() throws Exception {
        data("1", "");
        VoiceRecordActivity recorder = openRecorder(CourseBrowseActivityTest.openDetail());
        View record = recorder.findViewById(R.id.bt_record);
        // Only the first piece receives audio through speak.
        Host.click(record);
        speak();
        Host.click(record);
        Host.click(record); // a second piece the microphone wrote nothing into
        // This tap pauses and closes the second, empty piece.
        Host.click(record);

        // Leaving a paused recording merges the pieces, but the empty piece is skipped, so the
        // kept file has one piece's samples.
        recorder.onBackPressed();
        Host.until(recorder::isFinishing);
        assertEquals(0, pieceDir().listFiles().length);
        File[] kept = recordings();
        assertEquals(1, kept.length);
        assertEquals(samples(PIECE.toFile()), samples(kept[0]));
        // Going back starts no other screen, unlike finishing, which opens the recordings list.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRefusedUploadKeepsTheRecordingAndReportsNothing() throws Exception {
        // The token is filled into the %s slot. The upload POST answers status 614 with an error
        // body, and a report route is present so the test can check that it is never used.
        String routes = ",{\"method\":\"GET\",\"path\":\"/user/upload_token_oms_dj\",\"answer\":{\"status\":\"SUCCESS\",\"data\":\"%s\"}},"
                + "{\"method\":\"POST\",\"path\":\"/\",\"status\":614,\"headers\":{\"X-Reqid\":\"req-2\"},\"answer\":{\"error\":\"file exists\"}},"
                + "{\"method\":\"GET\",\"path\":\"/teacher/updateCoursePlanO2oMediaPath/501\",\"answer\":{\"status\":\"SUCCESS\"}}";
        // an earlier lesson's recording, kept on the device
        new File(RecordUtil.RECORD_BASE_URL + "张小明/").mkdirs();
        // A recording already on the device gives openRecordings its single row, since these
        // visits record nothing.
        File earlier = new File(RecordUtil.RECORD_BASE_URL + "张小明/1765000000000.m4a");
        Files.copy(PIECE, earlier.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // With an empty token the app fetches the token but never posts the upload.
        data("1", String.format(routes, ""));
        MyRecordActivity list = openRecordings();
        upload(list);
        Host.until(() -> Host.server().last("/user/upload_token_oms_dj") != null);
        // A fixed pause and one more pass through Host.until give a late upload request time to
        // arrive before the test asserts that none came.
        Thread.sleep(300);
        Host.until(() -> true);
        assertNull(Host.server().last("/"));

        Host.server().clear();
        // With a real token the upload is sent and refused. That shows 文件已存在 and sends no report,
        // while the file and the open list are kept.
        data("1", String.format(routes, TOKEN));
        list = openRecordings();
        upload(list);
        Host.until(() -> Host.server().last("/") != null && "文件已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.server().last("/teacher/updateCoursePlanO2oMediaPath/501"));
        assertTrue(earlier.isFile());
        assertFalse(list.isFinishing());
    }

    /** From the detail, the recorder's "finish" with nothing recorded: the recordings list. */
    private MyRecordActivity openRecordings() throws Exception {
        // openRecordings expects exactly one recording, so it must run after setUp has emptied the
        // folder and one recording has been placed.
        VoiceRecordActivity recorder = openRecorder(CourseBrowseActivityTest.openDetail());
        Host.click(recorder.findViewById(R.id.bt_finish));
        MyRecordActivity list = Host.next();
        final RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list fills its rows after it opens, so the wait keeps the caller from tapping an
        // empty list.
        Host.until(() -> rows.getChildCount() == 1);
        return list;
    }

    /** Chooses the first recording and confirms its upload. */
    private static void upload(MyRecordActivity list) throws Exception {
        // upload always takes the first row and confirms at once through the dialog's OK button.
        Host.click(list.findViewById(R.id.tv_edit));
        Host.click(((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0));
        Host.click(list.findViewById(R.id.bt_upload));
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dialog_buttom_ok));
    }
}
