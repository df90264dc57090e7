package ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.melrodor.utils.dpToPx

class ClippingViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    override fun onDraw(canvas: Canvas?) {
        // clip the drawing area to the bounds with rounded corners
        val radius = context.dpToPx(8).toFloat()
        val path = Path()
        val clipRect = RectF(canvas?.clipBounds)
        path.addRoundRect(clipRect, radius, radius, Path.Direction.CW)
        canvas?.clipPath(path)
        // Call super after updating clip area!
        super.onDraw(canvas)
    }
}
