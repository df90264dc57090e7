// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): a video size.
package org.linphone.core;

public class VideoDefinition {
    private final int width;
    private final int height;

    public VideoDefinition(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
