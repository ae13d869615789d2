/* Stand-in for umeng social SDK 4.x's com.umeng.socialize.controller.UMSocialService (the SDK is not served).
 * The real service hands the content to the WeChat/QQ apps. Here a share only records what would be shared
 * (read it back with getLastSharePlatform/getLastShareContent), calls onStart(), then reports 200 through
 * onComplete on the main thread (40000 when no content was set for that platform). */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
    /** 分享成功 */
    public static final int ST_CODE_SUCCESSED = 200;
    /** 该平台没有可分享的内容 */
    public static final int ST_CODE_ERROR = 40000;

    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity;
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private SHARE_MEDIA lastSharePlatform;
    private BaseShareContent lastShareContent;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** 设置某个平台的分享内容，同一平台后设置的覆盖先设置的 */
    public synchronized void setShareMedia(BaseShareContent content) {
        if (content != null) {
            contents.put(content.getTargetPlatform(), content);
        }
    }

    /**
     * Does exactly what directShare below does, since both only call share. In the SDK, postShare
     * first shows its share edit page, while directShare shares without that page.
     */
    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        share(activity, platform, listener);
    }

    public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        share(activity, platform, listener);
    }

    /** 最近一次分享的平台，没有分享过为null */
    public synchronized SHARE_MEDIA getLastSharePlatform() {
        return lastSharePlatform;
    }

    /** 最近一次分享的内容（该平台当时设置的内容），没有内容为null */
    public synchronized BaseShareContent getLastShareContent() {
        return lastShareContent;
    }

    private void share(final Activity activity, final SHARE_MEDIA platform,
                       final SocializeListeners.SnsPostListener listener) {
        final BaseShareContent content;
        synchronized (this) {
            content = contents.get(platform);
            lastSharePlatform = platform;
            lastShareContent = content;
        }
        if (listener != null) {
            listener.onStart();
        }
        final int stCode = content != null ? ST_CODE_SUCCESSED : ST_CODE_ERROR;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.isShowToast() && activity != null) {
                    Toast.makeText(activity, stCode == ST_CODE_SUCCESSED ? "分享成功" : "分享失败",
                            Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onComplete(platform, stCode, entity);
                }
            }
        });
    }
}
