/*
 * Wraps a UserFileResponse under the file key, null until set.
 */
package com.melrodor.network.response

import com.google.gson.annotations.SerializedName

class UpdateAvatarResponse {
    @SerializedName("file")
    var file: UserFileResponse? = null
}
