/*
 * Helpers for formatting phone numbers, copying text to the clipboard, stripping non-digits, and
 * writing bitmaps to storage. Phone formatting goes through one lazily built PhoneNumberUtil that
 * is cached in the object and shared by all callers. A video thumbnail is rendered to one fixed
 * PNG path in external storage, and that path is returned. A gallery save writes a JPEG under
 * Pictures and then asks the media scanner to index it.
 */
package com.melrodor.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.zaldavio.kutility.log.L
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object UiUtils {
    /**
     * Cached parser instance; it stays null until the first formatPhoneNumber call builds it.
     */
    private var phoneNumberUtil: PhoneNumberUtil? = null

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two racing threads from each creating one.
     */
    private fun getPhoneNumberUtil(context: Context): PhoneNumberUtil {
        if (phoneNumberUtil == null) {
            synchronized(UiUtils::class.java) {
                if (phoneNumberUtil == null) {
                    phoneNumberUtil = PhoneNumberUtil.createInstance(context)
                }
            }
        }
        return phoneNumberUtil ?: throw NullPointerException()
    }

    /**
     * Parses with RU as the region for numbers written without a country code. A number that fails
     * to parse, or parses but is not valid, comes back unchanged, so only valid numbers get the
     * international format.
     */
    fun formatPhoneNumber(phone: String?, context: Context): String {
        if (phone == null) return "Invalid number"
        val phoneNumber: Phonenumber.PhoneNumber
        try {
            phoneNumber = getPhoneNumberUtil(context).parse(phone, "RU")
            if (!getPhoneNumberUtil(context).isValidNumber(phoneNumber)) {
                return phone
            }
        } catch (e: Exception) {
            return phone
        }
        return getPhoneNumberUtil(context).format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
    }

    fun copyToClipboard(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(text, text)
        clipboard.primaryClip = clip
    }

    /**
     * Keeps digits only, so "+7 (912) 345-67" becomes "791234567".
     */
    fun trimNumber(number: String) = number.replace(Regex("[^\\d]"), "")

    /**
     * Returns null when there is no context or no frame could be decoded; otherwise it returns the
     * fixed thumb.png path, which each call writes over.
     */
    fun getVideoThumbnail(context: Context?, path: String): String? {
        context ?: return null
        val bitmap: Bitmap? =
            ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
        val thumbFilePath: String =
            Environment.getExternalStorageDirectory().absolutePath + "/thumb.png"
        return if (bitmap != null) {
            saveBitmapToFile(bitmap, thumbFilePath)
            thumbFilePath
        } else null
    }

    /**
     * Write errors are only printed, so getVideoThumbnail still returns the path.
     */
    private fun saveBitmapToFile(bmp: Bitmap, path: String) {
        try {
            FileOutputStream(path).use { out ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveImageToExternalStorage(context: Context, finalBitmap: Bitmap) {
        val root =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
        val path = File("$root/melrodor")
        path.mkdirs()
        // The last ten UUID characters give a random name of the form image-xxxxxxxxxx.jpg, and
        // any existing file with that name is deleted first.
        val fileName = "image-${UUID.randomUUID().toString().takeLast(10)}.jpg"
        val myFile = File(path, fileName)
        if (myFile.exists()) myFile.delete()
        try {
            FileOutputStream(myFile).use { out ->
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Registers the file with the media store so gallery apps can list it; the completion
        // callback only logs the scanned path and URI.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(myFile.toString()),
            null,
            object : MediaScannerConnection.OnScanCompletedListener {
                override fun onScanCompleted(path: String?, uri: Uri?) {
                    L.i("ExternalStorage", "Scanned $path:")
                    L.i("ExternalStorage", "-> uri=${uri}")
                }
            })
    }
}
