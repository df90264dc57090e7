/*
 * Receives the outcome of the dialog built by NotificationDialog.
 */
package com.melrodor.profile

interface NotificationResultCallback {
    fun onNotificationOn()
    fun onNotificationOff()
    fun onCancel()
}
