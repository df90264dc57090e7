/*
 * Contract for client lookup and contact sync, both returning RxJava Single results, plus opening
 * a contact's details from an Activity.
 */
package com.melrodor.client

import android.app.Activity

import com.melrodor.contacts.SyncContactItem
import com.melrodor.db.contacts.LocalContactDbo

import io.reactivex.Single

interface UserInfoRepository {
    fun resolveClientInfo(clientId: String): Single<ClientInfoViewModel>
    fun syncContacts(phones: List<String>): Single<List<SyncContactItem>>

    fun openContactDetailsScreen(activity: Activity, contact: LocalContactDbo)
}
