/*
 * Tests the lesson's preview-video screen, opened from the detail's video row, against the stub
 * server. Lesson data comes from CourseBrowseActivityTest.lesson, with a route that answers
 * thumbnail requests under "/video/". The tests check which study-pack entry and which URL field
 * the player takes, and the empty state when no entry has a video.
 */
package com.mitenor.teacher.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mitenor.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import host.Host;

/** Job 10: the preview video of a lesson, from its detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.server().clear();
    }

    /** A lesson 501 in two hours with the given study pack, thumbnails for the videos under /video/. */
    private static void data(String packs) throws Exception {
        // The thumbnail route answers only requests that carry the
        // "vframe/jpg/offset/0/rotate/auto" query key. Plain video requests get no file.
        CourseBrowseActivityTest.lesson("0", System.currentTimeMillis() + 2 * 3600000L, false, packs,
                ",{\"method\":\"GET\",\"path\":\"/video/*\",\"when\":{\"vframe/jpg/offset/0/rotate/auto\":\"\"},"
                + "\"file\":\"src/test/resources/files/thumb.jpg\"}");
    }

    /** Logs in, taps the lesson on the home list, then the detail's preview video row. */
    private static CourseVideoActivity openVideo() throws Exception {
        Host.click(CourseBrowseActivityTest.openDetail().findViewById(R.id.rl_course_yuxishipin));
        return Host.next();
    }

    private static String pack(String type, String field, String url) {
        // field chooses which JSON key holds the URL ("sutdypackUrl" or "sutdypackViedoUrl"), so
        // the tests can check which key the screen reads for each type.
        return "{\"sutdypackType\":\"" + type + "\",\"classhourTitle\":\"第3讲 一次函数\",\"" + field + "\":\"" + url + "\","
                + "\"isDelivered\":\"0\",\"classhourStudypackLinkId\":\"900" + type + "\"}";
    }

    @Test
    public void thePlayerIsSetUpWithTheLessonsVideoAndItsThumbnail() throws Exception {
        String video = Host.server().url() + "/video/week3.mp4";
        data(pack("2", "sutdypackUrl", video));
        CourseVideoActivity screen = openVideo();

        final JCVideoPlayerStandard player = screen.findViewById(R.id.course_jcvideo);
        // The player is set up with the type "2" entry's URL in normal layout, and the send button
        // is hidden on this screen.
        assertEquals(video, player.url);
        assertEquals(JCVideoPlayer.SCREEN_LAYOUT_NORMAL, player.currentScreen);
        assertEquals("第3讲 一次函数", player.titleTextView.getText().toString());
        assertEquals("第3讲 一次函数", ((TextView) screen.findViewById(R.id.tv_video_titlecontent)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_browse_post).getVisibility());
        // Picasso batches its results for 200 ms on its own thread: let the clock run
        Host.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return player.thumbImageView.getDrawable() != null && player.thumbImageView.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // The thumbnail is requested from the same video path, with the frame query.
        assertEquals("vframe/jpg/offset/0/rotate/auto", Host.server().last("/video/week3.mp4").query);
    }

    @Test
    public void thePreClassWorksVideoPlaysAndNoVideoShowsTheEmptyState() throws Exception {
        String video = Host.server().url() + "/video/week3-work.mp4";
        // For a type "1" entry, the URL is taken from "sutdypackViedoUrl".
        data(pack("1", "sutdypackViedoUrl", video));
        JCVideoPlayerStandard player = openVideo().findViewById(R.id.course_jcvideo);
        assertEquals(video, player.url);

        // a pre-class work without a video after the preview video leaves it as it is
        data(pack("2", "sutdypackUrl", video) + "," + pack("1", "sutdypackUrl", "work/a.pdf"));
        // The type "2" video is followed by a type "1" entry with only "sutdypackUrl", and the
        // player keeps the video URL.
        assertEquals(video, ((JCVideoPlayerStandard) openVideo().findViewById(R.id.course_jcvideo)).url);

        // A pack with only a type "3" entry has no video. The empty state shows and the player's
        // URL stays "".
        data(pack("3", "sutdypackUrl", "notes/week3.pdf"));
        CourseVideoActivity screen = openVideo();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_nodata_bg).getVisibility());
        assertEquals("", ((JCVideoPlayerStandard) screen.findViewById(R.id.course_jcvideo)).url);
    }
}
