/*
 * Looks up the digit text, the secondary symbol text and the container that receives taps and long
 * presses in a keypad key item, for use by the model.
 */
package ui.adapter_models_holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.epoxy.EpoxyHolder
import com.app.voipscan.R

class KeyNumWithSpecSymbHolder : EpoxyHolder() {
    var tvText: TextView? = null
    var tvSpecSymb: TextView? = null
    var container: ViewGroup? = null
    override fun bindView(itemView: View) {
        tvText = itemView.findViewById(R.id.tvButton)
        tvSpecSymb = itemView.findViewById(R.id.tvSpecSymbol)
        container = itemView.findViewById(R.id.llTopContainer)
    }
}
