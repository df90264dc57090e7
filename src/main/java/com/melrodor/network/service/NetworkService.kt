/*
 * Contract for sending image paths with a message to a room.
 */
package com.melrodor.network.service

interface NetworkService {
    fun sendImage(images: List<String>, message: String, roomId: String)
}
