/*
 * Shows one community feed item that arrives in the launching intent: its HTML content sits in a
 * list header, with a paged comment list, like, favorite and share actions, and a comment box.
 * initView builds the header, loads the content and the first comment page, draws the counts,
 * wires the listeners and sets up sharing. onResume fetches the feed again and watches root layout
 * changes to detect the soft keyboard. Actions that need a community account first pass a login
 * gate based on the "umenglogin" preference. Async SDK callbacks update the shared fields
 * feedItem, adapter, nextPageUrl and mReplyTo.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.Log;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.ui.activity.login.LoginActivity;
import com.mitenor.teacher.ui.adapter.CommentAdapter;
import com.mitenor.teacher.ui.widget.CustomShareBoard;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.SystemUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.List;

/**
 * Also acts as its own click listener for the collect, like and share icons, and as the root
 * layout listener that infers soft keyboard show and hide.
 */
public class InfoDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {

	//分享
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Fields marked with ViewInject are filled by ViewUtils.inject in initView, so they stay null
	 * until that call.
	 */
	@ViewInject(R.id.iv_class_order_left_back)
	private View contentBack;
	@ViewInject(R.id.iv_info_detail_share)
	private ImageView contentShare;
	@ViewInject(R.id.iv_info_detail_collect)
	private ImageView contentCollect;
	@ViewInject(R.id.wb_info_no)
	private WebView webViewNo;
	@ViewInject(R.id.ll_no_comm)
	private View resultNo;
	private WebSettings webSettings;
	private WebView webView;
	private View llNoConnect;
	private TextView tvAllCountNum;
	private PullToRefreshListView lvCount;
	private ListView alv;
	@ViewInject(R.id.et_info_count)
	private EditText etInfoCount;
	@ViewInject(R.id.iv_info_like)
	private ImageView ivLike;
	@ViewInject(R.id.tv_info_like_num)
	private TextView tvLikeNum;
	@ViewInject(R.id.ll_et)
	private View llEt;
	/**
	 * 包裹整个布局
	 */
	@ViewInject(R.id.fl_detail_root)
	private ViewGroup mRootView;

