/*
 * Stand-in for the device camera (android.hardware.Camera preview frames), which can't be had here.
 * The host or a test hands it frames with setFrame(Bitmap); an opened scanner gets each frame once,
 * through its FrameCallback, on the looper it called open() from. With no frame set it delivers
 * nothing and the scanner just waits.
 */
package camerastub;

import android.graphics.Bitmap;
import android.os.Handler;

public final class CameraFrameSource {

    /** Receives the frames, like Camera.PreviewCallback.onPreviewFrame. */
    public interface FrameCallback {
        void onFrame(Bitmap frame);
    }

    private static Bitmap pendingFrame;
    private static FrameCallback callback;
    private static Handler handler;

    private CameraFrameSource() {
    }

    /** Opens the source for one scanner; a frame set before this is delivered now. */
    public static synchronized void open(FrameCallback frameCallback) {
        callback = frameCallback;
        handler = new Handler();
        if (pendingFrame != null) {
            deliver();
        }
    }

    /** Closes the source; frames set afterwards wait for the next open(). */
    public static synchronized void release() {
        callback = null;
        handler = null;
    }

    /** Hands the next frame to the opened scanner (or keeps it until one opens). */
    public static synchronized void setFrame(Bitmap frame) {
        pendingFrame = frame;
        if (frame != null && callback != null) {
            deliver();
        }
    }

    private static void deliver() {
        final Bitmap frame = pendingFrame;
        final FrameCallback target = callback;
        pendingFrame = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 已经 release 或换了接收者的帧丢弃
                if (isOpenFor(target)) {
                    target.onFrame(frame);
                }
            }
        });
    }

    private static synchronized boolean isOpenFor(FrameCallback target) {
        return callback == target;
    }
}
