// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the SDK's built-in images, drawn here (a close cross).
package com.my.target.core.resources;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class BitmapResources {
    private BitmapResources() {
    }

    /** A size x size close icon: a white cross on a dark circle. */
    public static Bitmap loadBitmap(int size) {
        if (size <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x99000000);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(Math.max(1f, size / 12f));
        float a = size * 0.3f;
        float b = size * 0.7f;
        canvas.drawLine(a, a, b, b, paint);
        canvas.drawLine(a, b, b, a, paint);
        return bitmap;
    }
}
