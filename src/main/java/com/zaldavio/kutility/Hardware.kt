/*
 * Top-level helpers that query the device: whether a software navigation bar is present, pixel
 * heights of system bars, hardware identifiers and CPU word size. Status and navigation bar
 * heights share getIntResource, which looks up framework dimensions by name and yields 0 when one
 * is absent. Both identifier functions check READ_PHONE_STATE first and return "restricted" when
 * it is lacking.
 */
package com.zaldavio.kutility

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.support.v4.view.ViewConfigurationCompat
import android.telephony.TelephonyManager
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.zaldavio.kutility.permission.PermissionsChecker

/**
 * Reports a software bar only when there is neither a permanent menu key nor a hardware back key;
 * a fingerprint beginning with "generic" gives true without checking keys.
 */
fun hasSoftwareNavBar(context: Context): Boolean {
    return if (Build.FINGERPRINT.startsWith("generic")) {
        true
    } else {
        val hasMenuKey = ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(context))
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        !hasMenuKey && !hasBackKey
    }
}

fun getStatusBarHeight(context: Context) = getIntResource(context,
        "status_bar_height", "dimen", "android")


fun getActionBarHeight(context: Context): Int {
    // The TypedArray must be recycled after reading; an unresolved actionBarSize gives 0.
    val arr = context.theme.obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
    val mActionBarSize = arr.getDimensionPixelSize(0, 0)
    arr.recycle()
    return mActionBarSize
}

fun getNavigationBarHeight(context: Context) = getIntResource(context,
        "navigation_bar_height", "dimen", "android")


fun getIntResource(context: Context, name: String, defType: String, defPackage: String): Int {
    val ctx = context.applicationContext
    // getIdentifier returns 0 for an unknown name, so a missing resource yields 0 instead of
    // throwing.
    val resourceId = ctx.resources.getIdentifier(name, defType, defPackage)
    return if (resourceId > 0) {
        ctx.resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

/**
 * From API 26 the serial comes from Build.getSerial, which needs READ_PHONE_STATE, so the
 * permission is checked first; older versions read Build.SERIAL.
 */
fun getHwID(context: Context) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    val permissionsChecker = PermissionsChecker(context)
    val isDenied = permissionsChecker.lacksPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE))
    if (isDenied) {
        "restricted"
    } else {
        Build.getSerial()
    }
} else {
    Build.SERIAL
}!!

@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
fun getIMEI(context: Context): String {
    val manager: TelephonyManager? = context.getSystemService(
            Context.TELEPHONY_SERVICE) as TelephonyManager

    val permissionsChecker = PermissionsChecker(context)
    val isDenied = permissionsChecker.lacksPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE))
    return when {
        // A null manager or null deviceId falls back to "no device id".
        isDenied -> "restricted"
        else -> manager?.deviceId ?: "no device id"
    }
}

val is32bitArch: Boolean by lazy {
    val arch = System.getProperty("os.arch")
    // A null or empty os.arch counts as 32-bit, e.g. "armv7l" gives true and "aarch64" gives
    // false.
    arch.isNullOrEmpty() || !arch.contains("64")
}

val is64bitArch: Boolean by lazy {
    // A null os.arch is read as "64", so it reports true.
    val arch = System.getProperty("os.arch") ?: "64"
    arch.contains("64")
}
