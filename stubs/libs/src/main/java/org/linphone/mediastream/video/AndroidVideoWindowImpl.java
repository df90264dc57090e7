// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): binds a rendering and a preview SurfaceView and reports their surfaces to a listener.
package org.linphone.mediastream.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Registers one SurfaceHolder callback on each view that is given and passes only surface creation
 * and destruction on to the listener, with the view itself rather than its holder. Size changes
 * are ignored, nothing is drawn, and release() removes both callbacks.
 */
public class AndroidVideoWindowImpl {
    public interface VideoWindowListener {
        void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw);

        void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw);
    }

    private final SurfaceView renderingView;
    private final SurfaceView previewView;
    private final SurfaceHolder.Callback renderingCallback;
    private final SurfaceHolder.Callback previewCallback;

    public AndroidVideoWindowImpl(final SurfaceView renderingSurface, final SurfaceView previewSurface, final VideoWindowListener listener) {
        this.renderingView = renderingSurface;
        this.previewView = previewSurface;
        renderingCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (listener != null) listener.onVideoRenderingSurfaceReady(AndroidVideoWindowImpl.this, renderingSurface);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (listener != null) listener.onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl.this);
            }
        };
        previewCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (listener != null) listener.onVideoPreviewSurfaceReady(AndroidVideoWindowImpl.this, previewSurface);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (listener != null) listener.onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl.this);
            }
        };
        if (renderingSurface != null) renderingSurface.getHolder().addCallback(renderingCallback);
        if (previewSurface != null) previewSurface.getHolder().addCallback(previewCallback);
    }

    public void release() {
        if (renderingView != null) renderingView.getHolder().removeCallback(renderingCallback);
        if (previewView != null) previewView.getHolder().removeCallback(previewCallback);
    }
}
