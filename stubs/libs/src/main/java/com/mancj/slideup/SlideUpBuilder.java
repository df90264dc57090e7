// Stand-in for mancj SlideUp (not served here): builds a SlideUp for a view.
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

public class SlideUpBuilder {
    private final View view;
    private SlideUp.State startState = SlideUp.State.HIDDEN;
    private int startGravity = Gravity.BOTTOM;
    private boolean gesturesEnabled;

    public SlideUpBuilder(View view) {
        this.view = view;
    }

    public SlideUpBuilder withStartState(SlideUp.State state) {
        this.startState = state;
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        this.startGravity = gravity;
        return this;
    }

    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(view, startState, startGravity, gesturesEnabled);
    }
}
