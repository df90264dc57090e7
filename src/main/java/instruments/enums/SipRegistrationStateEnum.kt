/*
 * Maps each registration state to a message string, an icon and a numeric id. The companion's
 * fromInt and toInt convert between a constant and that id.
 */
package instruments.enums

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

import com.app.voipscan.R

@Deprecated("use LinphoneCore.RegistrationState and StateRegistrationHelper")
enum class SipRegistrationStateEnum (@StringRes val messId: Int, @DrawableRes val iconRes:Int, val id: Int){
    REGISTERED (R.string.state_registered, R.mipmap.ic_launcher, 1),
    REGISTRATION_IN_PROGRESS (R.string.state_registration_in_progress, R.mipmap.ic_launcher, 2),
    REGISTRATION_ERROR (R.string.state_error_registering, R.mipmap.ic_launcher, 3),
    HAS_NO_PERMISSION (R.string.state_no_permissions, R.mipmap.ic_launcher, 4),
    NOT_REGISTER (R.string.state_no_register, R.mipmap.ic_launcher, 5);

    companion object {
        @JvmStatic
        fun fromInt (id: Int) : SipRegistrationStateEnum? {
            return values().firstOrNull {
                it.id == id
            }
        }

        @JvmStatic
        fun toInt(inst: SipRegistrationStateEnum): Int = inst.id
    }
}
