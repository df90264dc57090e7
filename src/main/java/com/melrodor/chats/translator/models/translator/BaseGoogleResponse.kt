/*
 * Generic JSON envelope; Gson puts the "data" object into data, else null.
 */
package com.melrodor.chats.translator.models.translator

import com.google.gson.annotations.SerializedName

class BaseGoogleResponse<DATA> {
    @SerializedName("data") var data: DATA? = null
}
