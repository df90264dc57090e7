// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the view a native ad presenter puts its banners in.
package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeContainer extends FrameLayout {
    public NativeContainer(Context context) {
        super(context);
    }
}
