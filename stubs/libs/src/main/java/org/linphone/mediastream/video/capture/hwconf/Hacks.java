// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): device audio quirks; the stand-in engine has none to work around.
package org.linphone.mediastream.video.capture.hwconf;

public final class Hacks {
    private Hacks() {
    }

    public static boolean needSoftvolume() {
        return false;
    }

    public static boolean needGalaxySAudioHack() {
        return false;
    }
}
