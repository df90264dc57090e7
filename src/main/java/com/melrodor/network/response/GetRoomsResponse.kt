/*
 * List response of RoomDbo records whose id is fixed to MethodName.GET_ROOMS.id.
 */
package com.melrodor.network.response

import com.melrodor.db.rooms.RoomDbo
import com.melrodor.network.MethodName

class GetRoomsResponse : BaseArrayResponse<RoomDbo>() {
    override val id: String = MethodName.GET_ROOMS.id
}
