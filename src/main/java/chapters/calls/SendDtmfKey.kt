package chapters.calls

import gallarel.SipLinphoneManager

// Sends the first character of the pressed key as DTMF on the current call
internal object SendDtmfKey : (String) -> Unit {
    override fun invoke(key: String) {
        SipLinphoneManager.M.lcIfManagerNotDestroyedOrNull?.currentCall?.sendDtmf(key[0])
    }
}
