/*
 * Abstract RecyclerView adapter that keeps a mutable list of MODEL and inflates one layout for
 * every row. It hands each row's model, plus the shared callbacks object, to the holder's bind.
 * Subclasses supply only the layout and the holder factory. Every list change ends in
 * notifyDataSetChanged, so the whole list is rebound.
 */
package com.zaldavio.kutility.base

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaldavio.kutility.ext.layoutInflater

/**
 * @param callbacks for passing listeners to viewHolder.
 * Examples:
 * - click on item
 * - click on button in itemView
 * - click on longTap
 * - anyway
 */
abstract class BaseAdapter<MODEL : Any, CALLBACKS, out VIEWHOLDER : BaseViewHolder<MODEL, CALLBACKS>>(
        val context: Context, val callbacks: CALLBACKS?) : RecyclerView.Adapter<@UnsafeVariance VIEWHOLDER>() {
    /**
     * Taken from the context once and reused for every row.
     */
    private val inflater: LayoutInflater = context.layoutInflater
    protected  var data = mutableListOf<MODEL>()

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun getItems(): List<MODEL> {
        // Returns the adapter's own list, not a copy, so later changes show through it.
        return data
    }

    fun setItems(items: List<MODEL>) {
        data.clear()
        addItems(items)
    }

    fun addItem(item: MODEL) {
        addItems(listOf(item))
    }

    open fun addItems(items: List<MODEL>) {
        // Inserts at index 0, so new items go before old ones: data [a, b] plus [c, d] gives [c,
        // d, a, b]. setItems and addItem go through here too.
        data.addAll(0, items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): @UnsafeVariance VIEWHOLDER {
        // viewType is ignored, and every row inflates getItemLayout().
        val view = inflater.inflate(getItemLayout(), parent, false)
        return createViewHolder(view)
    }


    override fun onBindViewHolder(holder: @UnsafeVariance VIEWHOLDER, position: Int) {
        // callbacks may be null and is passed along as is.
        holder.bind(data[position], callbacks)
    }

    @LayoutRes
    protected abstract fun getItemLayout(): Int

    protected abstract fun createViewHolder(view: View): VIEWHOLDER
}
