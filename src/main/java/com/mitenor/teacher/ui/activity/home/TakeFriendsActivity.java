/*
 * Shows the invite screen: it builds a share link from the stored account and user name, draws
 * that link as a QR code bitmap, fetches how many friends have been invited, and opens a share
 * board on request. The Umeng social service is configured once in onCreate, and its SSO results
 * come back through onActivityResult. All setup happens in onCreate, while initView is left empty.
 */
package com.mitenor.teacher.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.TakeFriendsNumBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.ui.widget.CustomShareBoard;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.SystemUtils;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 拉朋友
 *
 */
public class TakeFriendsActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private View shareButton;
    private ImageView qrImage;
    private TextView friendsNumText;

    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_friends);
        backButton = findViewById(R.id.back);
        friendsNumText = (TextView) findViewById(R.id.tv_takeFriendsNum);
        shareButton = findViewById(R.id.bt_share);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        friendsNumText.setOnClickListener(this);
        qrImage = (ImageView) findViewById(R.id.img_zx);
        // The stored account and user name are appended as plain query values; the same link is
        // rebuilt for the share board in onClick.
        String url =
                TeacherConfig.shareUrl
                        + "?account="
                        + SharedPrefsUtil.getValue("account", "")
                        + "&name="
                        + SharedPrefsUtil.getValue("userName", "");
        // A square code of 800 × 800 pixels; at ARGB_8888 this is 4 bytes a pixel, about 2.56 MB,
        // plus an int array of the same size.
        qrImage.setImageBitmap(createQrCode(url, 800, 800));
        loadFriendsNum();
        // 初始化分享组件
        initShareSdk();
    }

    /**
     * 生成二维码
     *
     * @param content 扫码出来内容
     * @param width	 宽
     * @param height 高
     */
    public Bitmap createQrCode(String content, int width, int height) {
        try {
            // Returns null for null or empty content, and also when encoding throws
            // WriterException, so the image view then gets a null bitmap.
            if (content == null || "".equals(content)) {
                return null;
            }
            if (content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // 边距与字符转码格式设置
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and the rest opaque white, stored row by
                    // row: pixel (3, 2) of an 800-wide code goes to index 2 × 800 + 3 = 1603.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadFriendsNum() {
        String url = HttpKit.getFriendsNum;
        HashMap<String, String> params = new HashMap<>();
        // The progress view is hidden in both callbacks, so it cannot stay up after the reply.
        showProgress();
        // 创建请求
        GsonRequest<TakeFriendsNumBean> gs = new GsonRequest<>(url, TakeFriendsNumBean.class, params,
                new Response.Listener<TakeFriendsNumBean>() {
                    @Override
                    public void onResponse(TakeFriendsNumBean response) {
                        hideProgress();
                        // Any status other than SUCCESS, including a null one, shows the "no
                        // friends invited yet" text instead of a count.
                        if ("SUCCESS".equals(response.getStatus())) {
                            friendsNumText.setText("您已累计成功邀请："+response.getData() + "人");
                        } else {
                            friendsNumText.setText("暂未邀请到好友哦！");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(TakeFriendsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(gs);
    }


    @Override
    protected void initView() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;
            case R.id.bt_share: // 分享
                String url = TeacherConfig.shareUrl
                        + "?account=" + SharedPrefsUtil.getValue("account", "")
                        + "&name=" + SharedPrefsUtil.getValue("userName", "");
                // The share board receives the same invite link that the QR code encodes, along
                // with the configured title and text.
                CustomShareBoard shareDialog = new CustomShareBoard(
                        this, url, TeacherConfig.shareTitle, TeacherConfig.shareContent);
                shareDialog.setOutsideTouchable(true);
                shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * 处理SSO授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler is looked up by request code, so results from unrelated activities find none
        // and are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化分享组件
     */
    private void initShareSdk() {

        // Tencent Weibo SSO is registered on the shared controller before the QQ, QZone and WeChat
        // platforms are added.
        mController.getConfig().closeToast();

        // 设置腾讯微博SSO授权
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

        SystemUtils.addQQQZonePlatform(this); // 添加QQ和QQ空间的平台支持
        SystemUtils.addWXPlatform(this); // 添加微信分享平台支持
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen comes back, using the count label as the
        // anchor view.
        SystemUtils.hide_keyboard_from(this, friendsNumText);
    }

}
