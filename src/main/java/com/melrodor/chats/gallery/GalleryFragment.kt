/*
 * Shows the images passed in its arguments in a four-column grid and forwards a tapped image to
 * the host activity. newInstance puts the Images parcel into the arguments. onCreate reads it back
 * as an array, and onViewCreated loads the items into a GalleryAdapter whose clicks come back
 * through onItemClick. The host must implement OnGalleryFragmentInteraction or attaching fails.
 */
package com.melrodor.chats.gallery

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R

class GalleryFragment : Fragment(), GalleryAdapterCallbacks {
    private val list: RecyclerView by bindView(R.id.gallery_list)
    private var adapter: GalleryAdapter? = null

    private var mListener: OnGalleryFragmentInteraction? = null

    private var imageList: Array<ImageFile>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            val images = getParcelable<Images>(ARGUMENT_IMAGE_LIST)
            // Stays null when no list was passed, which leaves the grid without a layout manager
            // or adapter.
            imageList = images?.imageList?.toTypedArray()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A created view means the fragment is attached, so context is set at this point.
        context!!.let { context ->
            adapter = GalleryAdapter(context, this)
            imageList?.let { images ->
                adapter?.addItems(images.toList())
                list.layoutManager = GridLayoutManager(context, 4)
                list.adapter = adapter
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnGalleryFragmentInteraction) {
            mListener = context
        } else {
            // Fails fast at attach time rather than dropping clicks silently later.
            throw RuntimeException(context!!.toString() + " must implement OnGalleryFragmentInteraction")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so clicks arriving after detach reach no activity.
        mListener = null
    }

    override fun onItemClick(image: ImageFile) {
        mListener?.onImageClick(image)
    }

    interface OnGalleryFragmentInteraction {
        fun onImageClick(image: ImageFile)
    }

    companion object {
        private val ARGUMENT_IMAGE_LIST = "image_list"

        fun newInstance(imageList: Images?): GalleryFragment {
            return GalleryFragment().apply {
                val data = Bundle()
                // With a null list the arguments bundle is empty, and onCreate then reads null.
                imageList?.let { data.putParcelable(ARGUMENT_IMAGE_LIST, it) }
                arguments = data
            }
        }
    }
}
