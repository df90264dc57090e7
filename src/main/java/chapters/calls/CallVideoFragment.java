/*
 * Shows the remote video and local camera preview of a call through the Linphone core reached via
 * SipLinphoneManager. onCreateView stacks the preview surface over the video surface and wraps
 * both in an AndroidVideoWindowImpl whose callbacks register each surface with the core once it
 * exists. onResume attaches that window to the core, onPause detaches it and onDestroy releases
 * it. Overlay taps toggle the host activity's call controls, and the switch button toggles between
 * the first two video devices.
 */
package chapters.calls;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavio.kutility.log.L;
import com.app.voipscan.R;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.VideoDefinition;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;

import gallarel.CallManager;
import gallarel.SipLinphoneManager;
import gallarel.compatibility.CompatibilityScaleGestureDetector;

public class CallVideoFragment extends Fragment  {
    private final static String TAG = "CallVideoFragment";
    /**
     * Wraps both surfaces; it also serves as the lock held while attaching or detaching the core's
     * video window, and is released and nulled in onDestroy.
     */
    private AndroidVideoWindowImpl androidVideoWindowImpl;
    private float mZoomFactor = 1.f;
    private float mZoomCenterX, mZoomCenterY;
    private View overlay;
    private View switchCameraBtn;
    private SurfaceView mVideoView;
    private SurfaceView mCaptureView;
    /**
     * Host activity, null until onStart runs, which is why the overlay click handler checks it.
     */
    private BaseCallActivity inCallActivity;
    private GestureDetector mGestureDetector;
    private CompatibilityScaleGestureDetector mScaleDetector;
    private int previewX;
    private int previewY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_call, container, false);

        overlay = view.findViewById(R.id.overlay);
        switchCameraBtn = view.findViewById(R.id.switch_camera_btn);

        mVideoView = (SurfaceView) view.findViewById(R.id.videoSurface);
        mCaptureView = (SurfaceView) view.findViewById(R.id.videoCaptureSurface);

        mCaptureView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The preview must draw above the video surface or the remote picture would cover it; the
        // z-order is set before the surfaces are handed to AndroidVideoWindowImpl.
        fixZOrder(mVideoView, mCaptureView);

        androidVideoWindowImpl = new AndroidVideoWindowImpl(mVideoView, mCaptureView, new AndroidVideoWindowImpl.VideoWindowListener() {
            @Override
            public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                // The window may report a different surface, so the field is replaced before the
                // core receives the window.
                mVideoView = surface;
                SipLinphoneManager.getLc().setNativeVideoWindowId(vw);
            }

            @Override
            public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
            }

            @Override
            public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                mCaptureView = surface;
                SipLinphoneManager.getLc().setNativePreviewWindowId(mCaptureView);
                // Sizing and the choice of camera index 1 wait until the preview surface exists;
                // setCameraByNumber returns without change when fewer than two devices are listed.
                resizePreview();
                setCameraByNumber(1);
            }

            @Override
            public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
            }
        });

        switchCameraBtn.setOnClickListener(view1 -> switchCamera());
        overlay.setOnClickListener(view1 -> {
            if (inCallActivity != null)
            inCallActivity.toggleControls();
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The cast assumes the host is a BaseCallActivity; binding lets the activity reach this
        // fragment, and controls start hidden while video is shown.
        inCallActivity = (BaseCallActivity) getActivity();
        if (inCallActivity != null) {
            inCallActivity.bindVideoFragment(this);
            inCallActivity.hideControls();
        }
    }

    /**
     * Fixes the preview at a quarter of the screen height, with width scaled to keep the video's
     * aspect ratio. Example: a screen 1920 px high gives previewH 480; a 640x480 definition gives
     * previewW 640*480/480 = 640. It returns early when there are no calls or no preview surface.
     */
    private void resizePreview() {
        Core lc = SipLinphoneManager.getLc();
        if (lc.getCallsNb() <= 0) return;
        Call call = lc.getCurrentCall();
        // With no current call, the first call in the core's list is used instead.
        if (call == null) call = lc.getCalls()[0];
        if (call == null) return;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int previewH = metrics.heightPixels / 4;
        VideoDefinition videoDefinition = call.getCurrentParams().getSentVideoDefinition();
        // A zero dimension means the sent definition is not yet known, so the core's preferred
        // definition supplies the numbers for the ratio below.
        if (videoDefinition.getWidth() == 0 || videoDefinition.getHeight() == 0) {
            L.INSTANCE.e(TAG, "Couldn't get sent video definition, using default video definition");
            videoDefinition = lc.getPreferredVideoDefinition();
        }
        int videoWidth = videoDefinition.getWidth();
        int videoHeight = videoDefinition.getHeight();
        L.INSTANCE.d(TAG, "Video height is " + videoHeight + ", width is " + videoWidth);
        int previewW = (videoWidth * previewH) / videoHeight;
        if (mCaptureView == null) {
            L.INSTANCE.e(TAG,"mCaptureView is null !");
            return;
        } else {
            mCaptureView.getHolder().setFixedSize(previewW, previewH);
            L.INSTANCE.d(TAG, "Video preview size set to " + previewW + "x" + previewH);
        }
    }

    private void fixZOrder(SurfaceView video, SurfaceView preview) {
        video.setZOrderOnTop(false);
        preview.setZOrderOnTop(true);
        preview.setZOrderMediaOverlay(true);
    }

    /**
     * Toggles between the first two entries of the device list. Current index 1 goes to 0; any
     * other index goes to 1 when at least two devices exist, otherwise it stays. Example: devices
     * [a, b, c] with current c (index 2) selects b; a current device missing from the list leaves
     * index equal to the length, so a one-device list maps back to 0.
     */
    public void switchCamera() {
        try {
            String currentDevice = SipLinphoneManager.getLc().getVideoDevice();
            String[] devicesList = SipLinphoneManager.getLc().getVideoDevicesList();

            int index = 0;

            for (String camera : devicesList) {
                if (camera.equals(currentDevice)) {
                    break;
                }
                index++;
            }

            int newIndex = index;

            if (index == 1) {
                newIndex = 0;
            } else {
                if (devicesList.length > 1) {
                    newIndex = 1;
                }
            }

            String newDevice = devicesList[newIndex];

            SipLinphoneManager.getLc().setVideoDevice(newDevice);
            CallManager.getInstance().updateCall();

        } catch (ArithmeticException ae) {
            L.INSTANCE.e("VideoFragment", "Cannot switch camera : no camera");
        }
    }

    /**
     * Selects the device at position number and returns without change when number exceeds the
     * last index; with devices [a] the last index is 0, so number 1 does nothing.
     */
    public void setCameraByNumber(int number) {
        try {
            String[] devicesList = SipLinphoneManager.getLc().getVideoDevicesList();
            int numberOfCameras = devicesList.length - 1;

            if (numberOfCameras < number) return;

            String newDevice = devicesList[number];

            SipLinphoneManager.getLc().setVideoDevice(newDevice);
            CallManager.getInstance().updateCall();

        } catch (ArithmeticException ae) {
            L.INSTANCE.e("VideoFragment", "Cannot switch camera : no camera");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches under the window's lock, the same lock onPause takes to detach, so the two
        // calls do not interleave on this object.
        if (androidVideoWindowImpl != null) {
            synchronized (androidVideoWindowImpl) {
                SipLinphoneManager.getLc().setNativeVideoWindowId(androidVideoWindowImpl);
            }
        }
        resizePreview();
    }

    @Override
    public void onPause() {
        // Clears the core's window before the superclass pause runs, under the lock shared with
        // onResume.
        if (androidVideoWindowImpl != null) {
            synchronized (androidVideoWindowImpl) {
                SipLinphoneManager.getLc().setNativeVideoWindowId(null);
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops surface references and releases the video window so they do not outlive the
        // fragment; each detector is cleaned up only if it was set.
        mCaptureView = null;
        if (mVideoView != null) {
            mVideoView.setOnTouchListener(null);
            mVideoView = null;
        }
        if (androidVideoWindowImpl != null) {
            androidVideoWindowImpl.release();
            androidVideoWindowImpl = null;
        }
        if (mGestureDetector != null) {
            mGestureDetector.setOnDoubleTapListener(null);
            mGestureDetector = null;
        }
        if (mScaleDetector != null) {
            mScaleDetector.destroy();
            mScaleDetector = null;
        }

        super.onDestroy();
    }
}
