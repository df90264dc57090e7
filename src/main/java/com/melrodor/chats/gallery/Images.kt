/*
 * Wraps an ImageFile list so it can go into an intent as one Parcelable; the list is written and
 * read as a typed list through ImageFile.CREATOR.
 */
package com.melrodor.chats.gallery

import android.os.Parcel
import android.os.Parcelable

// A list of gallery images that travels in intents and fragment arguments.
class Images(val imageList: List<ImageFile>) : Parcelable {

    /**
     * A null list read from the parcel becomes an empty list.
     */
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(ImageFile.CREATOR) ?: emptyList<ImageFile>())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(imageList)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Images> {
            override fun createFromParcel(parcel: Parcel) = Images(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Images>(size)
        }
    }
}
