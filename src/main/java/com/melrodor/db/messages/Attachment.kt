/*
 * One message attachment, stored inside a message row as JSON.
 */
package com.melrodor.db.messages

import java.io.Serializable

data class Attachment(
    val uuid: String,
    val type: String,
    val url: String,
    val thumbnail: String
): Serializable
