/*
 * Shows a Key's digit and subtext on a dialer button and reports each tap by passing the digit to
 * the listener.
 */
package ui.adapters

import android.view.View
import android.widget.TextView

import com.zaldavio.kutility.ext.bindView
import com.app.voipscan.R

class KeyViewHolder(itemView: View, private val listener: KeyClickListener?)
    : com.zaldavio.kutility.base.BaseViewHolder<Key, KeyClickListener>(itemView) {

    private val digit: TextView by bindView(R.id.digit)
    private val subtext: TextView by bindView(R.id.subtext)

    override fun bind() {
        digit.text = model.digit
        subtext.text = model.subtext

        // If the listener is null, a tap does nothing.
        itemView.setOnClickListener { listener?.onClick(model.digit) }
    }
}
