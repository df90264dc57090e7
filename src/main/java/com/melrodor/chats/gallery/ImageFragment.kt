/*
 * Builds a fragment that shows one image url passed through its arguments, so the url survives
 * fragment recreation. The image is loaded with Glide once the view exists.
 */
package com.melrodor.chats.gallery

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.melrodor.chat.R
import com.melrodor.image.GlideApp

// Shows one image, fitted to the screen.
class ImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString(ARGUMENT_URL)
        // A null or empty url skips loading and leaves the ImageView as the layout defines it.
        if (!url.isNullOrEmpty()) {
            GlideApp.with(view)
                    .load(url)
                    .placeholder(R.drawable.chat_image_placeholder)
                    .into(view.findViewById<ImageView>(R.id.image_fragment_image))
        }
    }

    // Implemented by the activities that host the fragment.
    interface OnImageFragmentInteraction

    companion object {
        private const val ARGUMENT_URL = "url"

        fun newInstance(url: String?): ImageFragment {
            return ImageFragment().apply {
                // The url may be null; it is stored as is and treated like an empty url in
                // onViewCreated.
                arguments = Bundle().apply { putString(ARGUMENT_URL, url) }
            }
        }
    }
}
