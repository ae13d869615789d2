/*
 * Builds the teacher app's "me" screen, which shows the avatar and name stored in shared
 * preferences and the rows that open other activities. initView inflates the layout, looks up a
 * few views by hand and fills in the user info. initData relies on the @ViewInject fields already
 * being injected; it sets which rows the role shows and attaches their click handlers. onResume
 * refreshes the red message dot and the user info, so edits made on other screens show up on
 * return. The QR scanner and the avatar popup start other activities, and onActivityResult puts
 * the scan results into the list.
 */
package com.mitenor.teacher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.base.BaseFragment;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.network.AuthParams;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.activity.CheckUserCenterPartActitvity;
import com.mitenor.teacher.ui.activity.ClipingImageActivity;
import com.mitenor.teacher.ui.activity.MyStudentActivity;
import com.mitenor.teacher.ui.activity.course.ClassManagerActivity;
import com.mitenor.teacher.ui.activity.detailinfo.JudgeDetailActivity;
import com.mitenor.teacher.ui.activity.home.MessageActivity;
import com.mitenor.teacher.ui.activity.home.TakeFriendsActivity;
import com.mitenor.teacher.ui.activity.me.AuthSetActivity;
import com.mitenor.teacher.ui.activity.me.CollectActivity;
import com.mitenor.teacher.ui.activity.me.MeInfoActivity;
import com.mitenor.teacher.ui.activity.me.MyOrderActivity;
import com.mitenor.teacher.ui.activity.me.SysEmplace;
import com.mitenor.teacher.ui.activity.zxing.CaptureActivity;
import com.mitenor.teacher.ui.adapter.ScanResultAdapter;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.BitmapBlurUtil;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;

