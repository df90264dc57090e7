/*
 * Holds an auth token and a SIP password from JSON; both stay null when their keys are absent.
 */
package models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserPasswords : Serializable {
    @SerializedName("auth_token")
    var authToken: String? = null

    @SerializedName("sip_password")
    var sipPassword: String? = null
}
