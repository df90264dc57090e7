/*
 * Persists user settings in a single private SharedPreferences file, with one key per value taken
 * from the companion constants. Almost every accessor goes through putPreference or
 * findPreference. These pick the typed SharedPreferences call from the runtime type of the value
 * or default. The user password alone uses a literal key and edits prefs directly. Every write
 * uses commit, so each save blocks until it is written and returns a success flag, which the
 * public methods discard. The file itself is opened lazily on first use.
 */
package storage

import android.content.Context
import android.content.SharedPreferences

import chapters.tariff.Tariff

class UserPreferenceStorage(val context: Context) : PreferenceStorage {

    /**
     * These key strings are what is stored on disk. Changing a constant's value leaves data saved
     * under the old key unreachable.
     */
    companion object {
        //user credentials
        private const val SIP_PASS: String = "SIP_PASSWORD_MUCH_SECURED"
        private const val CLIENT_AUTH_ID = "USER_TOKEN_2"

        //manually entered credentials
        private const val USER_LOGIN = "USER_LOGIN"

        //user info
        private const val USER_FIRST_NAME = "USER_FIRST_NAME"
        private const val USER_LAST_NAME = "USER_LAST_NAME"
        private const val USER_EMAIL = "USER_EMAIL"
        private const val USER_PHONE = "USER_PHONE"
        private const val USER_LOGO = "USER_LOGO"

        private const val PUSH_TOKEN = "PUSH_TOKEN"
        private const val KEY_PHONE = "KEY_PHONE"
        private const val USER_TARIFF = "USER_TARIFF"
        private const val USER_AUTH_TOKEN = "USER_AUTH_TOKEN"
        private const val LAST_VER = "LAST_VERSION"
        private const val FIRST_LOGIN = "FIRST_LOGIN"

        private const val DIALER_TUTORIAL_SEEN = "DIALER_TUTORIAL_SEEN"
        private const val CONTACTS_TUTORIAL_SEEN = "CONTACTS_TUTORIAL_SEEN"

        private const val SHOULD_SHOW_ENERGY_SAVER_DIALOG = "should_show_energy_saver_dialog"
        private const val HAS_MISSED_CALLS = "MISSED_CALLS"
        private const val USER_BIRTHDAY = "USER_BIRTHDAY"

        private const val BONUS_SEEN_TIMES = "BONUS_SEEN_TIMES"
        private const val USER_SEX = "USER_SEX"
        private const val FULL_ROOMS_QUERY = "FULL_ROOMS_QUERY"
    }

    /**
     * Opened on the first read or write, so constructing the class does not touch storage.
     */
    private val prefs by lazy {
        context.getSharedPreferences("com.app.melrodor", Context.MODE_PRIVATE)
    }

    /**
     * Writes defaults back for the auth id, SIP password, user token, tutorial flags, first-login
     * flag, birthday, rooms flag, bonus count and sex. Login, password, profile fields, push
     * token, key phone, tariff, last version, the energy-saver flag and the missed-calls flag keep
     * their stored values. Each step commits separately rather than as one edit.
     */
    override fun clear() {
         saveClientAuthId("")
         saveSipPassword("")
         saveUserToken("")
         dialerTutorialSeen(false)
         contactsTutorialSeen(false)
         setFirstLogin(true)
         setUserBirthday(0)
         setFullRoomsQueried(false)
         bonusTutorialSeen(false)
         setUserSex(0)
    }

    override fun isFullRoomsQueried(): Boolean = findPreference(FULL_ROOMS_QUERY, false)

    override fun setFullRoomsQueried(queried: Boolean) {
        putPreference(FULL_ROOMS_QUERY, queried)
    }

    /**
     * Defaults to true, so the dialog is allowed until false has been stored.
     */
    override fun canShowEnergySaverDialog(): Boolean = findPreference(SHOULD_SHOW_ENERGY_SAVER_DIALOG, true)

    override fun setShowEnergySaverDialog(show: Boolean) {
        putPreference(SHOULD_SHOW_ENERGY_SAVER_DIALOG, show)
    }

    override fun setMissedCalls(value: Boolean) {
        putPreference(HAS_MISSED_CALLS, value)
    }

    override fun hasMissedCalls(): Boolean = findPreference(HAS_MISSED_CALLS, false)

    override fun dialerTutorialSeen(seen: Boolean) {
        putPreference(DIALER_TUTORIAL_SEEN, seen)
    }

    override fun isDialerTutorialSeen(): Boolean = findPreference(DIALER_TUTORIAL_SEEN, false)

    override fun contactsTutorialSeen(seen: Boolean) {
        putPreference(CONTACTS_TUTORIAL_SEEN, seen)
    }

    override fun isContactsTutorialSeen(): Boolean = findPreference(CONTACTS_TUTORIAL_SEEN, false)

    /**
     * Defaults to true until setFirstLogin(false) is saved. clear writes true back.
     */
    override fun isFirstLogin(): Boolean = findPreference(FIRST_LOGIN, true)

    override fun setFirstLogin(isFirstLogin: Boolean) {
        putPreference(FIRST_LOGIN, isFirstLogin)
    }

    override fun saveSipPassword(pass: String) {
        putPreference(SIP_PASS, pass)
    }

    override val sipPassword: String get() = findPreference(SIP_PASS, "")

    override val clientAuthId: String get() = findPreference(CLIENT_AUTH_ID, "")

