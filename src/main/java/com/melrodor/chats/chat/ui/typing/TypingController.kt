/*
 * Turns text-edit events from an input field into typing start and stop signals and into
 * text-present or text-empty signals for a TypingCallback. Typing starts on the first edit. A
 * check posted on the handler reports a stop once no edit has arrived for DELAY.
 */
package com.melrodor.chats.chat.ui.typing

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import com.zaldavio.kutility.log.L
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import java.util.concurrent.TimeUnit

/**
 * Контроллер отправки показателя печатания сообщения.
 */
class TypingController(private var callback: TypingCallback?) : TextWatcher {

    private var handler = Handler()
    private var isTyping: Boolean = false

    private var lastTextEdit: Long = 0L

    /**
     * Runs DELAY after an edit. Each edit's onTextChanged removes the pending check before
     * afterTextChanged posts it again, so normally only the check from the last edit of a burst
     * runs.
     */
    private val inputFinishChecker =
        Runnable { if (System.currentTimeMillis() >= lastTextEdit + DELAY) {
            L.d(ChatHistoryActivity.TAG, "stop typing")
            isTyping = false
            callback?.onStopTyping()
        } }

    /**
     * Runs on every edit, so the text-present or text-empty callback repeats even when that state
     * has not changed.
     */
    override fun afterTextChanged(s: Editable?) {
        lastTextEdit = System.currentTimeMillis()
        handler.postDelayed(inputFinishChecker, DELAY)
        if ((s?.length ?: 0) > 0) {
            callback?.onHaveTextToSend()
        } else {
            callback?.onEmptyTextToSend()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        L.d(ChatHistoryActivity.TAG,"start typing")
        if (!isTyping) {
            isTyping = true
            callback?.onStartTyping()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        handler.removeCallbacks(inputFinishChecker)
    }

    interface TypingCallback {
        fun onStartTyping()
        fun onStopTyping()
        fun onHaveTextToSend()
        fun onEmptyTextToSend()
    }

    companion object {
        /**
         * 500 ms of silence ends typing.
         */
        private val DELAY = TimeUnit.MILLISECONDS.toMillis(500)
    }
}
