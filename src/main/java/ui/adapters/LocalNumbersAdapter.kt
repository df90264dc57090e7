/*
 * Shows phone number strings in a RecyclerView, one simple search row each, formatted through
 * UiUtils. Tapping a row passes the unformatted string to the listener. The inner holder reads the
 * adapter's dataSet directly.
 */
package ui.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.onClick
import com.app.voipscan.R
import com.melrodor.utils.UiUtils
import com.melrodor.utils.inflate

class LocalNumbersAdapter<S>(val dataSet: List<S>, val listener: (S) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() where S : String {

    override fun getItemCount() = dataSet.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.context.inflate(R.layout.item_search_simple)
        return PhonesHolder<S>(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AbstractViewHolder).bind(position)
    }

    inner class PhonesHolder<S>(val view: View) : AbstractViewHolder(view) {

        val tvText: TextView by bindView(R.id.tvText)

        override fun bind(position: Int?) {
            // The holder indexes by adapterPosition and ignores the position argument it is given.
            val item = dataSet[adapterPosition]
            tvText.text = UiUtils.formatPhoneNumber(item, tvText.context)
            rootView.onClick { listener(item) }
        }
    }
}
