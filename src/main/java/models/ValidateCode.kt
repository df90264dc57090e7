/*
 * Reads the same auth_token and sip_password keys as UserPasswords, but into non-null strings that
 * default to empty.
 */
package models

import com.google.gson.annotations.SerializedName

class ValidateCode {
    @SerializedName("auth_token")
    var token: String = ""

    @SerializedName("sip_password")
    var password: String = ""
}
