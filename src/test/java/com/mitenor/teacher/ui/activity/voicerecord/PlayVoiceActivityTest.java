/*
 * Tests the audio player screen reached from a lesson's detail. setUp makes Robolectric's
 * ShadowMediaPlayer treat only the server's /voice/501 URL as playable. fetch downloads that URL
 * and reads the MP4 movie header to give the shadow the file's real duration. data sets up the
 * home routes and lesson 501, and openAudio walks from the home list through the detail to the
 * audio row. The first test serves an avinfo answer and the audio file, then checks the length,
 * play/pause and the stream request. The second checks the no-audio toast for an empty avinfo
 * answer and for no /voice/501 route at all.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.course.CourseBrowseActivityTest;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import host.Host;

/** Job 11: play a lesson's uploaded audio, from the lesson's detail. */
@RunWith(RobolectricTestRunner.class)
public class PlayVoiceActivityTest {
    /**
     * AVINFO is the opening of a route matched only for a GET of /voice/501 with an avinfo query.
     * Each test appends the answer object plus one closing brace for the route.
     */
    private static final String AVINFO = "{\"method\":\"GET\",\"path\":\"/voice/501\",\"when\":{\"avinfo\":\"\"},\"answer\":";

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
        // The device's player: it can play a stream it fetches from the stand-in and reads as an .m4a
        final String stream = Host.server().url() + "/voice/501";
        // The player gets media info only for this exact stream URL; every other data source gets
        // null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(stream)) ? fetch(stream) : null);
    }

    /**
     * A non-200 answer or any failure while fetching or parsing returns null, so the player treats
     * the source like one with no media info.
     */
    private static ShadowMediaPlayer.MediaInfo fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bytes);
            }
            // The file is read whole into memory and parsed there, so only its movie header box is
            // used.
            MovieHeaderBox head = new IsoFile(new MemoryDataSourceImpl(bytes.toByteArray())).getMovieBox().getMovieHeaderBox();
            // The header duration is in timescale ticks. Multiplying by 1000 before dividing keeps
            // milliseconds, so 2042 ticks at timescale 2000 gives 1021 ms. The 0 is the
            // preparation delay.
            return new ShadowMediaPlayer.MediaInfo((int) (head.getDuration() * 1000 / head.getTimescale()), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Home routes, a lesson 501 closed yesterday with its audio sent, and the given audio routes. */
    private static void data(String routes) throws Exception {
        // Passes o2o "1", a start one day earlier, true, and an extra JSON fragment to the shared
        // lesson builder, followed by this test's audio routes.
        CourseBrowseActivityTest.lesson("1", System.currentTimeMillis() - 86400000L, true,
                "{\"sutdypackType\":\"6\",\"isDelivered\":\"0\"}", routes);
    }

    /** Logs in, taps the lesson on the home list, then the detail's audio row. */
    private static PlayVoiceActivity openAudio() throws Exception {
        // openDetail logs in and taps the lesson on the home list, so data must have loaded the
        // routes first.
        final PaikeInfoActivity detail = CourseBrowseActivityTest.openDetail();
        // the row starts as 未发送 and shows the lesson's audio state once the detail has come
        Host.until(() -> "已发送".equals(((TextView) detail.findViewById(R.id.tv_yinshipin_tatus)).getText().toString()));
        // Tapping the audio row before the detail has arrived is avoided by the wait above.
        Host.click(detail.findViewById(R.id.rl_course_yinshipin));
        return Host.next();
    }

    @Test
    public void theUploadedAudioShowsItsLengthAndPlaysFromTheServer() throws Exception {
        // The avinfo answer gives a duration of 1.021000 s. The second route, with no query
        // condition, serves the actual .m4a bytes.
        data("," + AVINFO + "{\"streams\":[{\"codec_type\":\"audio\",\"codec_name\":\"aac\",\"duration\":\"1.021000\"}],"
                + "\"format\":{\"format_name\":\"mov,mp4,m4a,3gp,3g2,mj2\",\"duration\":\"1.021000\"}}},"
                + "{\"method\":\"GET\",\"path\":\"/voice/501\",\"file\":\"src/test/resources/files/piece.m4a\"}");
        final PlayVoiceActivity screen = openAudio();

        final View player = screen.findViewById(R.id.rl_root);
        Host.until(() -> player.getVisibility() == View.VISIBLE);
        // 1.021 s shows as one whole second remaining, so the fraction is dropped.
        assertEquals("-00:00:01", ((TextView) screen.findViewById(R.id.tv_last_time)).getText().toString());
        // The screen first asks for the stream's info with an avinfo query before anything plays.
        assertEquals("avinfo", Host.server().last("/voice/501").query);

        Host.click(screen.findViewById(R.id.iv_play));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_pause).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_play).getVisibility());
        assertNull(Host.server().last("/voice/501").query); // the stream itself, without ?avinfo
        // A maximum of 1 matches the 1.021 s length counted in whole seconds.
        assertEquals(1, ((SeekBar) screen.findViewById(R.id.progress)).getMax());

        // Pausing swaps the buttons back, so play shows again.
        Host.click(screen.findViewById(R.id.iv_pause));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void noStreamOrNoAnswerSaysThereIsNoAudio() throws Exception {
        // An answer with no streams and an empty format still counts as no audio.
        data("," + AVINFO + "{\"streams\":[],\"format\":{}}}");
        PlayVoiceActivity screen = openAudio();
        // The wait needs both the info request and the toast, since the toast follows the answer.
        Host.until(() -> Host.server().last("/voice/501") != null && ShadowToast.shownToastCount() > 0);
        assertEquals("暂无音频，请上传后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_root).getVisibility());

        // Clearing drops every route, so the second visit's /voice/501 request gets no answer.
        Host.server().clear();
        data("");
        screen = openAudio();
        // Toasts are not reset between the two visits, so the second one is the count passing 1.
        Host.until(() -> Host.server().last("/voice/501") != null && ShadowToast.shownToastCount() > 1);
        assertEquals("暂无音频，请上传后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_root).getVisibility());
    }
}
