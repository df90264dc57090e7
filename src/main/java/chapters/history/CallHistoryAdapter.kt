/*
 * Shows call history rows in the item_recent_call layout, giving each view holder the shared
 * callbacks, and removes single rows by call id.
 */
package chapters.history

import android.content.Context
import android.view.View

import com.zaldavio.kutility.base.BaseAdapter
import com.app.voipscan.R

class CallHistoryAdapter(context: Context,
                         listener: CallHistoryItemListener) : BaseAdapter<CallHistoryModel,
        CallHistoryItemListener, CallHistoryViewHolder>(context, listener) {

    override fun getItemLayout() = R.layout.item_recent_call

    override fun createViewHolder(view: View): CallHistoryViewHolder {
        return CallHistoryViewHolder(view, callbacks)
    }

    fun removeItemByCallId(callId: Int) {
        // Only the first row with a matching id is removed; an id not in the list gives -1 and
        // leaves both data and view untouched.
        val callIndex = data.indexOfFirst { it.id == callId }
        if (callIndex != -1) {
            data.removeAt(callIndex)
            notifyItemRemoved(callIndex)
        }
    }
}
