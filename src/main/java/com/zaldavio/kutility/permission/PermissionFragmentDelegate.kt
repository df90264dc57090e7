/*
 * Fragment counterpart of the Activity delegate. It checks through PermissionsFragmentChecker,
 * requests through the fragment and reports without a request id. Every request uses request code
 * 0, and the same re-arm rule makes the call after a denial a no-op.
 */
package com.zaldavio.kutility.permission

import android.content.pm.PackageManager
import android.support.v4.app.Fragment

class PermissionFragmentDelegate(val fragment: Fragment, val callback: PermissionCallback) {
    /**
     * Never reassigned, so each request and each accepted result uses code 0.
     */
    private var PERMISSION_REQUEST_CODE: Int = 0
    private var requiresCheck: Boolean = false
    private val checker: PermissionsFragmentChecker by lazy { PermissionsFragmentChecker(fragment) }
    init {
        requiresCheck = true
    }

    fun checkAndRequest(permissions: Array<String>) {
        if (requiresCheck) {
            if (checker.lacksPermissions(permissions)) {
                requestPermissions(permissions)
            } else {
                callback.onPermissionGranted()
            }
        } else {
            requiresCheck = true
        }
    }

    private fun requestPermissions(permissions: Array<String>) {
        fragment.requestPermissions(permissions, PERMISSION_REQUEST_CODE)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // A result with any other request code is treated as a denial and also clears
        // requiresCheck.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && hasAllPermissionsGranted(grantResults)) {
            requiresCheck = true
            callback.onPermissionGranted()
        } else {
            requiresCheck = false
            callback.onPermissionDenied()

        }
    }

    /**
     * Any PERMISSION_DENIED entry makes this false; an array with none gives true.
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
