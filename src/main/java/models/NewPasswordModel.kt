/*
 * Carries a login, a code and a new password; only the password is read from a different JSON key,
 * "new_password".
 */
package models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NewPasswordModel : Serializable {
    var login: String = ""
    @SerializedName("new_password")
    var newPass: String = ""
    var code: String = ""
}
