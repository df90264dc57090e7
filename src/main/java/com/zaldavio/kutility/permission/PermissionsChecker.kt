/*
 * Checks permissions against a Context. lacksPermissions returns true at the first denied
 * permission, and false for an empty array.
 */
package com.zaldavio.kutility.permission

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

class PermissionsChecker(private val context: Context) {

    fun lacksPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (lacksPermission(permission)) {
                return true
            }
        }
        return false
    }

    /**
     * Only PERMISSION_DENIED counts as missing; any other result is treated as held.
     */
    private fun lacksPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED
    }
}
