/*
 * Declares a contact-sync entry point that takes a list of contact strings and is typed to return
 * a Single of SyncContactList.
 */
package chapters.home.mvp.model

import com.zaldavio.kutility.ext.throwNotImplementedException

import io.reactivex.Single

import models.SyncContactList

class HomeInteractor {

    fun syncContacts(contacts: List<String>): Single<SyncContactList> {
        throwNotImplementedException()
    }
}
