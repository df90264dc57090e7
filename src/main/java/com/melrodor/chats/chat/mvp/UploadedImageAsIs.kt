package com.melrodor.chats.chat.mvp

import com.melrodor.network.response.FileModelResponse
import io.reactivex.functions.Function

/**
 * Mapper, passing the result of uploading through unchanged.
 */
internal object UploadedImageAsIs : Function<FileModelResponse, FileModelResponse> {
    override fun apply(t: FileModelResponse): FileModelResponse {
            return t
    }

}
