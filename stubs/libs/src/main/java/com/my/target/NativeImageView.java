// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): an ImageView showing an ImageData's bitmap.
package com.my.target;

import android.content.Context;
import android.widget.ImageView;

import com.my.target.common.models.ImageData;

public class NativeImageView extends ImageView {
    public NativeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageData(ImageData imageData) {
        setImageBitmap(imageData != null ? imageData.getBitmap() : null);
    }
}
