// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): an image of a banner: its url and, once loaded, its bitmap.
package com.my.target.common.models;

import android.graphics.Bitmap;

public class ImageData {
    private final String url;
    private Bitmap bitmap;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
