/*
 * Shows a single image full screen. createIntent stores the url under IMAGE_URL, and onCreate
 * reads it back and hands it to an ImageFragment placed in the container, with this activity
 * acting as the fragment's interaction listener.
 */
package com.melrodor.chats.chat.attachments

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zaldavio.kutility.base.BaseMvpActivity
import com.melrodor.chat.R
import com.melrodor.chats.gallery.ImageFragment

/**
 * Displays given image in an [ImageFragment]
 */
class ImageActivity : BaseMvpActivity(), ImageFragment.OnImageFragmentInteraction {

    companion object {
        val TAG: String = ImageActivity::class.java.simpleName

        const val IMAGE_URL = "IMAGE_URL"

        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra(IMAGE_URL, url)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        val url = intent.getStringExtra(IMAGE_URL)
        setupToolbar()
        // Using replace keeps one fragment in the container even when onCreate runs again after
        // recreation.
        supportFragmentManager.beginTransaction().replace(R.id.container, ImageFragment.newInstance(url)).commit()
    }
}
