@file:JvmName("SimpleContactsScreenKt")

package com.melrodor.contacts

const val EXTRA_PHONE = "EXTRA_PHONE"
const val EXTRA_CLIENT_ID = "EXTRA_CLIENT_ID"
const val EXTRA_ROOM_NAME = "EXTRA_ROOM_NAME"
const val EXTRA_CHECKED_CONTACTS = "EXTRA_CHECKED_CONTACTS"
const val EXTRA_CHAT_LAYOUT = "EXTRA_CHAT_LAYOUT"
