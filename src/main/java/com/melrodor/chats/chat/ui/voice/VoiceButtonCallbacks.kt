/*
 * Receives the press, release and cancel events of the voice-record button.
 */
package com.melrodor.chats.chat.ui.voice

interface VoiceButtonCallbacks {
    fun onStartRecord()

    fun onEndRecord()

    fun onCancelRecord()
}
