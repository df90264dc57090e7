package ui.views

import android.content.Context
import android.widget.FrameLayout

class SquaredFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    // Width spec is used for both dimensions to keep the layout square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
