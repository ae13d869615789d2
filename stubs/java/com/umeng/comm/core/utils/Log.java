/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.utils.Log (the SDK is not served):
 * the SDK's debug log, passed on to android.util.Log. */
package com.umeng.comm.core.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
