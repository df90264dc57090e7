/*
 * Turns chat call requests into outgoing call screens, passing true for video calls, and shows a
 * short error toast when a call cannot be made.
 */
package chapters.home.chatlisteners

import android.content.Context
import android.widget.Toast
import chapters.calls.OutgoingCallActivity
import com.app.voipscan.R
import com.melrodor.base.CallListener

class CallListenerImpl(val context: Context): CallListener {

    override fun makeVideoCall(phone: String) {
        OutgoingCallActivity.launch(context, phone, true)
    }

    override fun makeCall(phone: String) {
        OutgoingCallActivity.launch(context, phone)
    }

    override fun cannotMakeCall() {
        Toast.makeText(context, context.getString(R.string.toast_error_while_dialing), Toast.LENGTH_SHORT).show()
    }
}
