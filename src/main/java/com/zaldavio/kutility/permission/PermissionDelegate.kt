/*
 * Runs runtime-permission checks for an Activity and reports the outcome through
 * PermissionCallback. checkAndRequest asks PermissionsChecker whether any permission is missing,
 * then either reports a grant at once or starts a system request. The host must forward its
 * onRequestPermissionsResult here to get that callback. After a denial, the next checkAndRequest
 * call only re-arms the check.
 */
package com.zaldavio.kutility.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat

class PermissionDelegate(val context: Activity, val callback: PermissionCallback) {
    private var PERMISSION_REQUEST_CODE: Int = 0
    private var requiresCheck: Boolean = false
    private val checker: PermissionsChecker by lazy { PermissionsChecker(context) }

    init {
        requiresCheck = true
    }

    /**
     * requestId is passed to onPermissionGranted directly when everything is already held;
     * otherwise it returns as requestCode in the result.
     */
    fun checkAndRequest(permissions: Array<String>, requestId: Int = 0) {
        if (requiresCheck) {
            if (checker.lacksPermissions(permissions)) {
                requestPermissions(permissions, requestId)
            } else {
                callback.onPermissionGranted(requestId)
            }
        } else {
            // Reached only after a denial, so one call following a refused request is swallowed
            // and the call after it checks again.
            requiresCheck = true
        }
    }

    private fun requestPermissions(permissions: Array<String>, requestId: Int) {
        ActivityCompat.requestPermissions(context, permissions, requestId)
    }

    /**
     * requestCode is not compared with anything, and an empty grantResults counts as a denial.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && hasAllPermissionsGranted(grantResults)) {
            requiresCheck = true
            callback.onPermissionGranted(requestCode)
        } else {
            requiresCheck = false
            callback.onPermissionDenied(requestCode)

        }
    }

    /**
     * True only if no entry is PERMISSION_DENIED; for example [GRANTED, DENIED] gives false.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        var hasPermission = false
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasPermission = true
                break
            }
        }
        return !hasPermission
    }
}
