/*
 * Carries a confirmation code, an email confirmation code and a login, all empty strings by
 * default.
 */
package models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ConfirmCodeModel : Serializable {

    @SerializedName("confirm_code")
    var confirmCode = ""

    @SerializedName("email_confirm_code")
    var emailConfirmCode = ""

    var login = ""
}
