package com.mitenor.teacher.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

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

    /** Home routes, a lesson 501 with the given study pack, thumbnails for the videos under /video/. */
    private static void data(String packs) throws Exception {
        long start = System.currentTimeMillis() + 2 * 3600000L;
        long end = start + 5400000L;
        String lesson = "\"coursePlanId\":\"501\",\"objId\":\"301\",\"objName\":\"张小明\",\"coursePlanType\":\"1\","
                + "\"typeO2o\":\"0\",\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\",\"isPast\":false,"
                + "\"avaliablePastStartTime\":\"" + start + "\",\"avaliablePastPlanEndTime\":\"" + (end + 86400000L) + "\"";
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + ","
                + "{\"method\":\"POST\",\"path\":\"/info/banner/getBannerlistNew\",\"answer\":{\"status\":\"SUCCESS\",\"data\":[]}},"
                + "{\"method\":\"POST\",\"path\":\"/student/teacher/classhours\",\"answer\":{\"status\":\"SUCCESS\","
                + "\"data\":{\"coursesAll\":[{" + lesson + "}]}}},"
                + "{\"method\":\"POST\",\"path\":\"/classHour/teacher/getCoursePlanDetail\",\"when\":{\"coursePlanId\":\"501\"},"
                + "\"answer\":{\"status\":\"SUCCESS\",\"data\":{" + lesson + ",\"teacherId\":\"201\",\"canFeedback\":0,"
                + "\"studentInfoList\":[{\"crmStudentId\":\"7\",\"crmStudentName\":\"张小明\",\"courseName\":\"数学\"}],"
                + "\"feedbackAndCommentList\":[],\"studyPackDetail\":[" + packs + "]}}},"
                + "{\"method\":\"GET\",\"path\":\"/video/*\",\"when\":{\"vframe/jpg/offset/0/rotate/auto\":\"\"},"
                + "\"file\":\"src/test/resources/files/thumb.jpg\"}]}");
    }

    /** Logs in, taps the lesson on the home list, then the detail's preview video row. */
    private static CourseVideoActivity openVideo() throws Exception {
        final ListView list = ((PullToRefreshListView) Host.logIn().findViewById(R.id.ptr_main)).getRefreshableView();
        Host.until(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        final PaikeInfoActivity detail = Host.next();
        Host.until(() -> ((TextView) detail.findViewById(R.id.tv_course_type)).length() > 0);
        Host.click(detail.findViewById(R.id.rl_course_yuxishipin));
        return Host.next();
    }

    private static String pack(String type, String field, String url) {
        return "{\"sutdypackType\":\"" + type + "\",\"classhourTitle\":\"第3讲 一次函数\",\"" + field + "\":\"" + url + "\","
                + "\"isDelivered\":\"0\",\"classhourStudypackLinkId\":\"900" + type + "\"}";
    }

    @Test
    public void thePlayerIsSetUpWithTheLessonsVideoAndItsThumbnail() throws Exception {
        String video = Host.server().url() + "/video/week3.mp4";
        data(pack("2", "sutdypackUrl", video));
        CourseVideoActivity screen = openVideo();

        final JCVideoPlayerStandard player = screen.findViewById(R.id.course_jcvideo);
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
        assertEquals("vframe/jpg/offset/0/rotate/auto", Host.server().last("/video/week3.mp4").query);
    }

    @Test
    public void thePreClassWorksVideoPlaysAndNoVideoShowsTheEmptyState() throws Exception {
        String video = Host.server().url() + "/video/week3-work.mp4";
        data(pack("1", "sutdypackViedoUrl", video));
        JCVideoPlayerStandard player = openVideo().findViewById(R.id.course_jcvideo);
        assertEquals(video, player.url);

        data(pack("3", "sutdypackUrl", "notes/week3.pdf"));
        CourseVideoActivity screen = openVideo();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_nodata_bg).getVisibility());
        assertEquals("", ((JCVideoPlayerStandard) screen.findViewById(R.id.course_jcvideo)).url);
    }
}
