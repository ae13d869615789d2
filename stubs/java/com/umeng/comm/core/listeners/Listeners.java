/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.listeners.Listeners (the SDK is not served):
 * the request callbacks. onStart() comes first, onComplete later on the main thread. */
package com.umeng.comm.core.listeners;

public class Listeners {

    public interface FetchListener<T> {
        void onStart();

        void onComplete(T response);
    }

    /** 不关心onStart的回调 */
    public static abstract class SimpleFetchListener<T> implements FetchListener<T> {
        @Override
        public void onStart() {
        }
    }
}