/**
 * Implements View.OnClickListener only for the round avatar; every other view gets its own
 * anonymous listener in initData or openIcon.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.rb_all)
	private View rbAll;
	@ViewInject(R.id.user_name)
	private View userNameView;
	private TextView nameText;
	@ViewInject(R.id.bt_open)
	private Button openButton;
	@ViewInject(R.id.bt_post)
	private Button postButton;
	@ViewInject(R.id.bt_zxing)
	private Button zxingButton;
	@ViewInject(R.id.lv_zxingshow)
	private ListView zxingListView;
	@ViewInject(R.id.sys_emplace)
	private View sysEmplaceView;
	@ViewInject(R.id.collection_id)
	private View collectionView;
	@ViewInject(R.id.tv_class_manager)
	private View classManagerView;
	@ViewInject(R.id.rl_my_evaluation)
	private RelativeLayout evaluationLayout;
	@ViewInject(R.id.rl_me_class_management)
	private RelativeLayout classManagementLayout;
	@ViewInject(R.id.rl_me_approve)
	private RelativeLayout approveLayout;
	@ViewInject(R.id.my_order)
	private RelativeLayout myOrderLayout;
	@ViewInject(R.id.rl_sys_emplace)
	private RelativeLayout sysEmplaceLayout;
	@ViewInject(R.id.rl_my_student)
	private RelativeLayout myStudentLayout;
	@ViewInject(R.id.message_id)
	private RelativeLayout messageLayout;
	@ViewInject(R.id.take_friends)
	private RelativeLayout takeFriendsLayout;
	@ViewInject(R.id.rl_my_soucang)
	private RelativeLayout collectLayout;
	/**
	 * Created again on every openIcon call; popupLayout is kept as a field so the popup's click
	 * handlers can clear its animation.
	 */
	private PopupWindow popupWindow;
	private LinearLayout popupLayout;
	/**
	 * Request code used to start the scanner; onActivityResult handles only results that come back
	 * with this code.
	 */
	private int REQUESTCODE = 2;
	private RoundImageView circleFaceImage;
	/**
	 * 标题布局
	 */
	private View titleView;
	/**
	 * Written from the worker thread in processBackground, not from the main thread.
	 */
	private Bitmap blurredBackground;
	private ImageView faceImage, redDot;
	/**
	 * Holds the list from the most recent successful scan and is replaced on each one.
	 */
	public List<String> resultT;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment;
	 * handleMessage has only a default case, so any message sent to it does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default:
					break;
			}
		}
	};
	/**
	 * Posted to handler once processBackground has finished blurring, so it runs on the handler's
	 * thread.
	 */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};

	@Override
	public View initView(LayoutInflater inflater) {
		// Inflated with a null parent, so the root's layout_* attributes are not applied here.
		View view = inflater.inflate(R.layout.fragment_my, null);
		faceImage = (ImageView) view.findViewById(R.id.iv_me_face);
		circleFaceImage = (RoundImageView) view.findViewById(R.id.iv_me_circle_face);
		circleFaceImage.setBorderColor(UIUtils.getColor(R.color.white));
		// The border width comes from a dimension resource, so it is in pixels for the current
		// screen density.
		circleFaceImage.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_8));
		/*** 标题布局 ****/
		titleView = (View) view.findViewById(R.id.rl_home_title);
		redDot = (ImageView) view.findViewById(R.id.dot);
		nameText = (TextView) view.findViewById(R.id.tv_name);
		// Fills in the avatar and name right away; onResume calls this again later.
		loadUserInfo();
		circleFaceImage.setOnClickListener(this);
		return view;
	}

	/**
	 * 角色显示布局显示
	 * 
	 * @param type
	 *            角色类型，0 显示我的学生，其他显示班课管理和认证
	 */
	private void setRoleLayout(int type) {
		// The role comes from the "role" preference in initData, which defaults to 1, so a missing
		// value shows the non-zero layout. The evaluation row is hidden in both branches, and the
		// order row is hidden only for non-zero roles.
		if (type == 0) {
			// 评价管理
			evaluationLayout.setVisibility(View.GONE);
			classManagementLayout.setVisibility(View.GONE);
			// 教育认证
			approveLayout.setVisibility(View.GONE);
			myStudentLayout.setVisibility(View.VISIBLE);
		} else {
			evaluationLayout.setVisibility(View.GONE);
			classManagementLayout.setVisibility(View.VISIBLE);
			approveLayout.setVisibility(View.VISIBLE);
			myStudentLayout.setVisibility(View.GONE);
			myOrderLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the dot reflects flags cleared by the message row's click
		// handler.
		changeRed();
		loadUserInfo();
	}

	public void changeRed() {
		// 判断推送红点是否显示
		if ("true".equals(SharedPrefsUtil.getValue("message_flag", "", "find_flag"))) {

			redDot.setVisibility(View.VISIBLE);
		} else {
			redDot.setVisibility(View.INVISIBLE);
		}
	}

	// 显示用户头像和名字
	private void loadUserInfo() {
		// An empty picUrl uses the bundled default head and skips the network load.
		if ("".equals(SharedPrefsUtil.getValue("picUrl", ""))) {
			circleFaceImage.setImageResource(R.mipmap.head_default);
		} else {
			// The URL joins the configured host, the teacherId and the picUrl, then passes through
			// ImageUtils.getRealPic. loadImage is bound to no view, so only the listener callbacks
			// set the avatar.
			ImageLoader.getInstance().loadImage(
					ImageUtils.getRealPic("http://" + TeacherConfig.SV_NIU + "/HR-IMG"
							+ SharedPrefsUtil.getValue("teacherId", "") + "/"
							+ SharedPrefsUtil.getValue("picUrl", "")),
					getSimpleOptions(R.mipmap.background_me, Bitmap.Config.ARGB_8888), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String url, View view) {
						}

						@Override
						public void onLoadingFailed(String url, View view, FailReason reason) {
							// A failed load falls back to the same default head as an empty
							// picUrl.
							circleFaceImage.setImageResource(R.mipmap.head_default);
						}

						@Override
						public void onLoadingComplete(String url, View view, Bitmap bitmap) {
							// Runs on success with the decoded bitmap, which replaces whatever the
							// avatar showed before.
							circleFaceImage.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingCancelled(String url, View view) {
						}
					});
		}
		// The name falls back to the "account" preference, then to the empty string.
		nameText.setText(SharedPrefsUtil.getValue("userName",
				SharedPrefsUtil.getValue("account", "")));
	}

	/**
	 * Blurs on a new thread so the main thread does not do the blur work; a null bitmap is
	 * replaced by the decoded background_me resource before blurring.
	 */
	private void processBackground(final Bitmap bitmap) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (bitmap != null) {
					blurredBackground = BitmapBlurUtil.blur(bitmap);
				} else {
					blurredBackground = BitmapBlurUtil.blur(BitmapFactory.decodeResource(getResources(),
							R.mipmap.background_me));
				}
				// Posting hands control back to the handler's thread once blurredBackground is
				// set.
				handler.post(updateRunnable);
			}
		}.start();
	}

	// 图片加载的显示配置
	public DisplayImageOptions getSimpleOptions(int imageResOnLoading, Bitmap.Config config) {
		// One drawable serves for loading, empty URI and failure. Images are cached in memory and
		// on disk and decoded with an integer subsampling factor in the given bitmap config.
		return new DisplayImageOptions.Builder().showImageOnLoading(imageResOnLoading).showImageForEmptyUri(imageResOnLoading)
				.showImageOnFail(imageResOnLoading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(config)
				.build();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// 显示不同角色
		setRoleLayout(SharedPrefsUtil.getValue("role", 1));
		// This row and rbAll both open MyOrderActivity and differ only in the "choice" extra: "1"
		// here, "0" for rbAll.
		myOrderLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyOrderActivity.class);
				intent.putExtra("choice", "1");
				startActivity(intent);
			}
		});
		myStudentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyStudentActivity.class));
			}
		});
		rbAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("choice", "0"));
			}
		});
		// 点击进入个人信息
		userNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MeInfoActivity.class);
				startActivity(intent);
			}
		});

		evaluationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 评价页面
				startActivity(new Intent(context, JudgeDetailActivity.class));
			}
		});

		// 系统消息
		sysEmplaceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SysEmplace.class);
				startActivity(intent);
			}
		});
		// message消息
		messageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 把推送红点标识改变
				SharedPrefsUtil.putValue("message_flag", "flase", "find_flag");
				SharedPrefsUtil.putValue("find_flag", "flase", "find_flag");
				// 跳转到消息页面
				Intent intent = new Intent(getActivity(), MessageActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// 收藏功能
		collectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CollectActivity.class);
				getActivity().startActivity(intent);
			}
		});

		// 取好友功能
		takeFriendsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TakeFriendsActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// 教育认证
		approveLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AuthSetActivity.class);
				startActivity(intent);

			}
		});
		// 修改头像
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openIcon();
			}
		});
		// 班课管理
		classManagementLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ClassManagerActivity.class);
				startActivity(intent);
			}
		});
		// Sends a POST with AuthParams' auth JSON to the URL in the "teacher.demo" system
		// property, or to the built-in default when it is unset. It casts context to BaseActivity
		// to show progress, to reach its request queue and, in both callbacks, to hide progress
		// again.
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 练习网络请求 post请求
				GsonRequest request = new GsonRequest<>(Method.POST,
						System.getProperty("teacher.demo", "http://203.0.113.10:8080//day07_00_servlet/servlet/MySecondServletDemo2"), null,
						new AuthParams().getAuthJson(), new Response.Listener() {
							@Override
							public void onResponse(Object response) {
								UIUtils.showToastSafe("请求成功！");
								((BaseActivity) context).hideProgress();
							}

						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								UIUtils.showToastSafe("请求失败！" + error.toString());
								LogUtils.d("LG", error.toString());
								((BaseActivity) context).hideProgress();
							}
						});
				((BaseActivity) context).showProgress();
				LogUtils.d("LG", request.toString());
				// 向请求队列中添加请求
				((BaseActivity) context).mQueue.add(request);
			}
		});
		zxingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent opendCameraIntent = new Intent(context, CaptureActivity.class);
				// The scan comes back through onActivityResult with REQUESTCODE (2).
				startActivityForResult(opendCameraIntent, REQUESTCODE);
			}
		});
	}

	// 扫描返回的结果列表显示在列表中
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = (Activity) context;
		// Only a successful result with code 2 is handled; the camera crop started with code 1
		// falls through. A "result" list of ["A","B"] gives an adapter with two rows.
		if (resultCode == activity.RESULT_OK && requestCode == REQUESTCODE) {
			StringBuffer sb = new StringBuffer();
			resultT = data.getExtras().getStringArrayList("result");
			for (String s : resultT) {
				sb.append(s + "\n");
			}
			ScanResultAdapter scanResultAdapter = new ScanResultAdapter(context, resultT);
			zxingListView.setAdapter(scanResultAdapter);
		}
	}

	/* 修改头像时用 */
	public void openIcon() {
		// A new popup is built on each call. The non-null background and setFocusable let an
		// outside touch or Back dismiss it.
		popupWindow = new PopupWindow(context);
		View view = View.inflate(context, R.layout.pop_getphoto, null);
		// 设置宽高
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击外部消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置内容
		popupWindow.setContentView(view);
		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		TextView camera = (TextView) view.findViewById(R.id.item_popupwindows_camera);
		TextView photo = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
		TextView cancle = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
		// 在底部显示
		popupWindow.showAtLocation(openButton, Gravity.BOTTOM, 0, 0);
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the four handlers dismisses the popup and also clears the animation on
				// popupLayout.
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});

		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The crop activity starts before the popup is dismissed.
				startCropFromCamera();
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCropFromAlbum();
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		// 添加动画
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.f_right_t_left);
		popupLayout.startAnimation(animation);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Album mode passes TYPE 2 and uses startActivity, so no result comes back to this fragment.
	 */
	protected void startCropFromAlbum() {
		Intent intent = new Intent(context, ClipingImageActivity.class);
		intent.putExtra("TYPE", 2);
		startActivity(intent);
	}

	/**
	 * Camera mode passes TYPE 1 with request code 1, which onActivityResult does not handle
	 * because it checks only REQUESTCODE.
	 */
	protected void startCropFromCamera() {
		Intent intent = new Intent(context, ClipingImageActivity.class);
		intent.putExtra("TYPE", 1);
		startActivityForResult(intent, 1);
	}

	/**
	 * isFastClick guards against repeated taps. Types 1 to 3 become the "message" extra as the
	 * same digit in a string, so type 2 sends "2"; any other type starts the activity with no
	 * extras.
	 */
	private void startUserCenterPart(int type) {
		if (!(UIUtils.isFastClick())) {
			Intent intent = new Intent(context, CheckUserCenterPartActitvity.class);
			Bundle bundle = new Bundle();
			switch (type) {
				case 1:
					bundle.putString("message", "1");
					intent.putExtras(bundle);
					break;
				case 2:
					bundle.putString("message", "2");
					intent.putExtras(bundle);
					break;
				case 3:
					bundle.putString("message", "3");
					intent.putExtras(bundle);
					break;
				default:
					break;
			}
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped by isFastClick; only the avatar uses this listener, and it
		// opens MeInfoActivity just like the name row.
		if (!(UIUtils.isFastClick())) {
			switch (v.getId()) {
				case R.id.iv_me_circle_face:// 点击进入个人信息
					startActivity(new Intent(context, MeInfoActivity.class));
					break;
				default:
					break;
			}
		}
	}
}
