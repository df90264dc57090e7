/*
 * Supplies a fresh UserPreferenceStorage for the given context on each call.
 */
package storage

import android.content.Context

object DataStorageManager {

    fun getPreferenceStorage(context: Context) : PreferenceStorage = UserPreferenceStorage(context)

}
