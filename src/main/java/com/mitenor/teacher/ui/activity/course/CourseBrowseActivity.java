/*
 * Shows a course document as a PDF and, for teachers, lets it be sent with a button. initView
 * picks a PDF URL from the url extra and downloads it to the app cache through FileDownloader,
 * with this activity receiving the download callbacks. onComplete displays the file and records
 * its path, which onDestroy deletes. With no url, only an empty-state panel is shown. The send
 * button calls postCourse, which hides the button after a SUCCESS reply.
 */
package com.mitenor.teacher.ui.activity.course;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.barteksc.pdfviewer.PDFView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.course.PostBack;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.utils.FileUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;

import java.io.File;

public class CourseBrowseActivity extends BaseActivity implements
		Downloader.DownloadListener {
	@ViewInject(R.id.iv_class_left_back)
	private ImageView imgBack;
	@ViewInject(R.id.tv_wap_title)
	private TextView tvTitle;
	@ViewInject(R.id.bt_browse_post)
	private Button btnPost; // 提交
	@ViewInject(R.id.course_pdf)
	private PDFView coursePDF;// 显示pdf

	@ViewInject(R.id.rl_nodata_bg)
	private RelativeLayout rlDefaultallSRC;
	@ViewInject(R.id.img_browse_zanwuic)
	private ImageView imgZanwuic;
	@ViewInject(R.id.tv_browse_zanwu)
	private TextView tvZanwu;

	boolean ready = true;
	private String courseUrl; // 课程资料url
	private String pdfUrl; // pdf资料url
	private FileDownloader pdfDownloader;
	private boolean isPdf; // 是否转换为pdf
	/**
	 * Set only after a completed download whose file exists; onDestroy deletes the file at this
	 * path.
	 */
	private String localPdfPath; // 本地pdf路径

	@Override
	protected void initView() {
		setContentView(R.layout.activity_course_browse);
		ViewUtils.inject(this);
		rootView = (ViewGroup) findViewById(R.id.activity_course_browse)
				.getParent();

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退出当前activity
				finish();
			}
		});

		setTitle(); // 初始化界面

		Log.d("Tag", "---pdfurl--" + getIntent().getStringExtra("url"));
		courseUrl = getIntent().getStringExtra("url");
		// A null or empty url means there is no material: the empty-state panel is shown and no
		// download starts.
		if (courseUrl == null || "".equals(courseUrl)) {
			showEmptyState(getIntent().getIntExtra("channelId", 0));// 展示空状态
		} else { // 有资源
			// role defaults to 1, so a missing preference is treated as teacher mode.
			if (SharedPrefsUtil.getValue("role", 1) == 1) { // 老师模式
				setupPostButton(getIntent().getStringExtra("postid"));
			} else {
				btnPost.setVisibility(View.GONE);
			}
			pdfDownloader = new FileDownloader(this, new Handler(), this);
			isPdf = getIntent().getBooleanExtra("isConvertToPdf", false);
			// Picks the PDF source: a converted document swaps its extension, so notes.docx
			// becomes notes.pdf; a URL that already ends in .pdf is used as is; anything else gets
			// the ?odconv/pdf suffix appended.
			if (isPdf) {
				pdfUrl = courseUrl.substring(0, courseUrl.lastIndexOf("."))
						+ ".pdf";
			} else {
				if (courseUrl.endsWith(".pdf")) {// 类型看看是不是pdf
					pdfUrl = courseUrl;
				} else {
					pdfUrl = courseUrl + "?odconv/pdf";
				}
			}
			// The local file is named after channelId, so channel 3 gives course3.pdf in the cache
			// directory and documents of the same channel share one path.
			downloadPdf(HttpKit.coursePDFRoot + pdfUrl, FileUtils
					.getApliCacheDir(CourseBrowseActivity.this)
					+ File.separator
					+ "course"
					+ getIntent().getIntExtra("channelId", 0) + ".pdf");
		}
	}

	private void downloadPdf(String url, String coursepath) {
		// 显示进度条
		showProgress();
		pdfDownloader.startDownload(url, coursepath);
	}

	private void showEmptyState(int channelId) { // 展示空状态
		rlDefaultallSRC.setVisibility(View.VISIBLE);
		// Only channels 1, 3 and 4 get their own icon and text; any other id shows the panel with
		// its layout defaults.
		switch (channelId) {
		case 1:
			imgZanwuic.setImageResource(R.mipmap.ic_zanwukqzuoye);
			tvZanwu.setText("暂无课前作业");
			break;
		case 3:
			imgZanwuic.setImageResource(R.mipmap.ic_zanwubiji);
			tvZanwu.setText("暂无备课笔记");
			break;
		case 4:
			imgZanwuic.setImageResource(R.mipmap.ic_zanwukhzuoye);
			tvZanwu.setText("暂无课后作业");
			break;
		}
	}

	private void showPdf(String path) {
		// show pdf file
		try {
			coursePDF.fromFile(new File(path))
					.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(CourseBrowseActivity.this))
					.load();
		} catch (Exception e) {
			Log.d("Tag", "---打开pdf失败--");
		}

	}

	private void setupPostButton(final String postId) {
		if (getIntent().getStringExtra("poststate") != null) {
		}
		// poststate "0" hides the send button; any other value, including a missing extra, enables
		// sending.
		if ("0".equals(getIntent().getStringExtra("poststate"))) {
			btnPost.setVisibility(View.GONE);
		} else {
			bindPostClick(postId);
		}
	}

	private void bindPostClick(final String postId) {
		btnPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示进度条
				showProgress();
				// 提交课程
				postCourse(postId);
			}
		});
	}

	private void postCourse(String postId) {
		// When offline, only the progress is hidden and no toast is shown.
		if (NetworkUtils.isConnectInternet(this)) {
			GsonRequest<PostBack> request = new GsonRequest<>(
					HttpKit.coursePostHead + postId + HttpKit.coursePostEnd,
					PostBack.class, new Response.Listener<PostBack>() {
						@Override
						public void onResponse(PostBack arg0) {
							// 隐藏进度条
							hideProgress();
							// A SUCCESS status hides the button, so it cannot be tapped again on
							// this screen.
							if (!StringUtils.isEmpty(arg0.getStatus())
									&& arg0.getStatus().equals("SUCCESS")) {
								// 发送成功, 隐藏提交按钮
								Toast.makeText(CourseBrowseActivity.this,
										"发送成功!", Toast.LENGTH_SHORT).show();
								btnPost.setVisibility(View.GONE);
							} else {
								Toast.makeText(CourseBrowseActivity.this,
										"发送失败!请重试", Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// 隐藏进度条
							hideProgress();
							// 吐司
							Toast.makeText(getApplicationContext(),
									NetworkErrorMessages.getErrorMessage(arg0),
									Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(request);
		} else {
			hideProgress();
		}
	}

	/**
	 * 初始化界面
	 */
	private void setTitle() {
		tvTitle.setText(getIntent().getStringExtra("channelName"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// 下载完成回调
	@Override
	public void onComplete(String url, String fileUri) {
		// 隐藏进度条
		hideProgress();
		// The file is shown only if it exists on disk; otherwise the progress simply disappears.
		if (new File(fileUri).exists()) {
			Log.d("Tag", "---course资料下载地址--" + fileUri);
			localPdfPath = fileUri;
			showPdf(fileUri);
		}
	}

	// 下载进度回调
	@Override
	public void onProgress(int progress, int max) {
	}

	// 下载失败回调
	@Override
	public void onError(Exception e) {
		// A download error only hides the progress, and no message is shown.
		hideProgress();
	}

	@Override
	protected void onDestroy() {
		// Removes the downloaded PDF when the screen is destroyed, so each visit downloads the
		// file again.
		if (!StringUtils.isEmpty(localPdfPath)) { // 删除下载的pdf
			if (new File(localPdfPath).exists()) {
				(new File(localPdfPath)).delete();
			}
		}
		super.onDestroy();
	}
}
