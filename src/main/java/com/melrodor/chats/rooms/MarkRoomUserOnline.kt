/*
 * Runnable that passes the user id with true to the fragment adapter's updateRoomStatus, skipping
 * a null adapter.
 */
package com.melrodor.chats.rooms

internal class MarkRoomUserOnline(private val userId: String,
                                                                  private val fragment: DialogsFragment) : Runnable {
    override fun run() {
        fragment.adapter?.updateRoomStatus(userId, true)
    }
}
