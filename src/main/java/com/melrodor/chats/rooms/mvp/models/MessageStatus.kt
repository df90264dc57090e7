/*
 * String values for message status, such as read and delivered.
 */
package com.melrodor.chats.rooms.mvp.models

object MessageStatus {
    val STATUS_NONE = "none"
    val STATUS_READ = "read"
    val STATUS_DELIVERED = "delivered"
    val STATUS_NEW = "new"
}
