// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the close button of a banner, an ImageButton showing a bitmap.
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageButton;

public class CloseButton extends ImageButton {
    public CloseButton(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    /** stretch: fill the button instead of keeping the bitmap's own size. */
    public void setImage(Bitmap bitmap, boolean stretch) {
        setScaleType(stretch ? ScaleType.FIT_XY : ScaleType.CENTER_INSIDE);
        setImageBitmap(bitmap);
    }
}
