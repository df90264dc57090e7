/*
 * Actions a contact row can trigger, one per row button plus the row itself.
 */
package com.melrodor.contacts

import com.melrodor.db.contacts.LocalContactDbo

interface LocalContactClick {
    fun onCallClick(contact: LocalContactDbo)
    fun onShareClick(contact: LocalContactDbo)
    fun onMessageClick(contact: LocalContactDbo)
    fun onContactClick(contact: LocalContactDbo)
    fun onVideoCallClick(contact: LocalContactDbo)
}
