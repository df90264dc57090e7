/*
 * Lists the file paths of the images in the device's external media store, newest added first. It
 * reads only the DATA column and skips rows where that column is null. If the query returns no
 * cursor, the list comes back empty.
 */
package com.melrodor.image

import android.content.Context
import android.provider.MediaStore

object Photos {

    // Paths of the images on the device, the newest first.
    fun getLastPhotos(ctx: Context): List<String> {
        val photos = ArrayList<String>()
        ctx.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA), null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            val data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                cursor.getString(data)?.let { photos.add(it) }
            }
        }
        return photos
    }
}
