/*
 * Previews a video before sending it. createIntent puts the url under VIDEO_URL, and onCreate
 * plays it in a VideoView with a media controller and a toolbar. The send button returns the same
 * url to the caller as the activity result, while going up from the toolbar finishes with no
 * result set.
 */
package com.melrodor.chats.chat.attachments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.MediaController
import android.widget.VideoView

import com.zaldavio.kutility.ext.bindView
import com.melrodor.base.BaseChatMvpActivity
import com.melrodor.chat.R

/**
 * Previews the given video and returns its url when sent
 */
class VideoSendActivity : BaseChatMvpActivity() {
    companion object {
        const val TAG = "VideoActivity"

        const val VIDEO_URL = "VIDEO_URL"

        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, VideoSendActivity::class.java)
            intent.putExtra(VIDEO_URL, url)
            return intent
        }
    }

    private val videoView by bindView<VideoView>(R.id.videoView)

    private val btn by bindView<View>(R.id.video_send_btn)
    private val toolbar by bindView<Toolbar>(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_video)
        val url = intent.getStringExtra(VIDEO_URL)


        videoView.setVideoURI(Uri.parse(url))

        videoView.setMediaController(MediaController(this))
        videoView.requestFocus(0)
        // Seeking to 100 ms places the position just past the start before the user presses play.
        videoView.seekTo(100)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)



        btn.setOnClickListener {
            val intent = Intent()
            // The url comes back under the key "FILE", not under EXTRA_OUTPUT_FILE as
            // ImageSendActivity uses, so the caller must read this key.
            intent.putExtra("FILE", url)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }



    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
