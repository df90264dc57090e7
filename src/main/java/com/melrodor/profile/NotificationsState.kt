/*
 * Integer codes for notification states: enabled, disabled and custom.
 */
package com.melrodor.profile

object NotificationsState {

    val ENABLED = 0
    var DISABLED = 1
        private set
    var CUSTOM = 2
        private set
}
