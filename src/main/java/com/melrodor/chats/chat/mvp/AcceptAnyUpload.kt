/*
 * sendImages uses this so that no upload result is dropped before the URL pairs are collected.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.network.response.FileModelResponse
import io.reactivex.functions.Predicate

/**
 * Predicate that accepts every FileModelResponse.
 */
internal object AcceptAnyUpload : Predicate<FileModelResponse> {
    override fun test(t: FileModelResponse): Boolean =
        true
}
