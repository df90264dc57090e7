// Stand-in for Fabric/Crashlytics/Answers (not served here; a crash/analytics service, nothing is sent): the analytics kit; logCustom only writes the event to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static volatile Answers instance;

    public Answers() {
        synchronized (Answers.class) {
            if (instance == null) instance = this;
        }
    }

    public static Answers getInstance() {
        synchronized (Answers.class) {
            if (instance == null) instance = new Answers();
            return instance;
        }
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "custom event: " + event);
    }
}
