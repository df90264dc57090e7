/*
 * Supplies client data for chat screens: user info comes from the injected AppApi and is converted
 * to a view model, contact sync goes through NetApiClient, and contact details open one of two
 * screens.
 */
package chapters.home.chatlisteners

import android.app.Activity
import chapters.contacts.LocalContactDetailActivity
import com.melrodor.client.ClientInfoViewModel
import com.melrodor.client.UserInfoRepository
import com.melrodor.contacts.SyncContactItem
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.profile.ProfileActivity
import io.reactivex.Single
import models.SyncContactList
import network.AppApi
import network.NetApiClient

class UserInfoRepositoryImpl(private val appApi: AppApi) : UserInfoRepository {

    override fun resolveClientInfo(clientId: String): Single<ClientInfoViewModel> {
        return appApi.getUserInfo(clientId)
                .map { userInfo ->
                    userInfo.convertToViewModel()
                }
    }

    override fun syncContacts(phones: List<String>): Single<List<SyncContactItem>> {
        return NetApiClient.syncContacts(phones)
                .map { it.result?.data ?: SyncContactList() }
                .map { it.phones }
    }

    override fun openContactDetailsScreen(activity: Activity, contact: LocalContactDbo) {
        // A contact whose client id is null or empty gets the local details screen; any other
        // contact opens the profile.
        if (contact.clientId.isNullOrEmpty()) {
            LocalContactDetailActivity.launch(activity, contact)
        } else {
            ProfileActivity.launch(activity, contact)
        }
    }

}
