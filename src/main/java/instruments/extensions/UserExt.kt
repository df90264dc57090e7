/*
 * Reports sign-in when the stored client auth id and SIP password are both non-empty.
 */
package instruments.extensions

import com.zaldavio.kutility.ext.isNotNullOrEmpty

import storage.PreferenceStorage

fun isUserSigned (prefs: PreferenceStorage): Boolean = prefs.clientAuthId.isNotNullOrEmpty()
            && prefs.sipPassword.isNotEmpty()
