/*
 * Describes a stored file. Filename starts empty, while create time and document stay null until
 * they are set.
 */
package com.melrodor.network.response

import com.google.gson.annotations.SerializedName

class UserFileResponse {
    @SerializedName("filename")
    var filename: String = ""
    @SerializedName("create_time")
    var createTime: String? = null
    @SerializedName("document")
    var document: String? = null
}
