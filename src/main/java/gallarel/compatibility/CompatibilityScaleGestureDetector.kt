/*
 * Pinch detection for the video view over the platform ScaleGestureDetector.
 */
package gallarel.compatibility

import android.content.Context
import android.view.ScaleGestureDetector

class CompatibilityScaleGestureDetector(context: Context, listener: ScaleGestureDetector.OnScaleGestureListener) {

    private var detector: ScaleGestureDetector? = ScaleGestureDetector(context, listener)

    fun destroy() {
        detector = null
    }
}
