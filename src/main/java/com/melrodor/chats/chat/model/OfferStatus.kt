/*
 * Lists the three states an offer in a chat can take.
 */
package com.melrodor.chats.chat.model

enum class OfferStatus { NEW, ACCEPTED, DECLINED }
