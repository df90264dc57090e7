/*
 * Times a voice recording while it runs. It starts a 10 ms RxJava interval when recording starts
 * and stops it when recording ends or is cancelled. Each tick is formatted as minutes, seconds and
 * hundredths and passed to the listener on the main thread, together with the start, end and
 * cancel events.
 */
package com.melrodor.chats.chat.ui.voice

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Контроллер записи голосового сообщения
 */
class VoiceRecordController(private var callback: VoiceRecordListener?) :
    VoiceButtonCallbacks {

    private var ticker: Disposable? = null

    override fun onStartRecord() {
        // The counter counts ticks from 0, one every 10 ms. Because results are observed on the
        // main thread, the listener can update views directly.
        ticker = Observable.interval(
            HUNDRED_DIGITS_TIMEUNIT,
            TimeUnit.MILLISECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ counter ->
                callback?.onRecordLengthUpdated(formatRecordTime(counter))
            })

        callback?.onStartVoiceRecord()
    }

    override fun onEndRecord() {
        disposeTicker()
        callback?.onEndVoiceRecord()
    }

    override fun onCancelRecord() {
        disposeTicker()
        callback?.onCanceledRecord()
    }

    private fun disposeTicker() {
        // Called on both end and cancel, so it skips a ticker that is missing or already disposed.
        if (ticker != null && !ticker!!.isDisposed) {
            ticker?.dispose()
        }
    }

    private fun formatRecordTime(counter: Long): String {
        // For example, counter 6543 gives 65430 ms, which is 1 minute, 5430 ms left, 5 seconds,
        // 430 ms left and 43 hundredths, so the result is "01:05:43".
        val milliseconds = counter * HUNDRED_DIGITS_TIMEUNIT_AMOUNT

        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
        val minuteMillis = milliseconds - TimeUnit.MINUTES.toMillis(minutes)

        val seconds = TimeUnit.MILLISECONDS.toSeconds(minuteMillis)
        val secondMillis = minuteMillis - TimeUnit.SECONDS.toMillis(seconds)
        val hundredths = secondMillis / (HUNDRED_DIGITS_TIMEUNIT_AMOUNT)

        return String.format("%02d:%02d:%02d", minutes, seconds, hundredths)
    }

    companion object {
        private const val HUNDRED_DIGITS_TIMEUNIT_AMOUNT: Long = 10

        private const val HUNDRED_DIGITS_TIMEUNIT = 10L
    }

    interface VoiceRecordListener {
        fun onRecordLengthUpdated(recordTime: String)
        fun onStartVoiceRecord()
        fun onEndVoiceRecord()
        fun onCanceledRecord()
    }
}
