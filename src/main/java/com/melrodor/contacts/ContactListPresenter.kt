package com.melrodor.contacts

import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.log.L
import com.arellomobile.mvp.InjectViewState
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.repository.ContactsRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@InjectViewState
class ContactListPresenter
@Inject constructor(
        private val contactsRepository: ContactsRepository
) : BasePresenter<ContactListView>() {
    /**
     * Flag, which defines that last making search was Melrodor search or not
     * Initial flag is Voip.
     */
    private var lastSearchVoip = true

    /**
     * Get contact list.
     *
     * @param voip flag for searching criteria
     *             True - search Melrodor contacts,
     *             False - search non-Melrodor contacts,
     *             NULL - repeat the last search criteria
     */
    fun getContacts(voip: Boolean? = null) {
        lastSearchVoip = voip ?: lastSearchVoip

        connect(
                getContactsObservable(lastSearchVoip)
                        .doOnSubscribe{viewState.showProgress()}
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .subscribe({viewState.contactListLoaded(it)}, {
                            L.e("ContactListPresenter", it.message)
                        })
        )
    }

    /**
     * Get phone book contacts from [ContactsRepository]
     *
     * @return [Single] with Melrodor or non-Melrodor contacts
     */
    private fun getContactsObservable(isVoipSearch: Boolean): Single<List<LocalContactDbo>> {

        return if (isVoipSearch)
            contactsRepository.getPhoneBookVoipContacts()
        else
            contactsRepository.getPhoneBookNONVoipContacts()
    }

    /**
     * Find contacts
     *
     * @param text contact name
     * @param isVoip flag if find voip or only contacts
     */
    fun findContacts(text: String, isVoip: Boolean = false) {
        connect(
                (if (isVoip)
                    contactsRepository.findVoipByName(text)
                else
                    contactsRepository.findAllByName(text))
                        .doOnSubscribe { viewState.showProgress() }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({viewState.contactListLoaded(it)},
                                { L.e("ContactListPresenter", it.message) }))
    }
}
