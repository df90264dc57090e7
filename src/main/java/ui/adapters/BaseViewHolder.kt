/*
 * Generic RecyclerView holder base that looks up string resources through the item view's context
 * and requires subclasses to bind by position.
 */
package ui.adapters

import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun getString(@StringRes resId: Int) = itemView.context.getString(resId)

    fun getString(@StringRes resId: Int, formatArg: Any) = itemView.context.getString(resId, formatArg)

    abstract fun bind(position: Int)
}
