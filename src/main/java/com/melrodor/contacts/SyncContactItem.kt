/*
 * Gson model pairing a phone with the client id read from "client_id".
 */
package com.melrodor.contacts

import com.google.gson.annotations.SerializedName

class SyncContactItem {

    @SerializedName("client_id")
    var clientId: Int = 0

    var phone: String = ""

}
