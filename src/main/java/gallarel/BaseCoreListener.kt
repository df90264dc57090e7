/*
 * Provides an open CoreListener whose every callback does nothing, so a subclass overrides only
 * the Linphone core events it cares about and inherits empty bodies for the rest. No state is kept
 * and nothing is forwarded, so the order or frequency of callbacks has no effect here. The only
 * callback with a body is the QR code one, which writes a log line.
 */
package gallarel

import com.zaldavio.kutility.ext.log
import org.linphone.core.AuthInfo
import org.linphone.core.AuthMethod
import org.linphone.core.Call
import org.linphone.core.CallLog
import org.linphone.core.CallStats
import org.linphone.core.ChatMessage
import org.linphone.core.ChatRoom
import org.linphone.core.ConfiguringState
import org.linphone.core.Content
import org.linphone.core.Core
import org.linphone.core.CoreListener
import org.linphone.core.EcCalibratorStatus
import org.linphone.core.Event
import org.linphone.core.Friend
import org.linphone.core.FriendList
import org.linphone.core.GlobalState
import org.linphone.core.InfoMessage
import org.linphone.core.PresenceModel
import org.linphone.core.ProxyConfig
import org.linphone.core.PublishState
import org.linphone.core.RegistrationState
import org.linphone.core.SubscriptionState
import org.linphone.core.VersionUpdateCheckResult

/**
 * Being open and implementing every member, it lets a subclass override any subset; any callback
 * left unoverridden silently drops its event.
 */
open class BaseCoreListener: CoreListener {

    /**
     * Object parameters are declared nullable throughout, so overrides must null-check the core,
     * state and message before use.
     */
    override fun onGlobalStateChanged(lc: Core?, gstate: GlobalState?, message: String?) {
    }
    override fun onBuddyInfoUpdated(lc: Core?, lf: Friend?) {
    }
    override fun onTransferStateChanged(
        core: Core?,
        transfered: Call?,
        callState: Call.State?
    ) {
    }
    override fun onCallLogUpdated(lc: Core?, newcl: CallLog?) {
    }
    override fun onNetworkReachable(lc: Core?, enable: Boolean) {
    }
    /**
     * Registration results land here; without an override, a failed registration goes unnoticed.
     */
    override fun onRegistrationStateChanged(
        lc: Core?,
        cfg: ProxyConfig?,
        cstate: RegistrationState?,
        message: String?
    ) {
    }
    override fun onEcCalibrationAudioInit(lc: Core?) {
    }
    override fun onIsComposingReceived(
        core: Core?,
        room: ChatRoom?
    ) {
    }
    override fun onEcCalibrationAudioUninit(lc: Core?) {
    }
    override fun onAuthenticationRequested(
        lc: Core?,
        authInfo: AuthInfo?,
        reason: AuthMethod?
    ) {
    }
    override fun onMessageReceived(lc: Core?, room: ChatRoom?, message: ChatMessage?) {
    }
    override fun onSubscriptionStateChanged(
        lc: Core?,
        evh: Event?,
        state: SubscriptionState?
    ) {
    }
    override fun onFriendListRemoved(lc: Core?, list: FriendList?) {
    }
    override fun onNotifyReceived(
        lc: Core?,
        linphoneEvent: Event?,
        notifiedEvent: String?,
        body: Content?
    ) {
    }
    override fun onFriendListCreated(lc: Core?, list: FriendList?) {
    }
    override fun onNotifyPresenceReceived(lc: Core?, lf: Friend?) {
    }
    override fun onCallEncryptionChanged(
        lc: Core?,
        call: Call?,
        mediaEncryptionEnabled: Boolean,
        authenticationToken: String?
    ) {
    }
    override fun onVersionUpdateCheckResultReceived(
        lc: Core?,
        result: VersionUpdateCheckResult?,
        version: String?,
        url: String?
    ) {
    }
    override fun onPublishStateChanged(lc: Core?, linphoneEvent: Event?, pstate: PublishState?) {
    }
    override fun onCallCreated(lc: Core?, call: Call?) {
    }
    override fun onInfoReceived(core: Core?, call: Call?, message: InfoMessage?) {
    }
    override fun onNewSubscriptionRequested(lc: Core?, lf: Friend?, url: String?) {
    }
    override fun onConfiguringStatus(
        lc: Core?,
        status: ConfiguringState?,
        message: String?
    ) {
    }
    /**
     * A subclass that tracks calls must override this, since the base keeps no call state.
     */
    override fun onCallStateChanged(lc: Core?, call: Call?, cstate: Call.State?, message: String?) {
    }
    override fun onMessageReceivedUnableDecrypt(
        lc: Core?,
        room: ChatRoom?,
        message: ChatMessage?
    ) {

    }
    override fun onCallStatsUpdated(lc: Core?, call: Call?, stats: CallStats?) {
    }
    override fun onChatRoomStateChanged(
        core: Core?,
        room: ChatRoom?,
        status: ChatRoom.State?
    ) {

    }
    /**
     * delayMs, like the other Int and Boolean arguments, is a non-null primitive, unlike the
     * object arguments.
     */
    override fun onEcCalibrationResult(lc: Core?, status: EcCalibratorStatus?, delayMs: Int) {
    }
    override fun onNotifyPresenceReceivedForUriOrTel(
        lc: Core?,
        lf: Friend?,
        uriOrTel: String?,
        presenceModel: PresenceModel?
    ) {
    }

    override fun onDtmfReceived(
        core: Core?,
        call: Call?,
        dtmf: Int
    ) {
    }

    override fun onQrcodeFound(
        lc: Core?,
        result: String?
    ) {
        // Logs and ignores the result string.
        log("QR code found. Dunno what to do")
    }

    override fun onLogCollectionUploadStateChanged(
        core: Core?,
        state: Core.LogCollectionUploadState?,
        info: String?
    ) {
    }

    /**
     * An override that turns offset and total into a fraction must guard against a zero total.
     */
    override fun onLogCollectionUploadProgressIndication(
        core: Core?,
        offset: Int,
        total: Int
    ) {
    }

    override fun onReferReceived(
        core: Core?,
        referTo: String?
    ) {
    }

    override fun onSubscribeReceived(
        core: Core?,
        linphoneEvent: Event?,
        subscribeEvent: String?,
        body: Content?
    ) {
    }
}
