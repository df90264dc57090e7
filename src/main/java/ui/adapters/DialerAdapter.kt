/*
 * Adapter for dialer keys that inflates the dialer button layout and builds a KeyViewHolder for
 * each view, passing the base adapter's callbacks as its listener.
 */
package ui.adapters

import android.content.Context
import android.view.View

import com.zaldavio.kutility.base.BaseAdapter
import com.app.voipscan.R

class DialerAdapter(context: Context, listener: KeyClickListener) : BaseAdapter<Key, KeyClickListener, KeyViewHolder>(context, listener) {

    override fun getItemLayout(): Int
        = R.layout.item_dialer_button

    override fun createViewHolder(view: View): KeyViewHolder {
        return KeyViewHolder(itemView = view, listener = callbacks)
    }
}
