/*
 * Binds a keypad key that shows one label and reports it to a listener on tap. The incall flag
 * only chooses which layout is inflated.
 */
package ui.adapter_models_holders

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.zaldavio.kutility.ext.onClick
import com.app.voipscan.R

class KeyNumbersModel(
    val number: String,
    val incall: Boolean = false,
) : EpoxyModelWithHolder<KeyNumberHolder>() {
    private var clickListener: ((num: String) -> Unit)? = null
    fun setClickListener(listener: (num: String) -> Unit) { clickListener = listener }

    /**
     * With 3 columns the key spans 1, and with 6 it spans 2.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) =
        totalSpanCount / 3

    /**
     * The flag is read when the layout is chosen, so each instance always uses one layout.
     */
    override fun getDefaultLayout() =
        if (incall) R.layout.item_num_keys_button_white else R.layout.item_num_keys_button

    override fun createNewHolder() = KeyNumberHolder()

    override fun bind(holder: KeyNumberHolder) {
        holder.tvText?.apply {
            text = number
            onClick {
                clickListener?.invoke(number)
            }
        }
    }
}
