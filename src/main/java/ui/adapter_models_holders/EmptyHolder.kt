/*
 * Looks up the call button image in the shared call-button layout, so a model can change its
 * visibility.
 */
package ui.adapter_models_holders

import android.view.View
import android.widget.ImageView

import com.airbnb.epoxy.EpoxyHolder
import com.app.voipscan.R

class EmptyHolder : EpoxyHolder() {
    var btnCall: ImageView? = null

    override fun bindView(itemView: View) {
        btnCall = itemView.findViewById(R.id.callButton)
    }
}
