/*
 * Lets the user preview picked images before sending them. createIntent wraps one or more uris in
 * a list extra, and onCreate asks for storage read permission if it is missing. loadImages runs
 * only once that permission is held, either straight from onCreate or from the permission
 * callback. It resolves each uri to a file path, shows the first one, and the send button returns
 * the whole path list under EXTRA_OUTPUT_FILE.
 */
package com.melrodor.chats.chat.attachments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import com.zaldavio.kutility.FilePathUtils
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R
import com.melrodor.image.GlideApp

/**
 * Previews the picked images and returns their file paths when sent
 */
class ImageSendActivity : AppCompatActivity() {

    companion object {
        private const val IMAGE_URI = "IMAGE_URI"
        private const val TAG = "ImageSendActivity"

        const val EXTRA_OUTPUT_FILE = "file"

        /**
         * The single uri and string overloads both funnel into the list form, so loadImages always
         * reads a list from IMAGE_URI.
         */
        fun createIntent(context: Context, uri: Uri): Intent = createIntent(context, arrayListOf(uri))

        fun createIntent(context: Context, url: String): Intent {
            return createIntent(context, arrayListOf(Uri.parse(url)))
        }

        fun createIntent(context: Context, uri: ArrayList<Uri>): Intent {
            val intent = Intent(context, ImageSendActivity::class.java)
            intent.putParcelableArrayListExtra(IMAGE_URI, uri)
            return intent
        }
    }

    private val imageView by bindView<ImageView>(R.id.ai_iv_image)
    private val btn by bindView<View>(R.id.image_send_btn)
    private val toolbar by bindView<Toolbar>(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_image)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Request code 101 is matched in onRequestPermissionsResult. Until permission is granted,
        // loadImages has not run and the send button has no listener.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    101)
        } else {
            loadImages()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            101 -> {
                    // Only the first result is checked, matching the single permission that was
                    // requested.
                    if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        loadImages()
                    }
                    return
                }
        }
    }

    private fun loadImages() {
        val imageUris = intent.getParcelableArrayListExtra<Uri>(IMAGE_URI)

        // Each uri is converted by FilePathUtils.getPath, and the results are wrapped in an
        // ArrayList because putStringArrayListExtra takes that type.
        val imageUrls = ArrayList(imageUris.map {
            FilePathUtils.getPath(this, it)
        })
        // Only the first path is previewed, even when several images were passed, yet all of them
        // are returned on send.
        GlideApp.with(this).load(imageUrls.get(0)).dontAnimate().into(imageView)


        btn.setOnClickListener {
            val intent = Intent()
            intent.putStringArrayListExtra(EXTRA_OUTPUT_FILE, imageUrls)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up arrow closes the screen without setting a result, so the caller receives
        // RESULT_CANCELED.
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
