/*
 * Screen that shows a parcelled image list in a grid fragment and opens the slide viewer at the
 * tapped image. The list travels in through getIntent's extra and on to the fragment's arguments.
 */
package com.melrodor.chats.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zaldavio.kutility.base.BaseMvpActivity
import com.melrodor.chat.R

class GalleryActivity : BaseMvpActivity(), GalleryFragment.OnGalleryFragmentInteraction, ImageFragment.OnImageFragmentInteraction {
    private var images: Images? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        // Stays null when getIntent received a null list, and the fragment then shows nothing.
        images = intent.getParcelableExtra(ARGUMENT_IMAGE_LIST)

        setupToolbar()

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, GalleryFragment.newInstance(images))
                .addToBackStack(TAG)
                .commit()
    }

    override fun onImageClick(image: ImageFile) {
        // List.indexOf gives -1 for an image not in the list. A missing list gives 0.
        val imagePosition = images?.imageList?.indexOf(image) ?: 0

        startActivity(ImageSlideActivity.getIntent(this, images, imagePosition))
    }

    override fun onBackPressed() {
        // super pops the grid from the back stack, and finish then closes the activity, so a
        // single back press leaves the screen.
        super.onBackPressed()
        finish()
    }

    companion object {
        const val TAG = "Gallery"

        private val ARGUMENT_IMAGE_LIST = "image_list"

        fun getIntent(context: Context, imageList: List<ImageFile>?): Intent {
            return Intent(context, GalleryActivity::class.java)
                    .apply {
                        imageList?.let {
                            putExtra(ARGUMENT_IMAGE_LIST, Images(it))
                        }
                    }
        }
    }
}
