/*
 * Runnable that passes the user id with false to the fragment adapter's updateRoomStatus, skipping
 * a null adapter.
 */
package com.melrodor.chats.rooms

internal class MarkRoomUserOffline(private val userId: String,
                                                                private val fragment: DialogsFragment) : Runnable {
    override fun run() {
        fragment.adapter?.updateRoomStatus(userId, false)
    }
}
