/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package com.melrodor.chats.rooms.mvp.models

class UnreadCounterUpdated
