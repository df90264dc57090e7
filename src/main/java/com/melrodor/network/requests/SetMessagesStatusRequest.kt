/*
 * Request body pairing a message status string with a Long timestamp.
 */
package com.melrodor.network.requests

class SetMessagesStatusRequest(
    var status: String,
    var timestamp: Long
)
