// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a full-screen Dialog that hands its container to a Listener and tells it of focus changes and dismissal.
package com.my.target;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class InterstitialDialog extends Dialog {
    public interface Listener {
        void onDialogCreate(InterstitialDialog dialog, FrameLayout container);

        void onDialogWindowFocusChanged(boolean hasFocus);

        void onDialogDismiss();
    }

    private final Listener listener;

    private InterstitialDialog(Listener listener, Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.listener = listener;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InterstitialDialog.this.listener.onDialogDismiss();
            }
        });
    }

    public static InterstitialDialog newInstance(Listener listener, Context context) {
        return new InterstitialDialog(listener, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(getContext());
        setContentView(container);
        listener.onDialogCreate(this, container);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        listener.onDialogWindowFocusChanged(hasFocus);
    }

    public void hideStatusBar() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
