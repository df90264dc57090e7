/*
 * Links audio playback events to a voice message row. Start and stop switch the view holder's
 * playing state on and off, and progress ticks are dropped.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.audio.VSAudioManager
import com.melrodor.chats.chat.adapters.viewholders.ChatMessageVoiceViewHolder

internal class VoiceHolderPlaybackCallback internal constructor(private val viewHolder: ChatMessageVoiceViewHolder) : VSAudioManager.AudioPlayingCallback {
    override fun onStart(totalDuration: Int) {
        viewHolder.startPlaying()
    }

    /**
     * Progress ticks leave the view holder unchanged.
     */
    override fun onTick(totalDuration: Int, passedDuration: Long) {
    }

    override fun onStop() {
        viewHolder.stopPlaying()
    }
}
