/*
 * Exception that VSAudioManager.record throws when a recording is already running.
 */
package com.melrodor.audio

class AlreadyRecordingException(message: String?, t: Throwable?) : Exception(message, t)
