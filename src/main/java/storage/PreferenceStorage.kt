/*
 * Declares the read and write contract for the app's persisted user settings: credentials, profile
 * fields, push token, tutorial and dialog flags, and other small values. Each value is written
 * through a save or set method and read back through a paired property or getter. In
 * UserPreferenceStorage, any read of a value that was never stored returns a fixed default. clear
 * resets only some of the values.
 */
package storage

import chapters.tariff.Tariff

interface PreferenceStorage {

    fun saveSipPassword(pass: String)
    val sipPassword: String

    val clientAuthId: String
    fun saveClientAuthId(id: String)

    /**
     * Stored as a raw Int. getUserTariff converts it back to a Tariff.
     */
    fun saveUserTariff(tariff: Int)
    fun getUserTariff(): Tariff

    fun saveUserPass(pass: String)
    fun getUserPass(): String

    fun saveLogin(login: String)
    fun getLogin(): String

    val userFirstName: String
    /**
     * The profile setters take nullable values. UserPreferenceStorage stores null as an empty
     * string.
     */
    fun saveUserFirstName(name: String?)
    val userLastName: String
    fun saveUserLastName(name: String?)
    val userEmail: String
    fun saveUserEmail(email: String?)
    val userPhone: String
    fun saveUserPhone(phone: String?)
    val userLogo: String
    fun saveUserLogo(logo: String?)

    fun getPushToken() : String
    fun savePushToken(token: String)

    fun getKeyPhone() : String
    fun saveKeyPhone(phone: String)

    fun getLastVersion() : Int
    fun saveLastVersion(version: Int)

    fun isFirstLogin() : Boolean
    fun setFirstLogin(isFirstLogin: Boolean)

    fun dialerTutorialSeen(seen: Boolean)
    fun isDialerTutorialSeen() : Boolean

    fun contactsTutorialSeen(seen: Boolean)
    fun isContactsTutorialSeen() : Boolean

    fun setShowEnergySaverDialog(show: Boolean)
    fun canShowEnergySaverDialog(): Boolean

    fun setMissedCalls(value: Boolean)
    fun hasMissedCalls(): Boolean

    fun setUserBirthday(value: Long)
    fun getUserBirthday(): Long

    fun setFullRoomsQueried(queried: Boolean)
    fun isFullRoomsQueried(): Boolean

    fun setUserSex(sex: Int)
    fun getUserSex(): Int

    fun saveUserToken(token: String)
    val userToken: String

    /**
     * In UserPreferenceStorage, each true call counts one viewing and false resets the count.
     * isBonusTutorialSeen then checks that count.
     */
    fun bonusTutorialSeen(seen: Boolean)
    fun isBonusTutorialSeen(): Boolean

    fun clear()

}
