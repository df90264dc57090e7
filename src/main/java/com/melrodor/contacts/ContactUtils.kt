/*
 * Keeps a local table of contacts linked to the server's client ids. syncContacts reads the device
 * contacts that have phone numbers, turns each number into a local entry and inserts the entries.
 * It then hands the inserted phones to serverUpdate, which asks Config.instance.userResolver for
 * matching clients and writes their ids back by phone. Lookups go by client id or by phone, as a
 * Single or blocking. resolveContact can fall back to the server and saves the server's answer
 * locally.
 */
package com.melrodor.contacts

import android.content.Context

import com.zaldavio.kutility.log.L
import com.melrodor.base.Config
import com.melrodor.client.ClientInfoViewModel
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.profile.NotificationsState
import com.melrodor.repository.ContactsRepository
import com.melrodor.utils.UiUtils

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import ir.mirrajabi.rxcontacts.Contact
import ir.mirrajabi.rxcontacts.RxContacts

import javax.inject.Inject

class ContactUtils @Inject constructor(
    private val context: Context,
    private val contactsRepository: ContactsRepository
) {

    /**
     * With no context it emits an empty list. Otherwise it drops device contacts without phone
     * numbers and collects the rest into one list sorted by Contact's natural order.
     */
    private fun getRxContacts(context: Context?): Single<List<Contact>> {
        if (context == null) {
            return Single.just(emptyList())
        }
        return RxContacts.fetch(context)
            .filter { contact -> !contact.phoneNumbers.isEmpty() }
            .toSortedList()
            .observeOn(Schedulers.io())
    }

    // One local entry per phone number of each device contact
    private fun toLocal(contacts: List<Contact>?): Iterable<LocalContactDbo> {
        return contacts?.flatMapTo(HashSet<LocalContactDbo>()) { contact ->
            contact.phoneNumbers.map {
                val phone = UiUtils.trimNumber(it)
                LocalContactDbo(
                    phone,
                    contact.displayName,
                    null,
                    null,
                    false,
                    NotificationsState.ENABLED,
                    true
                )
            }
        } ?: HashSet<LocalContactDbo>()
    }

    /**
     * Subscribes and returns at once. Only the phones of the rows that insert reports back go on
     * to serverUpdate, and any failure is only logged under the "ContactUtils" tag.
     */
    fun syncContacts(force: Boolean = false) {
        contactsRepository.count()
            .filter { it > 0 || force }
            .toSingle(0)
            .flatMap { getRxContacts(context) }
            .map { toLocal(it) }
            .map { it.distinct() }
            .flatMap { contactsRepository.insert(it) }
            .map { it.map { it.phone } }
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe({
                serverUpdate(it)
            }, {
                L.e("ContactUtils", it.message)
            })
    }

    /**
     * Sends every stored phone to the server again. No scheduler is set here, so the work runs
     * wherever getAll emits.
     */
    fun updateFromServer() {
        contactsRepository.getAll()
            .map { it.map { it.phone } }
            .subscribe({
                serverUpdate(it)
            }, {
                L.e("ContactUtils", it.message)
            })
    }

    // Sends the phones to the server and stores the client ids it returns
    private fun serverUpdate(phones: List<String>?) {
        // A null or empty list skips the network call.
        if (phones.isNullOrEmpty()) return
        Config.instance.userResolver
            .syncContacts(phones)
            .map {
                // Each returned client updates the row that has its phone. Phones the server does
                // not return are not touched here.
                if (it.isNotEmpty()) {
                    it.forEach {
                        contactsRepository.updateClientIdForPhone(it.phone, it.clientId.toString())
                    }
                }
            }
            .subscribe({
            }, {
                L.e("ContactUtils", "Contacts sync failed: ${it.message}")
            })
    }

    fun resolveContactName(clientId: String): Single<String> {
        return resolveContact(clientId)
            .map { contact -> contact.name }
    }

    fun resolveContactLocalBlocking(clientId: String?): LocalContactDbo? {
        if (clientId.isNullOrEmpty()) {
            return null
        }
        return contactsRepository.findBlocking(clientId)
    }

    /**
     * A null or empty id gives a Single that never emits or fails, so subscribers keep waiting.
     * The blocking variant returns null instead.
     */
    fun resolveContactLocal(clientId: String?): Single<LocalContactDbo> {
        if (clientId.isNullOrEmpty()) {
            return Single.never()
        }
        return contactsRepository
            .find(clientId)
    }

    fun resolveContactLocalByPhone(phone: String): Single<LocalContactDbo> =
        contactsRepository.findByPhone(phone)

    fun resolveContactLocalByPhoneBlocking(phone: String): LocalContactDbo? =
        contactsRepository.findByPhoneBlocking(phone)

    /**
     * Any error from the local lookup switches to the server. With forceUpdate the server is asked
     * first, and if that request fails it is made once more through onErrorResumeNext.
     */
    fun resolveContact(clientId: String, forceUpdate: Boolean = false): Single<LocalContactDbo> {
        if (clientId.isEmpty()) {
            return Single.never()
        }
        return (if (forceUpdate) {
            resolveFromServer(clientId)
        } else {
            contactsRepository.find(clientId)
        }).onErrorResumeNext { resolveFromServer(clientId) }
    }

    private fun resolveFromServer(clientId: String): Single<LocalContactDbo> {
        return Config.instance.userResolver
            .resolveClientInfo(clientId)
            .map { toLocalContact(it) }
            .doOnSuccess {
                // Saves the server answer locally before subscribers receive it.
                contactsRepository.update(it)
            }
    }

    // Name falls back to the phone, then to a placeholder with the client id
    private fun toLocalContact(client: ClientInfoViewModel): LocalContactDbo {
        // For example, "Ann" and "Lee" give "Ann Lee". An empty first name with "Lee" gives "
        // Lee", and the leading space stays because only the emptiness checks trim.
        var name = ""
        if (client.firstName.isNotEmpty()) {
            name = "$name${client.firstName}"
        }
        if (client.lastName.isNotEmpty()) {
            name = "$name ${client.lastName}"
        }
        if (name.trim().isEmpty()) {
            name = client.phone.toString()
        }
        if (name.trim().isEmpty()) {
            name = "No name(${client.clientId})"
        }
        return LocalContactDbo(
            client.phone,
            name,
            client.clientId.toString(),
            client.logo,
            false,
            NotificationsState.ENABLED,
            false
        )
    }
}
