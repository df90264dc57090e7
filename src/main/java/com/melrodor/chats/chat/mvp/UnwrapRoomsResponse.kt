/*
 * Turns a rooms response into a Single of RoomDbo lists through fetchErrorIfOccurred, the same
 * helper the online response uses; it serves as a flatMap step.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.db.rooms.RoomDbo
import com.melrodor.network.fetchErrorIfOccurred
import com.melrodor.network.response.GetRoomsResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal object UnwrapRoomsResponse : Function<GetRoomsResponse, Single<List<RoomDbo>>> {

    override fun apply(t: GetRoomsResponse): Single<List<RoomDbo>> {
        return fetchErrorIfOccurred(t)
    }
}
