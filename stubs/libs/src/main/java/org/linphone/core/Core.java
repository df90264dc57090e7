// Stand-in for the Linphone SDK 4.x (not served here): the SIP engine itself, a device-level engine with NO
// network. It keeps proxy configs, auth infos, calls and settings, and tells every CoreListener of each change:
//  - start(): GlobalState Startup then On.
//  - registration: a ProxyConfig with registerEnabled, once added (or changed by edit()/done(), or the network
//    becoming reachable) while the core is On and the network reachable, is registered by the next iterate():
//    RegistrationState Progress then Ok (Failed if no AuthInfo has the identity's username). Removal or
//    register disabled gives Cleared, the network becoming unreachable gives None.
//  - calls: invite/inviteAddress/inviteAddressWithParams -> OutgoingInit at once, OutgoingProgress and
//    OutgoingRinging at the next iterate(); acceptCall/acceptCallWithParams -> Connected, then StreamsRunning at
//    the next iterate(); declineCall/terminateCall/terminateAllCalls -> End (the call leaves getCalls()), then
//    Released at the next iterate(). Mic state (micEnabled) and DTMF (Call.getSentDtmfs) are kept.
// Test hooks (a "SIP peer" driving the core as a remote side would), public methods on this class:
//  - simulateIncomingCall(String remoteUri, boolean video): a new incoming Call in IncomingReceived (null when
//    the core is not On, the URI is no SIP address or getMaxCalls() calls are running).
//  - simulateRemoteAnswer(Call): the remote side answers an outgoing call (Connected, then StreamsRunning).
//  - simulateRemoteHangup(Call): the remote side hangs up (End, then Released).
//  - simulateRemoteError(Call, Reason): the remote side refuses, e.g. Reason.Declined or Busy (Error with that
//    reason in getErrorInfo(), then Released).
//  - simulateRemoteUpdate(Call, boolean video): the remote side re-invites (UpdatedByRemote; acceptCallUpdate
//    then gives StreamsRunning).
// iterate() runs the pending steps; the app calls it from its timer, a test may call it directly.
package org.linphone.core;

