/*
 * Event requesting a message deletion, with all as a Boolean flag.
 */
package com.melrodor.chats.rooms.mvp.models

class MessageDeleteRequestEvent(val messageId: String, val all: Boolean)
