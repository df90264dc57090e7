/*
 * Binds a keypad key that shows a digit and a second symbol. A tap sends the digit and a long
 * press sends the symbol, both to one listener. The listener is read when an event fires, so
 * setting it after binding also works.
 */
package ui.adapter_models_holders

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.zaldavio.kutility.ext.onClick
import com.app.voipscan.R

class KeyNumWithSpecValueModel(val number: String, val specSymbol: String) :
    EpoxyModelWithHolder<KeyNumWithSpecSymbHolder>() {
    private var clickListener: ((num: String) -> Unit)? = null
    fun setClickListener(listener: (num: String) -> Unit) { clickListener = listener }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) =
        totalSpanCount / 3

    override fun getDefaultLayout() = R.layout.item_num_key_with_spec_val

    override fun createNewHolder() = KeyNumWithSpecSymbHolder()

    override fun bind(holder: KeyNumWithSpecSymbHolder) {
        holder.container?.onClick {
            clickListener?.invoke(number)
        }
        // A long press on the container reports the second symbol in place of the digit.
        holder.container?.setOnLongClickListener {
            clickListener?.invoke(specSymbol)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
        holder.tvText?.apply {
            text = number
            // The text view gets its own tap handler, so taps on the digit itself still report it.
            onClick {
                clickListener?.invoke(number)
            }
        }
        holder.tvSpecSymb?.text = specSymbol
    }
}
