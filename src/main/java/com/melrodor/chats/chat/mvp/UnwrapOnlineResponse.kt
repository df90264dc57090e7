/*
 * Turns an online response into a Single of strings through fetchErrorIfOccurred; because it
 * returns a Single, it serves as a flatMap step.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.network.fetchErrorIfOccurred
import com.melrodor.network.response.GetOnlineResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal object UnwrapOnlineResponse : Function<GetOnlineResponse, Single<List<String>>> {

    override fun apply(t: GetOnlineResponse): Single<List<String>> {
        return fetchErrorIfOccurred(t)
    }
}
