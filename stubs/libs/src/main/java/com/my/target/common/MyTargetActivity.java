// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the Activity that shows a full-screen ad; it hands its container and lifecycle to the ActivityEngine set in MyTargetActivity.activityEngine before it is started (declare it in the manifest to use it).
package com.my.target.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

public class MyTargetActivity extends Activity {
    public interface ActivityEngine {
        void onActivityCreate(MyTargetActivity activity, Intent intent, FrameLayout container);

        void onActivityResume();

        void onActivityPause();

        void onActivityStart();

        void onActivityStop();

        void onActivityDestroy();

        boolean onActivityOptionsItemSelected(MenuItem item);

        /** true: the back key may close the activity. */
        boolean onActivityBackPressed();
    }

    /** The engine the next started MyTargetActivity takes. */
    public static ActivityEngine activityEngine;

    private ActivityEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = activityEngine;
        activityEngine = null;
        if (engine == null) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        engine.onActivityCreate(this, getIntent(), container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (engine != null) engine.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (engine != null) engine.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (engine != null) engine.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (engine != null) engine.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (engine != null) engine.onActivityDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (engine != null && engine.onActivityOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (engine == null || engine.onActivityBackPressed()) super.onBackPressed();
    }
}
