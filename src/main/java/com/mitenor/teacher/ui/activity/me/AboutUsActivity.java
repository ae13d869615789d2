/*
 * Builds the about screen. initView inflates the layout, wires the back, dial and share buttons,
 * shows the app version, starts the invited-friends request and configures the social sharing
 * service. The share link is built from the account and userName saved in preferences at login.
 * The socialService configured in initShare is the same instance onActivityResult asks for SSO
 * handlers, so results are routed to what was registered.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.TakeFriendsNumBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.widget.CustomShareBoard;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.SystemUtils;
import com.mitenor.teacher.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private View backButton;
    private TextView versionText;
    private View shareButton;
    private View callButton;
    private TextView friendsNumText;
    /**
     * One social service per activity instance; initShare sets its handlers and onActivityResult
     * looks them up by request code.
     */
    private final UMSocialService socialService =
            UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.bt_share);
        versionText = (TextView) findViewById(R.id.tv_version);
        friendsNumText = (TextView) findViewById(R.id.tv_takeFriendsNum);
        callButton = findViewById(R.id.btn_5);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsActivity.this.finish();
            }
        });

        // Prefixes the version name with V; for example, a name x.y is shown as Vx.y.
        versionText.setText("V" + VersionUtils.getVersionName());

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(("tel:" + "4000-000-000")));
                // 判读一下，终端上是否可以打电话
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing saved values become empty strings, giving a link ending in
                // ?account=&name=.
                String shareUrl = TeacherConfig.shareUrl + "?account=" + SharedPrefsUtil.getValue("account", "") + "&name="
                        + SharedPrefsUtil.getValue("userName", "");
                CustomShareBoard shareBoad = new CustomShareBoard(AboutUsActivity.this, shareUrl, TeacherConfig.shareTitle, TeacherConfig.shareContent);
                // Touches outside the board may dismiss it; the board is anchored to the bottom of
                // the window's decor view.
                shareBoad.setOutsideTouchable(true);
                shareBoad.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

        // The friends request runs asynchronously, while initShare configures sharing
        // synchronously before any share tap can be handled.
        loadFriendsNum();
        initShare();
    }

    /**
     * Sends an empty parameter map to the friends-count endpoint. On SUCCESS it shows the count,
     * otherwise a no-invites text; network errors only produce a toast.
     */
    private void loadFriendsNum() {
        Map<String, String> data = new HashMap<>();
        showProgress();
        final GsonRequest<TakeFriendsNumBean> request = new GsonRequest<>(HttpKit.getFriendsNum, TakeFriendsNumBean.class, data, new Response.Listener<TakeFriendsNumBean>() {
            @Override
            public void onResponse(TakeFriendsNumBean friendNum) {
                if ("SUCCESS".equals(friendNum.getStatus())) {
                    // The data value is placed inside the sentence; for example, data 3 reads as 3
                    // people invited.
                    friendsNumText.setText("您已累计成功邀请：" + friendNum.getData() + "人");
                } else {
                    friendsNumText.setText("暂未邀请到好友哦！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AboutUsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 处理SSO授权回调 */
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Turns off the service's own toasts, installs the Tencent Weibo SSO handler, and then adds
     * further platforms through the SystemUtils helpers.
     */
    private void initShare() {
        socialService.getConfig().closeToast();
        //设置腾讯微博SSO handler
        socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        SystemUtils.addQQQZonePlatform(this);
        SystemUtils.addWXPlatform(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard every time the screen returns to the foreground, passing
        // friendsNumText as the reference view.
        SystemUtils.hide_keyboard_from(this, friendsNumText);
    }
}
