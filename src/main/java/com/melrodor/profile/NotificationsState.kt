/*
 * Integer codes for notification states: enabled, disabled and custom.
 */
package com.melrodor.profile

object NotificationsState {

    val ENABLED = 0
    val DISABLED = 1
    val CUSTOM = 2
}
