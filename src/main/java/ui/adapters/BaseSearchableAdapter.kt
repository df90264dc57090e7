/*
 * Adapter that keeps the full dataSet and a separate itemList of visible rows, and narrows
 * itemList using each item's search predicate. updateDataList replaces both lists and redraws. The
 * Filter reads dataSet and swaps itemList when results come back. Holders must extend
 * AbstractViewHolder, because binding casts to it.
 */
package ui.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import com.melrodor.utils.SearchableModel

abstract class BaseSearchableAdapter<S>(protected var dataSet: List<S>, protected val listener: (S) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        Filterable where S : SearchableModel {

    var itemList: MutableList<S> = ArrayList(dataSet)

    override fun getItemCount() = itemList.size

    fun updateDataList(newList: List<S>) {
        dataSet = newList
        with(itemList) {
            clear()
            addAll(newList)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AbstractViewHolder).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return getViewHolder(parent)
    }

    abstract fun getViewHolder(parent: ViewGroup?): AbstractViewHolder

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                // Filtering always starts from the full dataSet, so a shorter query can bring back
                // items that an earlier query hid.
                val result = dataSet.filterTo(ArrayList<S>(), {it.getSearchPredicate(constraint)})
                val results = Filter.FilterResults()
                results.values = result
                results.count = result.size
                return results
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
                // If the results are null or not a list, the visible list becomes empty.
                itemList = (filterResults?.values as? MutableList<S>) ?: ArrayList<S>()
                notifyDataSetChanged()
            }

        }
    }
}
