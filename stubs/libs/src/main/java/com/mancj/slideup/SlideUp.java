// Stand-in for mancj SlideUp (not served here): slides a view in from (show) and out to (hide) the edge given
// by the start gravity (Gravity.BOTTOM or TOP); with gestures enabled, a swipe towards that edge over a third of
// the view's height hides it.
package com.mancj.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

public class SlideUp {
    public enum State {
        HIDDEN, SHOWED
    }

    private final View view;
    private final int gravity;
    private State state;

    SlideUp(View view, State startState, int gravity, boolean gesturesEnabled) {
        this.view = view;
        this.gravity = gravity;
        this.state = startState;
        view.setVisibility(startState == State.SHOWED ? View.VISIBLE : View.GONE);
        if (gesturesEnabled) {
            view.setOnTouchListener(new View.OnTouchListener() {
                private float startY;

                // The view does not follow the finger in this stub: only the distance at release
                // counts, unlike the library, which drags the view along during the gesture.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        startY = event.getRawY();
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        float moved = (event.getRawY() - startY) * direction();
                        if (moved > v.getHeight() / 3f) hide();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private int direction() {
        return (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? -1 : 1;
    }

    public void show() {
        state = State.SHOWED;
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        if (view.getHeight() > 0) view.setTranslationY(view.getHeight() * direction());
        view.animate().translationY(0f).setListener(null).start();
    }

    public void hide() {
        state = State.HIDDEN;
        view.animate().cancel();
        view.animate().translationY(Math.max(view.getHeight(), 1) * direction()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (state == State.HIDDEN) view.setVisibility(View.GONE);
            }
        }).start();
    }
}
