/* Stand-in for Alibaba's (Bailian) user-feedback SDK FeedbackAPI (the aliyun repository is not served): init keeps
 * the Application; openFeedbackActivity hands the feedback to a mail app (ACTION_SENDTO mailto:) started from it.
 * Nothing happens if init was never called, and no crash if no app takes the intent. */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";

    private static Application application;
    private static String appKey;

    private FeedbackAPI() {
    }

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }

    /* 打开反馈界面 */
    public static void openFeedbackActivity() {
        Application app = application;
        if (app == null) {
            Log.w(TAG, "openFeedbackActivity: init was not called");
            return;
        }
        // The SDK's own openFeedbackActivity opens its feedback page; here only a mail chooser
        // opens, with no address, subject or body filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (RuntimeException e) { // ActivityNotFoundException and the like
            Log.w(TAG, "openFeedbackActivity: no app takes the feedback (appKey " + appKey + ")", e);
        }
    }
}
