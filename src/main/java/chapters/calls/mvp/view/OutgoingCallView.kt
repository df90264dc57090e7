/*
 * Callbacks for the outgoing-call screen: control clicks plus a contact lookup result that may be
 * null.
 */
package chapters.calls.mvp.view

import com.zaldavio.kutility.base.mvp.NetworkView
import models.ContactModel

interface OutgoingCallView : NetworkView {
    fun onKeyboardClick()
    fun onHangUpClick()
    fun onMicClick()
    fun onSpeakersClick()
    fun onContactSearchFinished(model: ContactModel?)
}
