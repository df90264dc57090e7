package com.melrodor.chats.chat.mvp

import com.melrodor.network.response.FileModelResponse
import io.reactivex.functions.BiFunction

/**
 * Function, used to combine two files into Pair, which holds original url and thumbnail
 */
internal object PairVideoAndThumbnailUrls : BiFunction<FileModelResponse, FileModelResponse, Pair<String, String>> {
    override fun apply(t1: FileModelResponse, t2: FileModelResponse): Pair<String, String> {
        val originalUrl = t1?.orig ?: ""
        val thumbnailUrl = t2?.thumbnail ?: ""
        return Pair(originalUrl, thumbnailUrl)
    }

}
