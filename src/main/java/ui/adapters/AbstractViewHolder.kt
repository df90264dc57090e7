/*
 * Base RecyclerView holder that keeps its root view and asks subclasses to fill it in bind. It
 * also offers string resource shortcuts.
 */
package ui.adapters

import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

abstract class AbstractViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    init {
        // The width is only forced when the view already has layout params.
        rootView.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun getString(@StringRes resId: Int) = rootView.context.getString(resId)

    fun getString(@StringRes resId: Int, formatArg: Any) = rootView.context.getString(resId, formatArg)

    abstract fun bind(position: Int? = null)
}
