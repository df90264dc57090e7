/*
 * Routes call audio to a connected Bluetooth headset over SCO. initBluetooth asks the adapter for
 * the headset profile; without an adapter or an enabled one no headset is ever available.
 */
package gallarel

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import com.zaldavio.kutility.log.L
import instruments.MelroDorApplication

/**
 * One process-wide instance, which is also the listener that receives the headset profile proxy.
 */
class BluetoothManager private constructor() : BluetoothProfile.ServiceListener {

    companion object {
        private const val TAG = "BluetoothManager"
        private val instance = BluetoothManager()

        @JvmStatic
        fun getInstance(): BluetoothManager = instance
    }

    /**
     * Read from the application object on each access, so no activity context is held.
     */
    private val context: Context
        get() = MelroDorApplication.instance

    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var adapter: BluetoothAdapter? = null
    /**
     * Volatile, so that a write from the profile callbacks is seen by any thread that reads it.
     */
    @Volatile
    private var headset: BluetoothHeadset? = null

    fun initBluetooth() {
        adapter = BluetoothAdapter.getDefaultAdapter()
        // Asks for the proxy only while none is held; repeated calls just refresh the adapter.
        if (adapter?.isEnabled == true && headset == null) {
            adapter?.getProfileProxy(context, this, BluetoothProfile.HEADSET)
        }
    }

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        if (profile == BluetoothProfile.HEADSET) {
            // A proxy of any other type leaves headset null instead of failing the cast.
            headset = proxy as? BluetoothHeadset
            L.d(TAG, "Headset profile connected")
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.HEADSET) {
            headset = null
        }
    }

    /**
     * All three must hold: the adapter is on, at least one headset is connected, and SCO is usable
     * outside a phone call.
     */
    val isBluetoothHeadsetAvailable: Boolean
        get() = adapter?.isEnabled == true
                && headset?.connectedDevices?.isNotEmpty() == true
                && audioManager.isBluetoothScoAvailableOffCall

    fun routeAudioToBluetooth() {
        if (!isBluetoothHeadsetAvailable) return
        // Speakerphone is turned off first, so audio does not stay on the speaker once SCO starts.
        audioManager.isSpeakerphoneOn = false
        audioManager.startBluetoothSco()
        audioManager.isBluetoothScoOn = true
    }

    fun disableBluetoothSCO() {
        // Does nothing when SCO is already off, so a second call has no effect.
        if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }

    fun destroy() {
        disableBluetoothSCO()
        // Releases the proxy through the adapter; with no proxy held, only SCO is stopped.
        headset?.let { adapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
        headset = null
    }
}