import org.linphone.mediastream.video.capture.hwconf.AndroidCameraConfiguration;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class Core {
    public enum LogCollectionUploadState {
        InProgress, Delivered, NotDelivered
    }

    private static final String STATIC_PICTURE = "StaticImage: Static picture";

    private final Config config = new Config();
    private final List<CoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new CopyOnWriteArrayList<>();
    private final List<AuthInfo> authInfos = new CopyOnWriteArrayList<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();
    private final Object iterateLock = new Object();
    private final PayloadType[] audioPayloadTypes = {
            new PayloadType("opus", 48000, 32),
            new PayloadType("speex", 16000, 28),
            new PayloadType("speex", 8000, 15),
            new PayloadType("PCMU", 8000, 64),
            new PayloadType("PCMA", 8000, 64),
            new PayloadType("G722", 8000, 64),
            new PayloadType("GSM", 8000, 13),
    };

    private volatile GlobalState globalState = GlobalState.Off;
    private volatile ProxyConfig defaultProxyConfig;
    private volatile boolean networkReachable = true;
    private volatile boolean sipNetworkReachable = true;
    private volatile int maxCalls = 5;
    private volatile boolean micEnabled = true;
    private volatile boolean videoCaptureEnabled;
    private volatile boolean videoDisplayEnabled;
    private volatile NatPolicy natPolicy;
    private volatile Transports transports = new Transports(5060, 5060);
    private volatile String videoDevice;
    private volatile Object nativeVideoWindowId;
    private volatile Object nativePreviewWindowId;
    private volatile String userAgent;
    private volatile String rootCa;
    private volatile String playFile;
    private volatile boolean deviceRingtoneEnabled;
    private volatile boolean echoCancellationEnabled;
    private volatile boolean echoLimiterEnabled;
    private volatile boolean keepAliveEnabled;
    private volatile int playbackGainDb;

    Core() {
    }

    // ---- lifecycle and listeners ----

    public void addListener(CoreListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(CoreListener listener) {
        listeners.remove(listener);
    }

    public int start() {
        if (globalState == GlobalState.On) return 0;
        setGlobalState(GlobalState.Startup, "Starting up");
        setGlobalState(GlobalState.On, "Ready");
        for (ProxyConfig cfg : proxyConfigs) scheduleRegistration(cfg);
        return 0;
    }

    /** Runs the pending steps (registrations, call state follow-ups). */
    public void iterate() {
        synchronized (iterateLock) {
            Runnable task;
            while ((task = pending.poll()) != null) task.run();
        }
    }

    public Config getConfig() {
        return config;
    }

    // ---- settings ----

    public void setUserAgent(String name, String version) {
        this.userAgent = name + "/" + version;
    }

    public NatPolicy createNatPolicy() {
        return new NatPolicy();
    }

    public void setNatPolicy(NatPolicy policy) {
        this.natPolicy = policy;
    }

    public Transports getTransports() {
        Transports current = transports;
        return new Transports(current.getUdpPort(), current.getTcpPort());
    }

    public void setTransports(Transports transports) {
        this.transports = new Transports(transports.getUdpPort(), transports.getTcpPort());
    }

    /**
     * Only stored; nothing in this stub reads it, whereas the SDK uses this root certificate file
     * to check the server's certificate on TLS connections.
     */
    public void setRootCa(String path) {
        this.rootCa = path;
    }

    /**
     * Only stored; no audio is played in this stub, while the SDK can send this file's sound in
     * place of the microphone when file playback is on.
     */
    public void setPlayFile(String file) {
        this.playFile = file;
    }

    public void enableDeviceRingtone(boolean enable) {
        this.deviceRingtoneEnabled = enable;
    }

    /**
     * This and the neighbouring switches (echo limiter, keep-alive, device ringtone, playback
     * gain) only record the value here and nothing reads it, whereas in the SDK each one changes
     * how media or SIP traffic is handled.
     */
    public void enableEchoCancellation(boolean enable) {
        this.echoCancellationEnabled = enable;
    }

    public void enableEchoLimiter(boolean enable) {
        this.echoLimiterEnabled = enable;
    }

    public void enableKeepAlive(boolean enable) {
        this.keepAliveEnabled = enable;
    }

    public void setPlaybackGainDb(int gainDb) {
        this.playbackGainDb = gainDb;
    }

    public int getMaxCalls() {
        return maxCalls;
    }

    public void setMaxCalls(int max) {
        this.maxCalls = max;
    }

    public void enableMic(boolean enable) {
        this.micEnabled = enable;
    }

    public boolean micEnabled() {
        return micEnabled;
    }

    public void enableVideoCapture(boolean enable) {
        this.videoCaptureEnabled = enable;
    }

    public void enableVideoDisplay(boolean enable) {
        this.videoDisplayEnabled = enable;
    }

    /** The device's cameras (by id) and the static picture. */
    public String[] getVideoDevicesList() {
        AndroidCameraConfiguration.AndroidCamera[] cameras = AndroidCameraConfiguration.retrieveCameras();
        String[] devices = new String[cameras.length + 1];
        for (int i = 0; i < cameras.length; i++) {
            devices[i] = "Android" + cameras[i].id + ": Camera " + cameras[i].id + (cameras[i].frontFacing ? " (front)" : " (back)");
        }
        devices[cameras.length] = STATIC_PICTURE;
        return devices;
    }

    public String getVideoDevice() {
        String device = videoDevice;
        return device != null ? device : getVideoDevicesList()[0];
    }

    public void setVideoDevice(String device) {
        this.videoDevice = device;
    }

    /**
     * Only kept; nothing is drawn in this stub, while the SDK renders the remote video into the
     * given window, and the preview into the one set below.
     */
    public void setNativeVideoWindowId(Object windowId) {
        this.nativeVideoWindowId = windowId;
    }

    public void setNativePreviewWindowId(Object windowId) {
        this.nativePreviewWindowId = windowId;
    }

    /**
     * Always 640x480 here, whatever is configured, whereas the SDK returns the definition set
     * through its setter or the configuration; negotiated() uses this value as the sent video
     * size.
     */
    public VideoDefinition getPreferredVideoDefinition() {
        return new VideoDefinition(640, 480);
    }

    public PayloadType[] getAudioPayloadTypes() {
        // The same fixed list of seven codecs whatever the configuration, while the SDK lists the
        // codecs it was built and configured with; clone() copies only the array, so enable() on
        // an entry changes the core's own PayloadType.
        return audioPayloadTypes.clone();
    }

    // ---- network ----

    public boolean isNetworkReachable() {
        return networkReachable && sipNetworkReachable;
    }

    public void setNetworkReachable(boolean reachable) {
        boolean before = isNetworkReachable();
        networkReachable = reachable;
        reachabilityChanged(before);
    }

    public void setSipNetworkReachable(boolean reachable) {
        boolean before = isNetworkReachable();
        sipNetworkReachable = reachable;
        reachabilityChanged(before);
    }

    private void reachabilityChanged(boolean before) {
        boolean now = isNetworkReachable();
        if (now == before) return;
        for (CoreListener l : listeners) l.onNetworkReachable(this, now);
        for (ProxyConfig cfg : proxyConfigs) {
            if (now) {
                scheduleRegistration(cfg);
            } else if (isRegistered(cfg)) {
                setRegistrationState(cfg, RegistrationState.None, "Network unreachable");
            }
        }
    }

    // ---- accounts ----

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig();
    }

    public int addProxyConfig(ProxyConfig cfg) {
        if (cfg == null || proxyConfigs.contains(cfg)) return -1;
        cfg.core = this;
        proxyConfigs.add(cfg);
        scheduleRegistration(cfg);
        return 0;
    }

    public void removeProxyConfig(ProxyConfig cfg) {
        if (cfg == null || !proxyConfigs.remove(cfg)) return;
        if (defaultProxyConfig == cfg) defaultProxyConfig = null;
        cfg.core = null;
        // Cleared is reported at once, with no Progress step and nothing sent, and only when the
        // config was Ok or Progress; the SDK sends an unregistration and reports Cleared once the
        // server replies.
        if (isRegistered(cfg)) setRegistrationState(cfg, RegistrationState.Cleared, "Unregistration done");
    }

    public void clearProxyConfig() {
        for (ProxyConfig cfg : proxyConfigs) removeProxyConfig(cfg);
    }

    public ProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new ProxyConfig[0]);
    }

    public ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public void setDefaultProxyConfig(ProxyConfig cfg) {
        this.defaultProxyConfig = cfg;
    }

    public void addAuthInfo(AuthInfo info) {
        if (info == null) return;
        authInfos.add(info);
        for (ProxyConfig cfg : proxyConfigs) {
            if (cfg.getState() == RegistrationState.Failed) scheduleRegistration(cfg);
        }
    }

    public void removeAuthInfo(AuthInfo info) {
        authInfos.remove(info);
    }

    public void clearAllAuthInfo() {
        authInfos.clear();
    }

    public AuthInfo[] getAuthInfoList() {
        return authInfos.toArray(new AuthInfo[0]);
    }

    void proxyConfigChanged(ProxyConfig cfg) {
        if (!proxyConfigs.contains(cfg)) return;
        if (cfg.registerEnabled()) {
            scheduleRegistration(cfg);
        } else if (isRegistered(cfg)) {
            setRegistrationState(cfg, RegistrationState.Cleared, "Unregistration done");
        }
    }

    private static boolean isRegistered(ProxyConfig cfg) {
        return cfg.getState() == RegistrationState.Ok || cfg.getState() == RegistrationState.Progress;
    }

    private void scheduleRegistration(final ProxyConfig cfg) {
        if (cfg.registrationQueued) return;
        cfg.registrationQueued = true;
        pending.add(new Runnable() {
            @Override
            public void run() {
                cfg.registrationQueued = false;
                if (globalState != GlobalState.On || !isNetworkReachable() || !proxyConfigs.contains(cfg)
                        || !cfg.registerEnabled()) {
                    return;
                }
                setRegistrationState(cfg, RegistrationState.Progress, "Registration in progress");
                if (findAuthInfo(cfg) != null) {
                    setRegistrationState(cfg, RegistrationState.Ok, "Registration successful");
                } else {
                    setRegistrationState(cfg, RegistrationState.Failed, "Unauthorized");
                }
            }
        });
    }

    private AuthInfo findAuthInfo(ProxyConfig cfg) {
        Address identity = cfg.getIdentityAddress();
        if (identity == null) return null;
        for (AuthInfo info : authInfos) {
            boolean userMatches = info.getUsername() != null && info.getUsername().equals(identity.getUsername());
            boolean domainMatches = info.getDomain() == null || info.getDomain().equals(identity.getDomain());
            if (userMatches && domainMatches) return info;
        }
        return null;
    }

    // ---- calls ----

    /** A URL such as "sip:user@host:port", or a bare user name taken at the default proxy's domain. */
    public Address interpretUrl(String url) {
        Address address = Address.parse(url);
        if (address == null && url != null && !url.isEmpty() && !url.contains(":") && !url.contains("@")) {
            ProxyConfig cfg = defaultProxyConfig;
            String domain = cfg != null ? cfg.getDomain() : null;
            if (domain != null) address = Address.parse("sip:" + url + "@" + domain);
        }
        return address;
    }

    public CallParams createCallParams(Call call) {
        return call != null ? call.getParams().copy() : new CallParams(false);
    }

    public Call invite(String url) {
        return inviteAddressWithParams(interpretUrl(url), createCallParams(null));
    }

    public Call inviteAddress(Address address) {
        return inviteAddressWithParams(address, createCallParams(null));
    }

    /** Null when the address is null, the core is not On or getMaxCalls() calls are running. */
    public Call inviteAddressWithParams(Address address, CallParams params) {
        if (address == null || globalState != GlobalState.On || calls.size() >= maxCalls) return null;
        final Call call = new Call(Call.Dir.Outgoing, address.clone(), params != null ? params.copy() : new CallParams(false), null);
        calls.add(call);
        for (CoreListener l : listeners) l.onCallCreated(this, call);
        setCallState(call, Call.State.OutgoingInit, "Starting outgoing call");
        pending.add(new Runnable() {
            @Override
            public void run() {
                if (call.getState() != Call.State.OutgoingInit) return;
                setCallState(call, Call.State.OutgoingProgress, "Outgoing call in progress");
                setCallState(call, Call.State.OutgoingRinging, "Remote ringing");
            }
        });
        return call;
    }

    public void acceptCall(Call call) {
        acceptCallWithParams(call, null);
    }

    public void acceptCallWithParams(Call call, CallParams params) {
        if (call == null || call.getDir() != Call.Dir.Incoming || !calls.contains(call)
                || (call.getState() != Call.State.IncomingReceived && call.getState() != Call.State.IncomingEarlyMedia)) {
            throw new CoreException("No incoming call to accept: " + call);
        }
        if (params != null) call.setParams(params.copy());
        connect(call, "Connected");
    }

    /** Accepts the remote side's update (after UpdatedByRemote) with the given params. */
    public void acceptCallUpdate(Call call, CallParams params) {
        if (call == null || call.getState() != Call.State.UpdatedByRemote) {
            throw new CoreException("No update to accept on " + call);
        }
        if (params != null) call.setParams(params.copy());
        call.setCurrentParams(negotiated(call));
        setCallState(call, Call.State.StreamsRunning, "Streams running");
    }

    /** Re-offers the call with new params (e.g. after a camera change): Updating, then StreamsRunning. */
    public void updateCall(final Call call, CallParams params) {
        if (call == null || call.getState() != Call.State.StreamsRunning) {
            throw new CoreException("No running call to update: " + call);
        }
        if (params != null) call.setParams(params.copy());
        setCallState(call, Call.State.Updating, "Updating call");
        pending.add(new Runnable() {
            @Override
            public void run() {
                if (call.getState() != Call.State.Updating) return;
                call.setCurrentParams(negotiated(call));
                setCallState(call, Call.State.StreamsRunning, "Streams running");
            }
        });
    }

    public void declineCall(Call call, Reason reason) {
        if (call == null || !calls.contains(call)) return;
        call.setReason(reason);
        endCall(call, Call.State.End, "Call declined");
    }

    public void terminateCall(Call call) {
        if (call == null || !calls.contains(call)) return;
        endCall(call, Call.State.End, "Call terminated");
    }

    public void terminateAllCalls() {
        for (Call call : calls) terminateCall(call);
    }

    /** Conferences are not made here. */
    public boolean isInConference() {
        return false;
    }

    /**
     * Empty in this stub, so nothing is ended, whereas the SDK terminates the running conference.
     */
    public void terminateConference() {
    }

    public boolean inCall() {
        return !calls.isEmpty();
    }

    /** The most recent call still running, or null. */
    public Call getCurrentCall() {
        int size = calls.size();
        return size > 0 ? calls.get(size - 1) : null;
    }

    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    public int getCallsNb() {
        return calls.size();
    }

    public boolean isIncomingInvitePending() {
        for (Call call : calls) {
            if (call.getDir() == Call.Dir.Incoming && call.getState() == Call.State.IncomingReceived) return true;
        }
        return false;
    }

    // ---- test hooks: the remote side ----

    public Call simulateIncomingCall(String remoteUri, boolean video) {
        Address address = Address.parse(remoteUri);
        if (address == null || globalState != GlobalState.On || calls.size() >= maxCalls) return null;
        Call call = new Call(Call.Dir.Incoming, address, new CallParams(video), new CallParams(video));
        calls.add(call);
        for (CoreListener l : listeners) l.onCallCreated(this, call);
        setCallState(call, Call.State.IncomingReceived, "Incoming call");
        return call;
    }

    public void simulateRemoteAnswer(Call call) {
        if (call == null || call.getDir() != Call.Dir.Outgoing || !calls.contains(call)) return;
        Call.State state = call.getState();
        if (state != Call.State.OutgoingInit && state != Call.State.OutgoingProgress
                && state != Call.State.OutgoingRinging && state != Call.State.OutgoingEarlyMedia) {
            return;
        }
        call.setRemoteParams(call.getParams().copy());
        connect(call, "Connected");
    }

    public void simulateRemoteHangup(Call call) {
        if (call == null || !calls.contains(call)) return;
        endCall(call, Call.State.End, "Call ended by the remote side");
    }

    public void simulateRemoteError(Call call, Reason reason) {
        if (call == null || !calls.contains(call)) return;
        call.setReason(reason);
        endCall(call, Call.State.Error, "Call failed: " + reason);
    }

    public void simulateRemoteUpdate(Call call, boolean video) {
        if (call == null || call.getState() != Call.State.StreamsRunning) return;
        CallParams remote = call.getRemoteParams() != null ? call.getRemoteParams().copy() : new CallParams(video);
        remote.enableVideo(video);
        call.setRemoteParams(remote);
        setCallState(call, Call.State.UpdatedByRemote, "Call updated by remote");
    }

    // ---- internals ----

    private void connect(final Call call, String message) {
        call.setCurrentParams(negotiated(call));
        setCallState(call, Call.State.Connected, message);
        pending.add(new Runnable() {
            @Override
            public void run() {
                if (call.getState() != Call.State.Connected) return;
                setCallState(call, Call.State.StreamsRunning, "Streams running");
            }
        });
    }

    private CallParams negotiated(Call call) {
        CallParams current = call.getParams().copy();
        CallParams remote = call.getRemoteParams();
        boolean video = current.videoEnabled() && remote != null && remote.videoEnabled();
        current.enableVideo(video);
        current.setSentVideoDefinition(video && videoCaptureEnabled ? getPreferredVideoDefinition() : new VideoDefinition(0, 0));
        return current;
    }

    private void endCall(final Call call, Call.State endState, String message) {
        calls.remove(call);
        setCallState(call, endState, message);
        pending.add(new Runnable() {
            @Override
            public void run() {
                setCallState(call, Call.State.Released, "Call released");
            }
        });
    }

    private void setCallState(Call call, Call.State state, String message) {
        call.setState(state);
        for (CoreListener l : listeners) l.onCallStateChanged(this, call, state, message);
    }

    private void setGlobalState(GlobalState state, String message) {
        globalState = state;
        for (CoreListener l : listeners) l.onGlobalStateChanged(this, state, message);
    }

    private void setRegistrationState(ProxyConfig cfg, RegistrationState state, String message) {
        cfg.setState(state);
        for (CoreListener l : listeners) l.onRegistrationStateChanged(this, cfg, state, message);
    }
}
