/*
 * Stores contacts through LocalContactDao, turning DAO calls into RxJava Singles and adding merge
 * and filter rules. Calls wrapped in Single.fromCallable or the inner Callable classes reach the
 * DAO only on subscription. They run on the subscribing thread unless a scheduler is set, as clear
 * does. update and the bulk insert read stored rows first, so stored phone-book data wins over
 * incoming data. The Blocking lookups wrap the Single lookups and turn any error into a logged
 * null.
 */
package com.melrodor.repository

import com.zaldavio.kutility.log.L
import com.melrodor.base.Config
import com.melrodor.db.contacts.LocalContactDao
import com.melrodor.db.contacts.LocalContactDbo

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Callable

import javax.inject.Inject

class ContactsRepositoryImpl @Inject constructor(private val contactsDao: LocalContactDao) : ContactsRepository {

    /**
     * Wraps the query in % wildcards for a LIKE match anywhere in the name, e.g. "ann" becomes
     * "%ann%".
     */
    override fun findAllByName(query: String): Single<List<LocalContactDbo>> {
        val likeQuery = "%$query%"
        return contactsDao.findAllByName(likeQuery)
    }

    override fun findVoipByName(query: String): Single<List<LocalContactDbo>> {
        val likeQuery = "%$query%"
        return contactsDao.findVoipByName(likeQuery)
    }

    /**
     * Merges the incoming contact with the stored row of the same clientId before saving.
     * fromPhoneBook, isBlocked and notifications come from the stored row, and a phone-book
     * contact keeps its stored name. Returns true when the stored avatar equals the new one,
     * comparing case-sensitively. With no stored row, it returns true only if the new avatar is
     * null.
     */
    override fun update(contact: LocalContactDbo): Boolean {
        val dbo = findBlocking(contact.clientId)
        // With no stored row, fromPhoneBook becomes false, replacing whatever the caller set.
        contact.fromPhoneBook = dbo?.fromPhoneBook ?: false
        dbo?.let { contact.isBlocked = it.isBlocked; contact.notifications = it.notifications }
        if (dbo != null && dbo.fromPhoneBook) {
            contact.name = dbo.name
        }
        contactsDao.insert(contact)
        return dbo?.avatar.equals(contact.avatar, false)
    }

    override fun updateClientAvatar(clientId: String, avatar: String): Single<Int> {
        val callable = ContactUpdateAvatarCallable(clientId, avatar)
        return Single.fromCallable(callable)
    }

    override fun updateClientIdForPhone(phone: String, clientId: String): Int {
        try {
            return contactsDao.updateClientIdForPhone(phone, clientId)
        } catch (e: Exception) {
            L.e(TAG, "Failed to update id for phone: ${e.message}")
            return 0
        }
    }

    override fun getAll(): Single<List<LocalContactDbo>> {
        return contactsDao.getAll()
    }

    override fun count(): Single<Int> {
        return Single.fromCallable {
            contactsDao.count()
        }
    }

    override fun clear(): Single<Int> {
        val callable = ContactsClearCallable()
        // subscribeOn runs the DAO clear on the io scheduler, and observeOn delivers its result
        // there too.
        return Single.fromCallable(callable).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    override fun insert(contact: LocalContactDbo): Single<LocalContactDbo> {
        val callable = ContactUpdateCallable(contact)
        return Single.fromCallable(callable)
    }

    override fun insert(contacts: List<LocalContactDbo>): Single<List<LocalContactDbo>> {
        return contactsDao.getAll()
            .map { localContacts -> contacts.filter { contact -> localContacts.none { it.phone == contact.phone && it.fromPhoneBook } } }
            .flatMap {
                val callable = ContactBulkInsertCallable(it)
                Single.fromCallable(callable)
            }
    }

    override fun findByPhone(phone: String): Single<LocalContactDbo> {
        return contactsDao.findByPhone(phone)
    }

    override fun find(userId: String): Single<LocalContactDbo> {
        return contactsDao.findByUserId(userId)
    }

    override fun findByPhoneBlocking(phone: String): LocalContactDbo? {
        return try {
            // blockingGet waits on the calling thread; any error from the lookup is logged and
            // mapped to null.
            findByPhone(phone).blockingGet()
        } catch (e: Exception) {
            L.e(TAG, "Fail to retrieve contact with phone: $phone. ${e.message}")
            null
        }
    }

    override fun findBlocking(userId: String?): LocalContactDbo? {
        // A null id returns null without querying.
        if (userId == null) {
            return null
        }
        return try {
            find(userId).blockingGet()
        } catch (e: Exception) {
            L.e(TAG, "Fail to retrieve contact with userId: $userId. ${e.message}")
            null
        }
    }

    override fun getPhoneBookVoipContacts(): Single<List<LocalContactDbo>> {
        return contactsDao
            .getPhoneBookVoipContacts()
            .map { it.filter { val userId = Config.instance.clientId; val clientId = it.clientId; clientId != userId } }
    }

    override fun getPhoneBookNONVoipContacts(): Single<List<LocalContactDbo>> {
        return contactsDao.getPhoneBookNONVoipContacts()
    }

    inner class ContactsClearCallable : Callable<Int> {
        override fun call(): Int {
            return contactsDao.clear()
        }
    }

    inner class ContactsDeleteCallable(private val contactId: String) : Callable<Int> {
        override fun call(): Int {
            return -1
        }
    }

    inner class ContactUpdateAvatarCallable(private val contactId: String, private val newAvatar: String) : Callable<Int> {

        override fun call(): Int {
            return contactsDao.updateClientAvatar(contactId, newAvatar)
        }

    }

    /**
     * Returns the same instance it inserted, so the Single emits the caller's object.
     */
    inner class ContactUpdateCallable(private val contact: LocalContactDbo) : Callable<LocalContactDbo> {
        override fun call(): LocalContactDbo {
            contactsDao.insert(contact)
            return contact
        }
    }

    inner class ContactBulkInsertCallable(private val contacts: List<LocalContactDbo>) : Callable<List<LocalContactDbo>> {

        override fun call(): List<LocalContactDbo> {
            contactsDao.insert(contacts)
            return contacts
        }

    }

    companion object {
        private const val TAG = "ContactsRepository"
    }

}
