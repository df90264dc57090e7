// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): chooses the H.264 codec mode, kept in the Core's Config (section "video", key "h264_mode").
package org.linphone.core.tools;

import org.linphone.core.Core;

public class H264Helper {
    public static final String MODE_AUTO = "Auto";

    public static void setH264Mode(String mode, Core core) {
        if (core != null) core.getConfig().setString("video", "h264_mode", mode);
    }
}
