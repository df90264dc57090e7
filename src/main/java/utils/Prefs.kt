/*
 * Holds the application's default shared preferences, set once when the application starts.
 */
package utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object Prefs {

    private lateinit var preferences: SharedPreferences

    fun initialize(context: Context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }
}