	private FeedItem feedItem;
	private CommentAdapter adapter;
	// 临时储存被选中条目的信息。
	private Comment mReplyTo;
	/**
	 * Paging cursor for comments: null means no further page, and loadMoreComments then only shows
	 * a toast.
	 */
	private String nextPageUrl;
	private View llAllCountNum;
	private Button btRetry;
	private CommunitySDKImpl sdk;
	private View headView;
	/**
	 * 屏幕高度
	 */
	private int mScreentHeight = 0;
	/**
	 * Height change in pixels that counts as the soft keyboard opening or closing; computed in
	 * refreshCounts as one third of the screen height.
	 */
	private int mRefreshThreshold = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_info_detail);
		ViewUtils.inject(this);
		rootView = mRootView;
		sdk = CommunitySDKImpl.getInstance();
		// The SDK instance is set up here, before any comment, feed or login call below uses it.
		sdk.initSDK(InfoDetailActivity.this);
		//使用根布局的父视图
		rootView = (ViewGroup) findViewById(R.id.fl_detail_root).getParent();


		lvCount = (PullToRefreshListView) findViewById(R.id.lv_count);
		alv = lvCount.getRefreshableView();
		alv.setDividerHeight(0);//去掉listview的分割线
		leftBack = contentBack;

		// 拿到数据
		Intent intent = getIntent();
		// Every later method reads feedItem, so the intent must carry a parcelable "feeditem"
		// extra.
		feedItem = intent.getParcelableExtra("feeditem");


		// The header is added while the ListView still has no adapter; ListView required that
		// order on older platform versions, and loadComments sets the adapter later.
		addCommentHeader();
		initNetErrorView();
		//添加富文本
		loadRichContent();
		//评论数据
		loadComments();
		// Also sets mRefreshThreshold, and this happens before onResume registers the layout
		// listener that reads it.
		refreshCounts();

		setupListeners();
		//配置分享
		configureShare();
	}

	/**
	 * 添加富文本内容
	 */
	public void loadRichContent() {
		// The no-comment view starts hidden; only an empty first comment page in loadComments
		// shows it again.
		resultNo.setVisibility(View.GONE);
		//使用RichContent
		if (StringUtils.isEmpty(feedItem.rich_content)) {
			webViewNo.setVisibility(View.GONE);
		} else {
			// The encoding argument is null, so the charset is given only in the MIME string.
			webViewNo.loadData(feedItem.rich_content, "text/html;charset=UTF-8", null);
		}
	}

	/**
	 * 初始化 网络差的布局
	 */
	private void initNetErrorView() {
		llNoConnect = findViewById(R.id.rl_net);
		llNoConnect.setVisibility(View.GONE);
		btRetry = (Button) findViewById(R.id.bt_refresh);
		btRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry repeats the whole first-page load, which toggles the error view again on
				// its own.
				loadComments();
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();

		// The listener is added on every resume and no matching removal appears in this class.
		rootView.addOnLayoutChangeListener(this);

		//进入页面的时候调用feeds接口
		refreshFeed();
	}


	/**
	 * 配置友盟分享组件
	 */
	private void configureShare() {
		//1.关闭组件的Toast
		mController.getConfig().closeToast();
		// The Tencent Weibo SSO handler registered here is the one onActivityResult looks up by
		// request code.
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		//2.添加QQ,QZone,Wechat支持
		SystemUtils.addQQQZonePlatform(this);
		SystemUtils.addWXPlatform(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将授权结果交给SSO处理器
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 加载更多评论
	 */
	public void loadMoreComments() {
		// An empty cursor means the first page already held everything, so the pull-up footer is
		// reset at once.
		if (StringUtils.isEmpty(nextPageUrl)) {
			Toast.makeText(this, "无更多评价", Toast.LENGTH_SHORT).show();
			stopRefreshing();
		} else {
			sdk.fetchNextPageData(nextPageUrl, CommentResponse.class, new Listeners.SimpleFetchListener<CommentResponse>() {
				@Override
				public void onComplete(CommentResponse response) {
					if (response.errCode == 0) {
						List<Comment> result = response.result;
						// The cursor is replaced on every successful page, so each pull-up asks
						// for the page after the last one appended.
						nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
						if (result != null && result.size() > 0) {
							adapter.addComments(result);
						} else {
							Toast.makeText(InfoDetailActivity.this, "无更多评价", Toast.LENGTH_SHORT).show();
							LogUtils.d("LG", "无更多评价");
						}
						// stopRefreshing runs on success and on failure alike; otherwise the
						// pull-up footer would stay in its loading state.
						stopRefreshing();
					} else {
						stopRefreshing();
					}
				}
			});

		}
	}

	/**
	 * stop refresh the listview, which add by over-scroll behavior
	 */
	public void stopRefreshing() {
		// Both directions are reset because the caller does not track which one started.
		lvCount.onPullDownRefreshComplete();
		lvCount.onPullUpRefreshComplete();
	}

	private void setupListeners() {
		// 只关心上拉加载更多，因为有了addheader的缘故, 这个view永远不会被拉下来接下来的评论只有随着翻页接口来获得
		lvCount.setPullRefreshEnabled(false);
		lvCount.setPullLoadEnabled(true);
		lvCount.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
						loadMoreComments();
					}
				}
		);

		contentCollect.setOnClickListener(this);
		ivLike.setOnClickListener(this);
		contentShare.setOnClickListener(this);

		// 评论列表条目项点击事件
		//点击的条目作为某人说的话
		alv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header counts as list position 0, so list positions are shifted to adapter
				// indexes; for example, position 3 with one header maps to comment index 2.
				int headercount = 0;
				if (alv.getHeaderViewsCount() > 0)
					headercount = 1;
				// 点击的是列表头部或评论尚未加载时不处理
				if (adapter == null || position < headercount)
					return;
				mReplyTo = new Comment();
				// The clicked comment's author becomes the reply target; submitComment later fills
				// in text, feed and creator on this same object.
				mReplyTo.replyUser = adapter.getComment(position - headercount).creator;
				// The clicked comment's replyCommentId is copied only when it is non-empty;
				// otherwise the field keeps its default from the new Comment.
				if (!TextUtils.isEmpty(adapter.getComment(position - headercount).replyCommentId)) {
					mReplyTo.replyCommentId = adapter.getComment(position - headercount)
							.replyCommentId;
				}
				etInfoCount.setHint("回复" + adapter.getComment(position - headercount).creator.name + ":");
				// Opening the keyboard resizes the root layout, which also triggers the login gate
				// in onLayoutChange.
				openSoftInputMethod(etInfoCount);
			}
		});

		// 模拟ImeOptionAction
		etInfoCount.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is acted on, so one Enter press submits once rather than twice
				// (down and up).
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context
							.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					submitComment();
					// Returning true consumes the Enter key, so the EditText does not insert a
					// newline.
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * 提交评论
	 */
	public void submitComment() {

		// Login gate: the "umenglogin" preference holds "true" only after a successful
		// loginWithAccount in this class.
		if (SharedPrefsUtil.getValue("umenglogin", "").equals("true")) {
			// 评论谁的评论
			if (mReplyTo == null) {
				mReplyTo = new Comment();
			}
			//评论了啥
			mReplyTo.feedId = feedItem.id;
			mReplyTo.text = etInfoCount.getText().toString().trim();
			//创建者
			mReplyTo.creator = CommConfig.getConfig().loginedUser;
			sdk.postCommentforResult(mReplyTo, new Listeners.FetchListener<PostCommentResponse>() {
				@Override
				public void onComplete(PostCommentResponse response) {
					handlePostResult(response);
				}

				@Override
				public void onStart() {
					showProgress();
				}

				private void handlePostResult(PostCommentResponse response) {
					hideProgress();
					//服务器通信成功
					if (response.errCode == 0) {
						// After success the reply target and text are cleared, and the list
						// reloads from the first page so the new comment appears.
						mReplyTo = null;
						etInfoCount.setText("");
						loadComments();
					} else {
						//服务器错误，提示用户
						Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			// With no stored account the user goes to the login screen, and the comment is not
			// sent.
			if (StringUtils.isEmpty(SharedPrefsUtil.getValue("account", ""))) {
				startActivity(new Intent(this, LoginActivity.class).putExtra("flag", "lg"));
			} else {
				loginWithAccount(new LoginListener() {
					@Override
					public void onStart() {
						showProgress();
					}

					@Override
					public void onComplete(int stCode, CommUser commUser) {
						hideProgress();
						if (stCode == 0) {
							// The portrait update is fire-and-forget; its result is only logged
							// and does not block the retry below.
							sdk.updateUserProtrait(
									"http://"+TeacherConfig.SV_NIU+"/" + SharedPrefsUtil
											.getValue("picUrl", ""), new Listeners.SimpleFetchListener<PortraitUploadResponse>() {

										@Override
										public void onComplete(PortraitUploadResponse response) {
											handlePortraitResponse(response);
										}

										public void handlePortraitResponse(PortraitUploadResponse response) {
											if (response.errCode == 0) {
												LogUtils.d("LG", response.toString() + "====success");
											}
										}

									});
							// The flag is set before the recursive call, so submitComment takes
							// the logged-in branch instead of looping through login again.
							SharedPrefsUtil.putValue("umenglogin", "true");
							submitComment();
						}
					}
				});
			}
		}
	}

	/**
	 * 添加列表头部（富文本与评论总数）
	 */
	private void addCommentHeader() {

		headView = View.inflate(this, R.layout.header_info_detail, null);
		webView = (WebView) headView.findViewById(R.id.wb_info);
		webSettings = webView.getSettings();
		webView.setWebChromeClient(new ProgressWebChromeClient());
		webSettings.setDomStorageEnabled(true);
		webView.requestFocus();
		llAllCountNum = headView.findViewById(R.id.ll_all_count_num);
		tvAllCountNum = (TextView) headView.findViewById(R.id.tv_all_count_num);
		// 设置Item项
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams
				.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		headView.setLayoutParams(lp);
		// The header scrolls with the list, so the content and the comment total move together
		// with the comments.
		alv.addHeaderView(headView);
		//判断是不是空的，如果空了就不显示了
		if (StringUtils.isEmpty(feedItem.rich_content)) {
			webView.setVisibility(View.GONE);
		} else {

			// Paired with hideProgress in ProgressWebChromeClient once the page reaches 100
			// percent; with empty content no dialog is shown.
			showProgress();
			//使用RichContent
			webView.loadData(feedItem.rich_content, "text/html;charset=UTF-8", null);


		}

	}

	/**
	 * 刷新评论总数，喜欢总数
	 * 底部收藏
	 */
	private void refreshCounts() {

		// This code also runs on every refreshFeed response; the threshold is recomputed each time
		// from the default display height, for example 1920 gives 640.
		mScreentHeight = getWindowManager().getDefaultDisplay().getHeight();
		mRefreshThreshold = mScreentHeight / 3;

		// Counts come from feedItem as it is now, so they change only when refreshFeed replaces
		// it.
		tvAllCountNum.setText(String.valueOf(feedItem.commentCount));
		tvLikeNum.setText(String.valueOf(feedItem.likeCount));

		//底部收藏
		if (feedItem.isCollected) {
			contentCollect.setImageResource(R.mipmap.ic_collect_check);
		} else {
			contentCollect.setImageResource(R.mipmap.ic_collect);
		}

		//喜欢状态
		if (feedItem.isLiked) {
			ivLike.setImageResource(R.mipmap.big_like_down);
		} else {
			ivLike.setImageResource(R.mipmap.big_like);
		}


	}

	/**
	 * @param b 显示没有网络界面
	 */
	public void setNetErrorVisible(boolean b) {
		// The error view and the list with its comment box are mutually exclusive, so the two sets
		// get opposite visibility.
		if (b) {
			llNoConnect.setVisibility(View.VISIBLE);
			llEt.setVisibility(View.GONE);
			lvCount.setVisibility(View.GONE);
		} else {
			llNoConnect.setVisibility(View.GONE);
			llEt.setVisibility(View.VISIBLE);
			lvCount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 是否显示没有评论提示
	 *
	 * @param b
	 */
	public void setNoCommentVisible(boolean b) {
		// The empty-comments notice replaces the whole list, header included, so the content
		// WebView inside the header is hidden too.
		if (b) {
			resultNo.setVisibility(View.VISIBLE);
			lvCount.setVisibility(View.GONE);
		} else {
			resultNo.setVisibility(View.GONE);
			lvCount.setVisibility(View.VISIBLE);
		}
	}


	public void loadComments() {
		if (!NetworkUtils.isConnectInternet(InfoDetailActivity.this)) {
			Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
			setNetErrorVisible(true);
		} else {
			setNetErrorVisible(false);
			// Always fetches the first page; each call below builds a new adapter, which drops any
			// pages appended earlier.
			sdk.fetchFeedComments(feedItem.id, new Listeners.SimpleFetchListener<CommentResponse>() {
				@Override
				public void onComplete(CommentResponse response) {
					handleComments(response);
				}

				private void handleComments(CommentResponse response) {
					if (response.errCode == 0) {
						List<Comment> result = response.result;
						// The cursor is reset from this response, so paging restarts after every
						// reload.
						nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
						if (result != null && result.size() > 0) {
							adapter = new CommentAdapter(InfoDetailActivity.this, result);
							alv.setAdapter(adapter);
							lvCount.setVisibility(View.VISIBLE);
							setNoCommentVisible(false);

						} else {
							setNoCommentVisible(true);
						}
					} else {
						// A server error code is shown with the same network error view as having
						// no connection.
						setNetErrorVisible(true);
						Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	@Override
	public void onClick(final View view) {
		// Taps that UIUtils.isFastClick rejects are ignored with no feedback.
		if (!UIUtils.isFastClick()) {
			if (!NetworkUtils.isConnectInternet(InfoDetailActivity.this)) {
				Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
			} else {
				if (SharedPrefsUtil.getValue("umenglogin", "").equals("true")) {
					// Collect, like and share all pass through this gate, and share also needs the
					// login.
					onActionClick(view.getId());
				} else {
					if (StringUtils.isEmpty(SharedPrefsUtil.getValue("account", ""))) {
						startActivity(new Intent(this, LoginActivity.class)
								.putExtra("flag", "lg"));
					} else {
						// The view parameter is final so this listener can replay the same action
						// by id once login succeeds.
						loginWithAccount(new LoginListener() {
							@Override
							public void onStart() {
								showProgress();
							}

							@Override
							public void onComplete(int stCode, CommUser commUser) {
								hideProgress();
								if (stCode == 0) {
									SharedPrefsUtil.putValue("umenglogin", "true");
									// Unlike submitComment, the action is replayed directly here
									// and the portrait update is started after it.
									onActionClick(view.getId());
									sdk.updateUserProtrait(
											"http://"+TeacherConfig.SV_NIU+"/" + SharedPrefsUtil
													.getValue("picUrl", ""), new Listeners.SimpleFetchListener<PortraitUploadResponse>() {

												@Override
												public void onComplete(PortraitUploadResponse response) {
													handlePortraitResponse(response);
												}

												public void handlePortraitResponse(PortraitUploadResponse response) {
													if (response.errCode == 0) {
														LogUtils.d("LG", response.toString() + "====success");
													}
												}

											});
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * 使用本地保存的账号信息登录友盟社区
	 *
	 * @param listener
	 */
	private void loginWithAccount(LoginListener listener) {
		CommUser mCommUser = new CommUser();
		// The display name falls back to the stored account when no "userName" is saved; the
		// mobile number serves as the user id.
		mCommUser.name = SharedPrefsUtil.getValue("userName", SharedPrefsUtil.getValue("account", ""));
		mCommUser.id = SharedPrefsUtil.getValue("mobile", "");
		// The icon URL is built from the TeacherConfig.SV_NIU host plus the stored "picUrl" path;
		// with no picUrl it ends in a bare slash.
		mCommUser.iconUrl = "http://"+TeacherConfig.SV_NIU+"/" + SharedPrefsUtil.getValue("picUrl", "");
		// Login is async; the caller's listener gets onStart and then onComplete, where status
		// code 0 means success.
		sdk.loginToUmengServerBySelfAccount(this, mCommUser, listener);
	}

	public void onActionClick(int id) {
		switch (id) {
			//收藏
			case R.id.iv_info_detail_collect:

				// The choice between favorite and unfavorite depends on the local isCollected
				// flag, which updates only when the server call succeeds.
				if (!feedItem.isCollected) {

					sdk.favoriteFeed(feedItem.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
						@Override
						public void onComplete(SimpleResponse response) {
							handleSimpleResponse(response);
						}

						private void handleSimpleResponse(SimpleResponse response) {
							if (response.errCode == 0) {
								contentCollect.setImageResource(R.mipmap.ic_collect_check);
								// The local flag and icon are set directly rather than by fetching
								// the feed again.
								feedItem.isCollected = true;
								Toast.makeText(InfoDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
							} else {
								//服务器错误，提示用户
								Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
							}
						}
					});

				} else {

					sdk.cancelFavoriteFeed(feedItem.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
						@Override
						public void onComplete(SimpleResponse response) {
							handleSimpleResponse(response);
						}

						private void handleSimpleResponse(SimpleResponse response) {
							if (response.errCode == 0) {
								contentCollect.setImageResource(R.mipmap.ic_collect);
								feedItem.isCollected = false;
								Toast.makeText(InfoDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
							} else {
								//服务器错误，提示用户
								Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
				break;

			//喜欢
			case R.id.iv_info_like:

				if (!feedItem.isLiked) {

					sdk.postLike(feedItem.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
						@Override
						public void onComplete(SimpleResponse response) {
							handleSimpleResponse(response);
						}

						private void handleSimpleResponse(SimpleResponse response) {
							if (response.errCode == 0) {
								//更新赞状态
								refreshFeed();
								Toast.makeText(InfoDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
							} else {
								//服务器错误，提示用户
								Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
							}
						}
					});


				} else {

					sdk.postUnLike(feedItem.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
						@Override
						public void onComplete(SimpleResponse response) {
							handleSimpleResponse(response);
						}

						private void handleSimpleResponse(SimpleResponse response) {
							if (response.errCode == 0) {
								//更新喜欢状态
								refreshFeed();
								Toast.makeText(InfoDetailActivity.this, "取消点赞成功", Toast.LENGTH_SHORT).show();
							} else {
								//服务器错误，提示用户
								Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
							}
						}
					});


				}
				break;

			//分享
			case R.id.iv_info_detail_share:
				Log.d("Tag", "---分享后缀--" + feedItem.id);
				// The share link is the configured prefix with the feed id appended; the title and
				// text of the current feedItem go into the share board.
				String targetUrl = HttpKit.share_link + feedItem.id;
				CustomShareBoard popupWindow = new CustomShareBoard(this, targetUrl, feedItem.title, feedItem.text, true);
				popupWindow.setOutsideTouchable(true);
				//窗体显示位置
				popupWindow.showAtLocation(InfoDetailActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

				break;
			default:
				break;
		}
	}

	/**
	 * 刷新服务器数据
	 */
	public void refreshFeed() {
		if (!NetworkUtils.isConnectInternet(InfoDetailActivity.this)) {
			Toast.makeText(InfoDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
		} else {
			// The listener's onStart shows the progress dialog, and onComplete hides it before
			// checking the error code.
			sdk.fetchFeedWithId(feedItem.id, new Listeners.FetchListener<FeedItemResponse>() {
				@Override
				public void onComplete(FeedItemResponse response) {
					handleFeedItemResponse(response);
				}

				@Override
				public void onStart() {
					showProgress();
				}


				private void handleFeedItemResponse(FeedItemResponse response) {
					hideProgress();
					if (response.errCode == 0) {
						//喜欢状态
						feedItem = response.result;

						refreshCounts();

					}
				}
			});
		}
	}

	/**
	 * The root shrinking by more than mRefreshThreshold is taken as the keyboard opening, and
	 * growing by that much as it closing; for example, 1800 to 1000 at threshold 640 is an
	 * opening.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		//控制键盘的操作
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > mRefreshThreshold)) {

			// Login is prompted as soon as the keyboard opens, so the user is signed in before
			// finishing a comment.
			if (!SharedPrefsUtil.getValue("umenglogin", "").equals("true")) {
				if (StringUtils.isEmpty(SharedPrefsUtil.getValue("account", ""))) {
					startActivity(new Intent(this, LoginActivity.class).putExtra("flag", "lg"));
				} else {
					loginWithAccount(new LoginListener() {
						@Override
						public void onStart() {
							showProgress();
						}

						@Override
						public void onComplete(int stCode, CommUser commUser) {
							hideProgress();
							if (stCode == 0) {
								SharedPrefsUtil.putValue("umenglogin", "true");
								sdk.updateUserProtrait(
										"http://"+TeacherConfig.SV_NIU+"/" + SharedPrefsUtil
												.getValue("picUrl", ""), new Listeners.SimpleFetchListener<PortraitUploadResponse>() {

											@Override
											public void onComplete(PortraitUploadResponse response) {
												handlePortraitResponse(response);
											}

											public void handlePortraitResponse(PortraitUploadResponse response) {
												if (response.errCode == 0) {
													LogUtils.d("LG", response.toString() + "====success");
												}
											}

										});
							}
						}
					});
				}
			}

		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > mRefreshThreshold)) {

			// When the keyboard closes the reply target is dropped, so the next comment is
			// top-level unless another item is tapped.
			etInfoCount.setHint("添加评论");
			mReplyTo = null;
		}

	}

	/**
	 * 网页加载完成后隐藏进度框
	 */
	private class ProgressWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			//隐藏对话框
			if (newProgress == 100) {
				// At 100 percent the header page has loaded, which ends the progress dialog
				// started in addCommentHeader.
				hideProgress();
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
