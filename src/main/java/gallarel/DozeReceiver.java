/*
 * Syncs the SIP manager with the device's idle (Doze) state when a broadcast arrives. It returns
 * early unless the service reports ready, turns off Linphone log collection and debug mode, then
 * returns again if the manager's core is gone.
 */
package gallarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import chapters.calls.MelroDorService;

import com.viethoa.R;

import org.linphone.core.Factory;
import org.linphone.core.LogCollectionState;
import org.linphone.mediastream.Log;

public class DozeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MelroDorService.Companion.isReady()) return;

        // Logging is switched off before the core check, so this happens even when the manager has
        // been destroyed.
        Factory.instance().enableLogCollection(LogCollectionState.Disabled);
        Factory.instance().setDebugMode(false, context.getString(R.string.app_name));

        if (SipLinphoneManager.M.getLcIfManagerNotDestroyedOrNull() == null) return;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isDeviceIdleMode exists only from API 23; on older devices nothing past the logging
        // change runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isDeviceIdleMode = pm.isDeviceIdleMode();
            Log.i("[DozeReceiver] Idle Mode: " + isDeviceIdleMode);

            SipLinphoneManager.M.getInstance().setDozeModeEnabled(isDeviceIdleMode);
            // Runs after the doze flag has been updated.
            SipLinphoneManager.M.getInstance().updateNetworkReachability();
        }
    }
}
