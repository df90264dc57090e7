/*
 * Event wrapping a MessageDeletedModel that describes a deleted message.
 */
package com.melrodor.chats.rooms.mvp.models

class MessageDeletedEvent(val model: MessageDeletedModel)
