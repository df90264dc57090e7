// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): lists the device's cameras (android.hardware.Camera).
package org.linphone.mediastream.video.capture.hwconf;

import android.hardware.Camera;

public class AndroidCameraConfiguration {
    public static class AndroidCamera {
        public final int id;
        public final boolean frontFacing;

        AndroidCamera(int id, boolean frontFacing) {
            this.id = id;
            this.frontFacing = frontFacing;
        }
    }

    @SuppressWarnings("deprecation")
    public static AndroidCamera[] retrieveCameras() {
        int count = Camera.getNumberOfCameras();
        AndroidCamera[] cameras = new AndroidCamera[count];
        for (int id = 0; id < count; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            cameras[id] = new AndroidCamera(id, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        return cameras;
    }
}
