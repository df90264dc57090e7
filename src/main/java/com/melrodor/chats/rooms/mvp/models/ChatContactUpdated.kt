/*
 * Event signalling a contact update, built from a ClientInfoViewModel.
 */
package com.melrodor.chats.rooms.mvp.models

import com.melrodor.client.ClientInfoViewModel

class ChatContactUpdated(contact: ClientInfoViewModel)
