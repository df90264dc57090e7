/*
 * Holds thumbnail and orig strings, both null until set.
 */
package com.melrodor.network.response

import com.google.gson.annotations.SerializedName

class FileModelResponse {
    @SerializedName("thumbnail")
    var thumbnail: String? = null
    @SerializedName("orig")
    var orig: String? = null
}
