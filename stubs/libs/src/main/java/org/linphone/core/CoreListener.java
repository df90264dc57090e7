// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): the Core's event callbacks (exactly those gallarel.BaseCoreListener implements).
package org.linphone.core;

public interface CoreListener {
    void onGlobalStateChanged(Core lc, GlobalState gstate, String message);

    void onBuddyInfoUpdated(Core lc, Friend lf);

    void onTransferStateChanged(Core core, Call transfered, Call.State callState);

    void onCallLogUpdated(Core lc, CallLog newcl);

    void onNetworkReachable(Core lc, boolean enable);

    void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState cstate, String message);

    void onEcCalibrationAudioInit(Core lc);

    void onIsComposingReceived(Core core, ChatRoom room);

    void onEcCalibrationAudioUninit(Core lc);

    void onAuthenticationRequested(Core lc, AuthInfo authInfo, AuthMethod method);

    void onMessageReceived(Core lc, ChatRoom room, ChatMessage message);

    void onSubscriptionStateChanged(Core lc, Event lev, SubscriptionState state);

    void onFriendListRemoved(Core lc, FriendList list);

    void onNotifyReceived(Core lc, Event lev, String notifiedEvent, Content body);

    void onFriendListCreated(Core lc, FriendList list);

    void onNotifyPresenceReceived(Core lc, Friend lf);

    void onCallEncryptionChanged(Core lc, Call call, boolean mediaEncryptionEnabled, String authenticationToken);

    void onVersionUpdateCheckResultReceived(Core lc, VersionUpdateCheckResult result, String version, String url);

    void onPublishStateChanged(Core lc, Event lev, PublishState state);

    void onCallCreated(Core lc, Call call);

    void onInfoReceived(Core lc, Call call, InfoMessage message);

    void onNewSubscriptionRequested(Core lc, Friend lf, String url);

    void onConfiguringStatus(Core lc, ConfiguringState status, String message);

    void onCallStateChanged(Core lc, Call call, Call.State cstate, String message);

    void onMessageReceivedUnableDecrypt(Core lc, ChatRoom room, ChatMessage message);

    void onCallStatsUpdated(Core lc, Call call, CallStats stats);

    void onChatRoomStateChanged(Core lc, ChatRoom cr, ChatRoom.State state);

    void onEcCalibrationResult(Core lc, EcCalibratorStatus status, int delayMs);

    void onNotifyPresenceReceivedForUriOrTel(Core lc, Friend lf, String uriOrTel, PresenceModel presenceModel);

    void onDtmfReceived(Core lc, Call call, int dtmf);

    void onQrcodeFound(Core lc, String result);

    void onLogCollectionUploadStateChanged(Core core, Core.LogCollectionUploadState state, String info);

    void onLogCollectionUploadProgressIndication(Core core, int offset, int total);

    void onReferReceived(Core core, String referTo);

    void onSubscribeReceived(Core core, Event lev, String subscribeEvent, Content body);
}
