/*
 * Permission groups the app asks for, each a top-level property that returns an array of manifest
 * permission names.
 */
package com.melrodor.permissions

import android.Manifest

/**
 * The getter builds a new array on every read, so a caller can change its copy without affecting
 * anyone else.
 */
val allPermissions: Array<String>
    get() = mutableListOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ).toTypedArray()

/**
 * Same as allPermissions but without storage write.
 */
val callPermissions: Array<String>
    get() = mutableListOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.CAMERA
    ).toTypedArray()

/**
 * Single-permission groups still return arrays, so they share the Array<String> type of the larger
 * groups.
 */
fun getFileReadPermission(): Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

val fileWritePermission: Array<String>
    get() = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

fun getCameraShotPermissions(): Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
