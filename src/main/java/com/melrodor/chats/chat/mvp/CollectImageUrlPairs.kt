package com.melrodor.chats.chat.mvp

import com.melrodor.network.response.FileModelResponse
import io.reactivex.functions.BiConsumer

/**
 * Consumer, used to provide a kind of reduce function implementation which is used to collect
 * pairs of thumbnails and original file urls.
 */
internal object CollectImageUrlPairs : BiConsumer<MutableList<Pair<String, String>>, FileModelResponse?> {

    override fun accept(t1: MutableList<Pair<String, String>>, t2: FileModelResponse?) {
        t1.add(Pair(t2!!.thumbnail ?: "", t2.orig ?: ""))
    }
}
