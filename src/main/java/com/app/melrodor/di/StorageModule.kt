/*
 * Exposes PreferenceStorage as a singleton binding, obtained from DataStorageManager with the
 * application context. ApiModule reads the user token from it.
 */
package com.app.melrodor.di

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import storage.DataStorageManager
import storage.PreferenceStorage

@Module
class StorageModule {

    @Provides
    @Singleton
    fun provideDataStorage(context: Context): PreferenceStorage {
        return DataStorageManager.getPreferenceStorage(context = context)
    }

}
