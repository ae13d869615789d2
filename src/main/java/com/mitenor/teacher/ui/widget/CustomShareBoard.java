/*
 * A full-screen popup that offers four share targets (WEIXIN, WEIXIN_CIRCLE, QQ, QZONE) and passes
 * the chosen one to the Umeng social service. Each constructor stores the activity and any share
 * data, then calls initView, which inflates the board and wires every button to onClick. onClick
 * calls shareWithContent when a constructor supplied a URL and text, and shareWithUserUrl
 * otherwise, which builds a per-user link from saved preferences. Both methods load one content
 * object per platform into socialService, call postShare, and dismiss the popup when the post
 * completes.
 */
package com.mitenor.teacher.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.mitenor.teacher.R;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.utils.SharedPrefsUtil;

/**
 * 底部分享面板，采用自定义实现友盟分享
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	Context context;
	View boardView;
	/**
	 * Looked up by the descriptor string. The share methods load all four platform contents into
	 * it before postShare reads it.
	 */
	private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String targetUrl;
	private Activity activity;
	private String shareContent;
	private String altShareContent;
	/**
	 * Set only by the constructors that take a URL and text. In onClick it chooses
	 * shareWithContent over shareWithUserUrl.
	 */
	private boolean hasShareContent = false;
	/**
	 * When true, altShareContent replaces shareContent as the body text for every platform. The
	 * title and URL stay the same.
	 */
	private boolean useAltContent = false;

    /**
     * Leaves hasShareContent false, so every button shares the user link built in
     * shareWithUserUrl.
     */
    public CustomShareBoard(Activity context) {
        super(context);
        activity = context;
        initView(context);
    }
    public CustomShareBoard(Activity context,final String targetUrl,final String shareContent,final String altShareContent) {
        super(context);
        this.hasShareContent = true;
        activity = context;
        this.targetUrl = targetUrl;
        this.shareContent = shareContent;
        this.altShareContent = altShareContent;
        initView(context);
    }
    /**
     * Same as the four-argument constructor, but it also picks which of the two texts is sent.
     */
    public CustomShareBoard(Activity context,final String targetUrl,final String shareContent,final String altShareContent,boolean useAltContent) {
        super(context);
        this.hasShareContent = true;
        this.useAltContent = useAltContent;
        activity = context;
        this.targetUrl = targetUrl;
        this.shareContent = shareContent;
        this.altShareContent = altShareContent;
        initView(context);
    }

	/**
	 * Inflated with a null parent, so the popup's own FILL_PARENT width and height size it.
	 * this.context is assigned before loadAnimation reads it.
	 */
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_board, null);
		this.context = context;
		view.findViewById(R.id.wechat).setOnClickListener(this);
		view.findViewById(R.id.wechat_circle).setOnClickListener(this);
		view.findViewById(R.id.qq).setOnClickListener(this);
		view.findViewById(R.id.qzone).setOnClickListener(this);
		// re_back only closes the board and shares nothing.
		view.findViewById(R.id.re_back).setOnClickListener(this);
		// The show animation is put on the inner panel, not on the full-screen root.
		boardView = view.findViewById(R.id.re_custom);
		boardView.setAnimation(AnimationUtils.loadAnimation(this.context,
				R.anim.menu_show));
		this.setContentView(view);
		this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
		this.setHeight(RelativeLayout.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		// On a focusable PopupWindow, a non-null background drawable lets touches outside the
		// popup and the back key dismiss it on older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);

	}

	@Override
	public void onClick(View v) {
		// Each platform case has the same shape. The SHARE_MEDIA value only decides where
		// postShare sends; content for all four platforms is set either way.
		switch (v.getId()) {
		case R.id.re_back:
			dismiss();
			break;
		case R.id.wechat:
			if(hasShareContent){
                shareWithContent(SHARE_MEDIA.WEIXIN);
            }else {
                shareWithUserUrl(SHARE_MEDIA.WEIXIN);
            }
			break;
		case R.id.wechat_circle:
			if(hasShareContent){
                shareWithContent(SHARE_MEDIA.WEIXIN_CIRCLE);
            }else {
                shareWithUserUrl(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
			break;
		case R.id.qq:
            if(hasShareContent){
                shareWithContent(SHARE_MEDIA.QQ);
            }else {
                shareWithUserUrl(SHARE_MEDIA.QQ);
            }
			break;
		case R.id.qzone:
            if(hasShareContent){
                shareWithContent(SHARE_MEDIA.QZONE);
            }else {
                shareWithUserUrl(SHARE_MEDIA.QZONE);
            }
			break;
		default:
			break;
		}
	}
    /**
     * Each platform content gets the same body text, the title from TeacherConfig.shareTitle,
     * targetUrl, and the launcher icon as its image. targetUrl and the texts are passed to the SDK
     * as they are.
     */
    private void shareWithContent(SHARE_MEDIA p) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        if(!useAltContent) {
            weixinContent.setShareContent(shareContent );
        }else {
            weixinContent.setShareContent(altShareContent);
        }
		weixinContent.setTitle(TeacherConfig.shareTitle);
        weixinContent.setTargetUrl(targetUrl);
        // One image object is shared by all four contents.
        UMImage localImage = new UMImage(context, R.mipmap.ic_launcher);
		weixinContent.setShareMedia(localImage);
		socialService.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
        if(!useAltContent) {
            circleMedia.setShareContent(shareContent );
        }else {
            circleMedia.setShareContent(altShareContent);
        }
		circleMedia.setTitle(TeacherConfig.shareTitle);
		circleMedia.setShareMedia(localImage);
        circleMedia.setTargetUrl(targetUrl);
		socialService.setShareMedia(circleMedia);
		QZoneShareContent qzone = new QZoneShareContent();
        if(!useAltContent) {
            qzone.setShareContent(shareContent );
        }else {
            qzone.setShareContent(altShareContent);
        }
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(TeacherConfig.shareTitle);
		qzone.setShareMedia(localImage);
		socialService.setShareMedia(qzone);
		QQShareContent qqShareContent = new QQShareContent();
        if(!useAltContent) {
            qqShareContent.setShareContent(shareContent);
        }else {
            qqShareContent.setShareContent(altShareContent);
        }
		qqShareContent.setTitle(TeacherConfig.shareTitle);
		qqShareContent.setShareMedia(localImage);
		qqShareContent.setTargetUrl(targetUrl);
		socialService.setShareMedia(qqShareContent);
		// Only platform p is posted. The other three contents stay set on socialService.
		socialService.postShare(activity, p, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				String showText = platform.toString();
				if (stCode == 200) {
					showText += "平台分享成功";
				} else {
					showText += "平台分享失败";
				}
				// dismiss runs whatever stCode is, so a failed share also closes the board. A
				// stCode of 200 marks success.
				dismiss();
			}
		});
	}
	private void shareWithUserUrl(SHARE_MEDIA p) {
				// Example: with shareUrl U, account a1 and userName Li, the link is
				// U?account=a1&name=Li. Preferences that are not set fall back to empty values,
				// which gives U?account=&name=.
				String userUrl = TeacherConfig.shareUrl+"?account="+ SharedPrefsUtil.getValue("account","")+"&name="+SharedPrefsUtil.getValue("userName","");

				WeiXinShareContent weixinContent = new WeiXinShareContent();
				// The body text is the fixed TeacherConfig.shareContent, not the constructor
				// arguments.
				weixinContent.setShareContent(TeacherConfig.shareContent);
		        weixinContent.setTitle(TeacherConfig.shareTitle);
		        weixinContent.setTargetUrl(userUrl);
		        // 设置分享图片
                UMImage localImage = new UMImage(context, R.mipmap.ic_launcher);
				weixinContent.setShareMedia(localImage);
				socialService.setShareMedia(weixinContent);

				// 设置朋友圈分享的内容
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent(TeacherConfig.shareContent);
				circleMedia.setTitle(TeacherConfig.shareTitle);
				circleMedia.setShareMedia(localImage);
                circleMedia.setTargetUrl(userUrl);
				socialService.setShareMedia(circleMedia);

				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(TeacherConfig.shareContent);
				qzone.setTargetUrl(userUrl);
				qzone.setTitle(TeacherConfig.shareTitle);
				qzone.setShareMedia(localImage);
				socialService.setShareMedia(qzone);


				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareContent(TeacherConfig.shareContent);
				qqShareContent.setTitle(TeacherConfig.shareTitle);
				qqShareContent.setShareMedia(localImage);
                qqShareContent.setTargetUrl(userUrl);
				socialService.setShareMedia(qqShareContent);

		socialService.postShare(activity, p, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode,
							SocializeEntity entity) {
						String showText = platform.toString();
						if (stCode == 200) {
							showText += "平台分享成功";
						} else {
							showText += "平台分享失败";
						}
						dismiss();
					}
				});

	}
	/**
	 * Posts straight to SINA through directShare, using whatever content socialService already
	 * holds. The callback only reacts to a non-200 code.
	 */
	private void shareToSina() {
		socialService.directShare(activity, SHARE_MEDIA.SINA,new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode != 200) {
                            String showText = "分享失败 [" + eCode + "]";
						}
					}
				});
	}
}
