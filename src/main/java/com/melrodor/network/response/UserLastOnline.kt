/*
 * Serializable last-online record for a user, mapped to snake_case keys through Gson. It holds an
 * online flag, a seconds count, a preformatted time string and a last join timestamp. These start
 * as false, zero, empty and zero.
 */
package com.melrodor.network.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserLastOnline : Serializable {
    @SerializedName("is_online")
    var isOnline: Boolean = false
    @SerializedName("seconds")
    var seconds: Long = 0
    @SerializedName("last_time_string")
    var lastTimeString: String = ""
    @SerializedName("last_join_timestamp")
    var lastJoinTimeStamp: Long = 0
}
