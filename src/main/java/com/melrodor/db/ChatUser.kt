/*
 * Holds a chat participant and turns it into a local contact whose name joins first and last name
 * with a space. For firstName "Ann" and lastName null the name is "Ann ", with a trailing space.
 */
package com.melrodor.db

import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.profile.NotificationsState

data class ChatUser(
        val id: String,
        val firstName: String?,
        val lastName: String?,
        val phone: String,
        val logoPath: String?,
        val email: String?
) {

        fun toLocalContact() = LocalContactDbo(
            phone,
            "" + (firstName ?: "") + " " + (lastName ?: ""),
            id,
            logoPath,
            false,
            NotificationsState.ENABLED,
            false
    )
}
