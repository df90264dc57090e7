/*
 * Looks up the single text view of a numeric keypad key, so the model can set its label.
 */
package ui.adapter_models_holders

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyHolder
import com.app.voipscan.R

class KeyNumberHolder : EpoxyHolder() {
    var tvText: TextView? = null
    override fun bindView(itemView: View) {
        tvText = itemView.findViewById(R.id.tvButton)
    }
}
