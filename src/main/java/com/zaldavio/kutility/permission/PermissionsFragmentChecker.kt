/*
 * Same check for any missing permission as PermissionsChecker, but it takes its Context from the
 * fragment's activity on each check.
 */
package com.zaldavio.kutility.permission

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

class PermissionsFragmentChecker(private val frag: Fragment) {

    fun lacksPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (lacksPermission(permission)) {
                return true
            }
        }
        return false
    }

    private fun lacksPermission(permission: String): Boolean {
        // The `!!` throws NullPointerException when the fragment has no activity, so checks must
        // run while it is attached.
        val context: Context = frag.activity!!
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED
    }
}
