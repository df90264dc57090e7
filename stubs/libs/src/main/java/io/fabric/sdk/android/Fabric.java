// Stand-in for Fabric/Crashlytics/Answers (not served here; a crash/analytics service, nothing is sent): keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static volatile Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric(Arrays.asList(kits));
        return singleton;
    }
}
