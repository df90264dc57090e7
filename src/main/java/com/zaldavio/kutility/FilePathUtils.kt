package com.zaldavio.kutility

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

object FilePathUtils {

    // A file path for the uri: its own path for a file uri, the media store's path where it has one,
    // else a copy of the content in the cache folder.
    fun getPath(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == "file") return uri.path!!
        val resolver = context.contentResolver
        var name = uri.lastPathSegment ?: "file"
        resolver.query(uri, null, null, null, null)?.use {
            if (it.moveToFirst()) {
                val data = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (data >= 0 && !it.isNull(data) && File(it.getString(data)).exists()) return it.getString(data)
                val displayName = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (displayName >= 0 && !it.isNull(displayName)) name = it.getString(displayName)
            }
        }
        val file = File(context.cacheDir, File(name).name)
        resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }
}
