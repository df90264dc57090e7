/*
 * Holds an adapter's items in one list and offers replace, append and remove calls that change it
 * and then notify the view. Ids come from the subclass's itemToId mapping.
 */
package com.zaldavio.kutility.base

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaldavio.kutility.ext.layoutInflater

abstract class RecyclerAdapter<Item : Any, Callbacks, VH : RecyclerView.ViewHolder>(
        context: Context, callbacks: Callbacks
) : RecyclerView.Adapter<VH>() {

    protected var recyclerView: RecyclerView? = null
    protected val inflater: LayoutInflater = context.layoutInflater
    private val handler = Handler()
    protected val callbacks: Callbacks? = callbacks
    protected var data: ArrayList<Item> = arrayListOf()

    open fun setItems(items: ArrayList<Item>) {
        data.apply {
            this.clear()
            // Copies into the existing list, so later changes to the caller's list leave the
            // adapter alone.
            this.addAll(items)
            notifyDataSetChanged()
        }
    }

    open fun addItems(items: List<Item>) {
        data.addAll(items)
        notifyDataSetChanged()
    }

    open fun addItem(item: Item) {
        data.add(item)
        // Only the new last position is announced, e.g. index 4 for a fifth item.
        notifyItemInserted(data.size - 1)
    }

    open fun removeItem(item: Item): Boolean {
        // Drops the first equal item and refreshes everything, even when nothing matched.
        val isRemoved = data.remove(item)
        notifyDataSetChanged()
        return isRemoved
    }

    abstract val itemToId: (Item) -> Long

    override fun getItemCount() = data.size
    fun getItem(position: Int) = data[position]
    final override fun getItemId(position: Int) = itemToId(getItem(position))

    abstract override fun onBindViewHolder(holder: VH, position: Int)

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
}
