/*
 * Receives the outcome of a permission request, tagged with its request id.
 */
package com.zaldavio.kutility.permission

interface PermissionCallback {
    fun onPermissionGranted(requestId: Int = 0)
    fun onPermissionDenied(requestId: Int = 0)
}
