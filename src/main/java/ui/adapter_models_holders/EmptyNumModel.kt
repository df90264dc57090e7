/*
 * Fills a keypad cell with the call-button layout, then hides the button to leave a blank cell.
 */
package ui.adapter_models_holders

import android.view.View

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.app.voipscan.R

class EmptyNumModel : EpoxyModelWithHolder<EmptyHolder>() {
    override fun createNewHolder(): EmptyHolder = EmptyHolder()
    override fun bind(holder: EmptyHolder) {
        // INVISIBLE rather than GONE keeps the button's space, so the keypad grid stays aligned.
        holder.btnCall?.visibility = View.INVISIBLE
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) =
        totalSpanCount / 3

    override fun getDefaultLayout() = R.layout.item_call_button
}
