/*
 * Stores the bound item and adapter callbacks, then hands off to the subclass's bind() to fill the
 * views.
 */
package com.zaldavio.kutility.base

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseViewHolder<T: Any, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected lateinit var model: T
    protected var callbacks: C? = null

    /**
     * Bind model with view holder
     * @param item Model data type
     * @param callbacks Events for setup of Adapter
     */
    fun bind(item: T, callbacks: C?) {
        // Set before bind(), which can then read model; model is lateinit and throws if read
        // before the first bind.
        this.model = item
        this.callbacks = callbacks
        bind()
    }

    protected abstract fun bind()
}
