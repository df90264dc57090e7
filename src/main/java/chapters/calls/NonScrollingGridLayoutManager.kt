package chapters.calls

import android.content.Context
import android.support.v7.widget.GridLayoutManager

// Grid of call buttons that never scrolls vertically
class NonScrollingGridLayoutManager(context: Context, columns: Int): GridLayoutManager(context, columns) {
    override fun canScrollVertically(): Boolean { return false }
}
