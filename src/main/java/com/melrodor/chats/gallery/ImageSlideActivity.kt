/*
 * Reads a parcelled Images list and a start position from its intent and shows one ImageFragment
 * per image in a ViewPager; getIntent builds that intent.
 */
package com.melrodor.chats.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.zaldavio.kutility.base.BaseMvpActivity
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R

// Swipes through a list of images full screen, starting at the given one.
class ImageSlideActivity : BaseMvpActivity(), ImageFragment.OnImageFragmentInteraction {

    private val pager: ViewPager by bindView(R.id.image_slide_pager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_slide)
        setupToolbar()

        // A missing extra gives an empty list and so an empty pager.
        val images = intent.getParcelableExtra<Images>(ARGUMENT_IMAGES)?.imageList ?: emptyList()
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            // The state adapter builds fragments on demand and passes each one the full image url,
            // not the preview.
            override fun getItem(position: Int): Fragment = ImageFragment.newInstance(images[position].image)
            override fun getCount() = images.size
        }
        // Negative positions clamp to 0, so the -1 that OpenImageSlideAtUrl passes when no url
        // matches opens the first image.
        pager.currentItem = intent.getIntExtra(ARGUMENT_POSITION, 0).coerceAtLeast(0)
    }

    companion object {
        private const val ARGUMENT_IMAGES = "images"
        private const val ARGUMENT_POSITION = "position"

        fun getIntent(context: Context, images: Images?, position: Int): Intent {
            return Intent(context, ImageSlideActivity::class.java)
                    .putExtra(ARGUMENT_IMAGES, images)
                    .putExtra(ARGUMENT_POSITION, position)
        }
    }
}
