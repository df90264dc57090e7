/*
 * Binds a keypad cell that holds the call button and forwards taps to a listener that the caller
 * sets before binding.
 */
package ui.adapter_models_holders

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.zaldavio.kutility.ext.onClick
import com.app.voipscan.R

class CallButtonModel : EpoxyModelWithHolder<CallButtonHolder>() {
    private var clickListener: (() -> Unit)? = null
    fun setClickListener(listener: () -> Unit) { clickListener = listener }
    override fun createNewHolder() = CallButtonHolder()
    override fun bind(holder: CallButtonHolder) {
        holder.btnCall?.onClick {
            clickListener?.invoke()
        }
    }

    /**
     * Integer division gives a third of the row, so three keys fit per row: 3 columns gives 1 each
     * and 12 gives 4.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) =
        totalSpanCount / 3

    override fun getDefaultLayout() = R.layout.item_call_button
}
