/*
 * Persists and reads the client's phone number and auth id, and reads the user token, for the
 * ClientInfoRepository interface. It does this by delegating to the PreferenceStorage that
 * DataStorageManager returns for the held context. Each method looks the storage up again rather
 * than keeping a reference to it.
 */
package com.app.melrodor.data

import android.content.Context
import com.melrodor.client.ClientInfoRepository
import storage.DataStorageManager

class ClientInfoRepositoryImpl(

        private val mContext: Context

) : ClientInfoRepository {

    override fun getClientPhone(): String {
        val preferenceStorage = DataStorageManager.getPreferenceStorage(mContext)
        return preferenceStorage.userPhone
    }

    override fun setClientPhone(phone: String) {
        val preferenceStorage = DataStorageManager.getPreferenceStorage(mContext)
        preferenceStorage.saveUserPhone(phone)
    }

    override fun getClientId(): String {
        val preferenceStorage = DataStorageManager.getPreferenceStorage(mContext)
        return preferenceStorage.clientAuthId
    }

    override fun setClientId(clientId: String) {
        val storage = DataStorageManager.getPreferenceStorage(mContext)
        storage.saveClientAuthId(clientId)
    }

    /**
     * Read-only here: this class offers no way to set the token.
     */
    override fun getClientToken(): String {
        val preferenceStorage = DataStorageManager.getPreferenceStorage(mContext)
        return preferenceStorage.userToken
    }

}
