/* Stand-in for the Getui (igexin) push SDK's PushManager (the getui repository is not served): there is no push
 * service and no network here. It keeps whether push is turned on, answers null/false where the real SDK would
 * need its service, and never throws. The service's broadcasts to the app's PushReceiver (action
 * com.igexin.sdk.action.teacher) can be sent by hand. */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager instance = new PushManager();

    private volatile boolean initialized;
    private volatile boolean pushOn = true; // 默认开启

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    /* 启动推送服务: 这里没有服务, 只记下已初始化 */
    public void initialize(Context context) {
        initialized = true;
        Log.d(TAG, "initialize: no push service in this build");
    }

    /* 没有注册到服务, 所以没有 clientid */
    public String getClientid(Context context) {
        return null;
    }

    /* 别名要发给服务: 没有服务, 不成功 */
    public boolean bindAlias(Context context, String alias) {
        Log.d(TAG, "bindAlias(" + alias + "): no push service, initialized=" + initialized);
        return false;
    }

    /**
     * This only sets the flag that isPushTurnedOn reads; the SDK's turnOnPush also starts its push
     * service.
     */
    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    /* 回执要发给服务: 没有服务, 不成功 */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
