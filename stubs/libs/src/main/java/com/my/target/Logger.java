// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the SDK's debug log.
package com.my.target;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Log.d("MyTarget", message);
    }
}
