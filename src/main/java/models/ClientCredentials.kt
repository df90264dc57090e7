/*
 * Carries client login credentials; Gson maps three fields to snake_case keys, while login keeps
 * its own name.
 */
package models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ClientCredentials : Serializable {

    @SerializedName("client_id")
    var clientId = ""

    @SerializedName("password")
    var password = ""

    @SerializedName("sip_password")
    var sipPassword = ""

    var login = ""

}
