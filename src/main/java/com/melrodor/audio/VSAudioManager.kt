package com.melrodor.audio

import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Environment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

object VSAudioManager {

    private val recorder: MediaRecorder = MediaRecorder()
    internal val mp: MediaPlayer
    private var lastVoiceLength = 0L
    internal var interval: Disposable? = null

    private var isRecording = false

    init {
        mp = MediaPlayer()
    }

    @Synchronized
    fun record(fileName: String) : String {
        if (isRecording) {
            throw AlreadyRecordingException("isRecording already", null)
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        val path = Environment.getExternalStorageDirectory().absolutePath + "/" + fileName + ".mp3"
        recorder.setOutputFile(path)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder.prepare()
        recorder.start()
        isRecording = true
        return path
    }

    @Synchronized
    fun stopRecording() {
        if (isRecording) {
            try {
                recorder.stop()
            } catch (e: RuntimeException) {
            }
            isRecording = false
        }
    }

    /**
     * Passes info to our callback during various stages of playing
     */
    interface AudioPlayingCallback {
        /**
         * Called when audio playing started
         * @param totalDuration total duration of the audio
         */
        fun onStart(totalDuration: Int)

        /**
         * Called when audio playing ended
         */
        fun onStop()

        /**
         * Called during the audio playing process
         * @param totalDuration total duration of the audio
         * @param passedDuration duration that has passed at the moment of the call
         */
        fun onTick(totalDuration: Int, passedDuration: Long)
    }

    /**
     * Plays file from net.
     *
     * @param url url of audio
     * @param callback any "lifecycle" callback you may need to handle
     */
    fun playFromNet(url: String, callback: AudioPlayingCallback) {
        if (mp.isPlaying) {
            stopPlaying()
        }
        mp.reset()
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mp.setDataSource(url)
        mp.prepareAsync()
        mp.setOnPreparedListener { // called when the player is prepared
            mp.start()
            callback.onStart(mp.duration)
            // tick every 100ms
            interval = Observable.interval(100, TimeUnit.MILLISECONDS).subscribe {
                callback.onTick(mp.duration, it * 100)
            }
        }
        mp.setOnCompletionListener { // Called when file finished playing
            mp.reset()
            callback.onStop()
            interval?.dispose()
            interval = null
        }
    }

    /**
     * Interrupts playing process
     */
    fun stopPlaying() {
        if (mp.isPlaying) {
            mp.stop()
            mp.reset()
        }
        interval?.dispose()
        interval = null
    }

    fun isPlaying() : Boolean {
        return mp.isPlaying
    }

    fun getAudioLength(file: String) : String? {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(file)

        val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        mmr.release()

        return durationStr // durationStr in milliseconds
    }

    fun downloadFile(urlString: String): String? {
        var outputStream: OutputStream? = null
        var inputStream: InputStream? = null

        var connection:HttpURLConnection? = null

        try {
            connection = URL(urlString).openConnection() as HttpURLConnection
            connection.connect()
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return ("Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage())
            }



            // might be -1: server did not report the length
            val fileLength = connection.contentLength

            // download the file
            inputStream = connection.inputStream
            outputStream = FileOutputStream("/sdcard/testVoice.mp3")

            val data = ByteArray(4096)
            var count = inputStream.read(data)

            while (count != -1) {

                outputStream.write(data, 0, count)

                count = inputStream.read(data)
            }
        } catch (e: Exception) {
            return e.toString()
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close()
                if (inputStream != null)
                    inputStream.close()
            } catch (ignored: IOException) {
            }

            connection?.disconnect()
        }
        return null
    }

}
