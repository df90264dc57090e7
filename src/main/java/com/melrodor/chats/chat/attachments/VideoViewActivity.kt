/*
 * Plays a video without returning anything. createIntent stores the url under VIDEO_URL, and
 * onCreate loads it into a VideoView with a media controller for play, pause and seek, then sets
 * up the toolbar with an up arrow. It mirrors VideoSendActivity without the send button.
 */
package com.melrodor.chats.chat.attachments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.MediaController
import android.widget.VideoView

import com.zaldavio.kutility.ext.bindView
import com.melrodor.base.BaseChatMvpActivity
import com.melrodor.chat.R

/**
 * Plays the given video
 */
class VideoViewActivity : BaseChatMvpActivity() {
    companion object {
        const val TAG = "VideoViewActivity"

        const val VIDEO_URL = "VIDEO_URL"

        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, VideoViewActivity::class.java)
            intent.putExtra(VIDEO_URL, url)
            return intent
        }
    }


    private val videoView by bindView<VideoView>(R.id.videoView)

    private val toolbar by bindView<Toolbar>(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_video)
        val url = intent.getStringExtra(VIDEO_URL)

        videoView.setVideoURI(Uri.parse(url))

        videoView.setMediaController(MediaController(this))
        videoView.requestFocus(0)
        // The 100 ms seek starts the position just past zero before playback begins.
        videoView.seekTo(100)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow finishes the activity, and any other item falls through to the base class.
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
