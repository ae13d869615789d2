/*
 * Displays a web page in a WebView, using the "href" and "title" extras of the launching intent,
 * and lets the user share that page. initView sets the layout, injects the views and configures
 * the Umeng share service. It then wires the back and share buttons, reads the extras, and applies
 * them to the title bar and the WebView. The share board is built on each tap from the current
 * href and title fields. The back arrow and the hardware back key both start InforActivity, and
 * onActivityResult forwards results to the Umeng SSO handler that matches the request code.
 */
package com.mitenor.teacher.ui.activity.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.ui.widget.CustomShareBoard;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.SystemUtils;

/**
 * Shows the page whose address and title the news list passes as "href" and "title", with a back
 * arrow to InforActivity and a share board.
 */
public class WebActivity extends BaseActivity {


    @ViewInject(R.id.back)
    private ImageView backButton;

    @ViewInject(R.id.share)
    private ImageView shareButton;

    @ViewInject(R.id.tv_wap_title)
    private TextView titleView;

    @ViewInject(R.id.wv_web)
    private WebView webView;

    /**
     * These start as empty strings, but loadPushData overwrites them with getStringExtra, which
     * yields null when an extra is absent.
     */
    private String href = "";
    private String title = "";


    /**
     * One Umeng service per activity. configureShare sets it up, and onActivityResult looks up its
     * SSO handlers.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService(
            "com.umeng.share", RequestType.SOCIAL);


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is handled here; a held key (repeat count above zero) falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // Stores this value under "which_radio" just before InforActivity is opened; the key
            // is read elsewhere.
            SharedPrefsUtil.putValue("which_radio", "2131558775");
            startActivity(new Intent(this, InforActivity.class));

            // Returning true consumes the key, so the default back behaviour of finishing this
            // activity does not run and InforActivity is started on top instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        ViewUtils.inject(this);

        configureShare();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WebActivity.this, InforActivity.class));
            }
        });

        // Must run before the share listener fires and before the title and URL are applied below.
        loadPushData();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new board is built on every tap, so it carries whatever href and title were
                // read from the intent.
                CustomShareBoard customShareBoard = new CustomShareBoard(WebActivity.this, href, TeacherConfig.shareTitle, title);

                customShareBoard.setOutsideTouchable(true);

                customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            }
        });
        titleView.setText(title);
        webView.loadUrl(href);
    }

    private void loadPushData() {
        href = getIntent().getStringExtra("href");
        title = getIntent().getStringExtra("title");
    }


    /**
     * 分享设置
     */
    private void configureShare() {

        // Turns off Umeng's toasts, then registers the Tencent Weibo SSO handler that
        // onActivityResult later finds by request code.
        shareService.getConfig().closeToast();

        shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());

        // 添加qq空间分享的平台
        SystemUtils.addQQQZonePlatform(this);
        // 添加微信、微信朋友圈平台
        SystemUtils.addWXPlatform(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no handler matches the request code, nothing beyond the superclass call handles the
        // result.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
