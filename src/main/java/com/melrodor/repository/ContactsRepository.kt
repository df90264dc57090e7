/*
 * Defines storage operations for local contacts: lookups by id, phone or name, counting, clearing,
 * inserting and updating. Most operations return RxJava Singles. update, updateClientIdForPhone
 * and the two Blocking lookups return plain values instead, and the Blocking lookups use a
 * nullable result in place of a Single.
 */
package com.melrodor.repository

import com.melrodor.db.contacts.LocalContactDbo

import io.reactivex.Single

interface ContactsRepository {

    fun getAll(): Single<List<LocalContactDbo>>

    fun count(): Single<Int>

    fun clear(): Single<Int>

    fun update(contact: LocalContactDbo): Boolean

    fun updateClientAvatar(clientId: String, avatar: String): Single<Int>

    fun updateClientIdForPhone(phone: String, clientId: String): Int

    fun insert(contact: LocalContactDbo): Single<LocalContactDbo>

    fun insert(contacts: List<LocalContactDbo>): Single<List<LocalContactDbo>>

    fun find(userId: String): Single<LocalContactDbo>

    /**
     * userId may be null here, unlike in find.
     */
    fun findBlocking(userId: String?): LocalContactDbo?

    fun findByPhone(phone: String): Single<LocalContactDbo>

    fun findAllByName(query: String): Single<List<LocalContactDbo>>

    fun findVoipByName(query: String): Single<List<LocalContactDbo>>

    fun getPhoneBookVoipContacts(): Single<List<LocalContactDbo>>

    fun getPhoneBookNONVoipContacts(): Single<List<LocalContactDbo>>

    fun findByPhoneBlocking(phone: String): LocalContactDbo?
}