    override fun saveClientAuthId(id: String) { putPreference(CLIENT_AUTH_ID, id) }

    override fun saveUserTariff(tariff: Int) { putPreference(USER_TARIFF, tariff) }
    /**
     * Reads the stored Int, using Tariff.RU.value when nothing is saved, and maps it through
     * Tariff.fromValue.
     */
    override fun getUserTariff(): Tariff = Tariff.fromValue(findPreference(USER_TARIFF, Tariff.RU.value))

    /**
     * Uses the literal key "pass" and bypasses putPreference. clear leaves this value in place.
     */
    override fun saveUserPass(pass: String) {
        prefs.edit().putString("pass", pass).commit()
    }

    /**
     * getString is given a non-null default, so an absent key yields "" here.
     */
    override fun getUserPass(): String = prefs.getString("pass", "")!!

    override fun saveLogin(login: String) { putPreference(USER_LOGIN, login) }
    override fun getLogin(): String = findPreference(USER_LOGIN, "")

    override val userFirstName get() = findPreference(USER_FIRST_NAME, "")
    /**
     * A null name is saved as "". After that, a read cannot tell an absent name from an empty one.
     * The other profile setters below behave the same way.
     */
    override fun saveUserFirstName(name: String?) { putPreference(USER_FIRST_NAME, name ?: "") }

    override val userLastName get() = findPreference(USER_LAST_NAME, "")
    override fun saveUserLastName(name: String?) { putPreference(USER_LAST_NAME, name ?: "") }

    override val userEmail get() = findPreference(USER_EMAIL, "")
    override fun saveUserEmail(email: String?) { putPreference(USER_EMAIL, email ?: "") }

    override val userPhone get() = findPreference(USER_PHONE, "")
    override fun saveUserPhone(phone: String?) { putPreference(USER_PHONE, phone ?: "") }

    override val userLogo get() = findPreference(USER_LOGO, "")
    override fun saveUserLogo(logo: String?) { putPreference(USER_LOGO, logo ?: "") }

    override fun getPushToken() = findPreference(PUSH_TOKEN, "")
    override fun savePushToken(token: String) { putPreference(PUSH_TOKEN, token) }

    override fun getKeyPhone() = findPreference(KEY_PHONE, "")
    override fun saveKeyPhone(phone: String) { putPreference(KEY_PHONE, phone) }

    /**
     * Defaults to 1 when no version has been saved.
     */
    override fun getLastVersion() = findPreference(LAST_VER, 1)
    override fun saveLastVersion(version: Int) { putPreference(LAST_VER, version) }

    /**
     * Defaults to 0L, the same value clear writes.
     */
    override fun getUserBirthday() = findPreference(USER_BIRTHDAY, 0L)
    override fun setUserBirthday(value: Long) { putPreference(USER_BIRTHDAY, value) }

    /**
     * The default 0 equals UserSex.UNKNOWN, which is also what clear writes.
     */
    override fun getUserSex() = findPreference(USER_SEX, 0)
    override fun setUserSex(sex: Int) { putPreference(USER_SEX, sex) }

    override val userToken get() = findPreference(USER_AUTH_TOKEN, "")
    override fun saveUserToken(token: String) { putPreference(USER_AUTH_TOKEN, token) }

    /**
     * Treats the stored Int as a counter. false resets it to 0, and true reads the current count
     * and stores it plus one. For example, three true calls on a fresh store leave 3.
     */
    override fun bonusTutorialSeen(seen: Boolean) {
        if (!seen) {
            putPreference(BONUS_SEEN_TIMES, 0)
        } else {
            putPreference(BONUS_SEEN_TIMES, findPreference(BONUS_SEEN_TIMES, 0) + 1)
        }
    }

    /**
     * True only once the counter exceeds 2. Counts 0, 1 and 2 give false, and 3 gives true.
     */
    override fun isBonusTutorialSeen(): Boolean = findPreference(BONUS_SEEN_TIMES, 0) > 2

    /**
     * Picks the SharedPreferences putter from the runtime type of value and commits at once,
     * returning commit's result. Any other type, null included, falls to the else branch and
     * throws IllegalArgumentException.
     */
    private fun <U> putPreference(name: String, value: U) : Boolean = when (value) {
        is Long -> prefs.edit().putLong(name, value).commit()
        is String -> prefs.edit().putString(name, value).commit()
        is Int -> prefs.edit().putInt(name, value).commit()
        is Boolean -> prefs.edit().putBoolean(name, value).commit()
        is Float -> prefs.edit().putFloat(name, value).commit()
        else -> throw IllegalArgumentException("This type cannot be saved into Preferences : $value")
    }


    /**
     * Chooses the getter from the runtime type of default, so default must have the same type that
     * was written under name. SharedPreferences throws ClassCastException when the stored type
     * differs.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> findPreference(name: String, default: T): T {
        val res: Any = when (default) {
            is Long -> prefs.getLong(name, default)
            is String -> prefs.getString(name, default)!!
            is Int -> prefs.getInt(name, default)
            is Boolean -> prefs.getBoolean(name, default)
            is Float -> prefs.getFloat(name, default)
            else -> throw IllegalArgumentException("This type cannot be saved into Preferences: $default")
        }

        // The unchecked cast holds because each branch returns a value of the same type as
        // default.
        return res as T
    }
}
