/*
 * Builds one chooser for picking an image from the gallery or taking a photo, then turns the
 * activity result into a file. The camera writes to a fixed file in the cache directory, which it
 * reaches through a FileProvider. getPickImageIntent deletes that file first, so getFileFromResult
 * finds only a photo from the current round. A result with a content URI wins over the camera
 * file.
 */
package com.melrodor.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.zaldavio.kutility.FilePathUtils
import java.io.File

// Picks one image: a chooser between the gallery and the camera, then the picked or shot file.
object ImagePicker {

    private const val CAMERA_FILE = "picked_camera_image.jpg"

    fun getPickImageIntent(context: Context?): Intent {
        val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val chooser = Intent.createChooser(pick, null)
        if (context != null) {
            val file = cameraFile(context)
            file.delete()
            // The authority is the package name plus .file_provider. getUriForFile throws
            // IllegalArgumentException unless a provider with that authority covers the cache
            // directory.
            val output = FileProvider.getUriForFile(context, context.packageName + ".file_provider", file)
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The camera intent is offered next to the gallery apps. Without a context the chooser
            // offers only the gallery.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(camera))
        }
        return chooser
    }

    // The picked image's file, or the camera's shot when no image was picked; null if cancelled.
    fun getFileFromResult(context: Context?, resultCode: Int, data: Intent?): File? {
        if (context == null || resultCode != Activity.RESULT_OK) {
            return null
        }
        val picked = data?.data
        if (picked != null) {
            return File(FilePathUtils.getPath(context, picked))
        }
        val shot = cameraFile(context)
        // A zero-length file counts as no shot, so the result is null.
        return if (shot.exists() && shot.length() > 0) shot else null
    }

    private fun cameraFile(context: Context) = File(context.cacheDir, CAMERA_FILE)
}
