/*
 * Carries one gallery image through parcels as two strings, image first and preview second.
 */
package com.melrodor.chats.gallery

import android.os.Parcel
import android.os.Parcelable

// One image of a gallery: the full image's url and its preview's url.
data class ImageFile(val image: String, val preview: String) : Parcelable {

    /**
     * Reads in the same order that writeToParcel writes; a null string read back becomes an empty
     * string.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(preview)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageFile> {
            override fun createFromParcel(parcel: Parcel) = ImageFile(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ImageFile>(size)
        }
    }
}
