/*
 * Plays a course video from the url extra in a JCVideoPlayerStandard, with a title and a
 * thumbnail, or shows an empty-state panel when the url is missing. Playback is released in
 * onPause, so leaving the screen stops every player.
 */
package com.mitenor.teacher.ui.activity.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class CourseVideoActivity extends BaseActivity {

	@ViewInject(R.id.iv_class_left_back)
	private ImageView ivBack;
	@ViewInject(R.id.bt_browse_post)
	private Button btnPost; // 提交
	@ViewInject(R.id.tv_video_titlecontent)
	private TextView tvTitle;// 标题
	@ViewInject(R.id.rl_nodata_bg)
	private RelativeLayout rlDefaultallSRC;
	@ViewInject(R.id.course_jcvideo)
	private JCVideoPlayerStandard jcVideoPlayer;
	boolean ready = true;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_course_video);
		ViewUtils.inject(this);
		rootView = (ViewGroup) findViewById(R.id.activity_course_video)
				.getParent();

		ivBack.setOnClickListener(new View.OnClickListener() { // 退出当前界面
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 可能没有资料
		if (StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
			rlDefaultallSRC.setVisibility(View.VISIBLE);// 默认空状态
		} else { // 有资料
			tvTitle.setText(StringUtils.isEmpty(getIntent().getStringExtra(
					"title")) ? "--" : getIntent().getStringExtra("title"));
			// The send button ends up hidden in both role branches.
			if (SharedPrefsUtil.getValue("role", 1) == 1) { // 老师模式
				initTeacherMode();
				bindPostClick();
				btnPost.setVisibility(View.GONE);
			} else {
				btnPost.setVisibility(View.GONE);
			}
			playVideo(getIntent().getStringExtra("url")); // 播放视频
		}
	}

	private void playVideo(String url) {
		// A missing title shows as "--" in both the header and the player.
		jcVideoPlayer.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, StringUtils.isEmpty(getIntent()
				.getStringExtra("title")) ? "--" : getIntent().getStringExtra(
				"title")); // 设置资源
		// The thumbnail is fetched from the same video URL with a query suffix appended and loaded
		// into the player's thumbImageView.
		Picasso.with(this).load(url + "?vframe/jpg/offset/0/rotate/auto")
				.into(jcVideoPlayer.thumbImageView); // 加载缩略图
	}

	private void initTeacherMode() {
	}

	private void bindPostClick() {
		btnPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases all players, not only this one, after the superclass has paused.
		JCVideoPlayer.releaseAllVideos();
	}
}
