/*
 * Room DAO over the contacts table keyed by phone: inserts replace any row with the same phone,
 * the update queries return how many rows changed, and reads come back as RxJava Singles. A
 * non-empty clientId marks a VoIP contact, and the phone-book queries split rows on that column.
 */
package com.melrodor.db.contacts

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Single

@Dao
interface LocalContactDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contact: LocalContactDbo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contacts: List<LocalContactDbo>)

    @Query("UPDATE contacts SET clientId = :clientId WHERE phone == :phone")
    fun updateClientIdForPhone(phone: String, clientId: String): Int

    @Query("UPDATE contacts SET avatar = :avatar WHERE clientId == :clientId")
    fun updateClientAvatar(clientId: String, avatar: String): Int

    @Query("SELECT COUNT(*) FROM contacts")
    fun count(): Int

    @Query("DELETE FROM contacts")
    fun clear(): Int

    /**
     * The Single fails with an error rather than emitting null when no row matches.
     */
    @Query("SELECT * FROM contacts WHERE phone == :phone")
    fun findByPhone(phone: String): Single<LocalContactDbo>

    @Query("SELECT * FROM contacts WHERE clientId == :userId")
    fun findByUserId(userId: String): Single<LocalContactDbo>


    /**
     * The caller supplies the wildcards, e.g. "%ann%"; a bare "ann" matches only that exact name,
     * ignoring ASCII case.
     */
    @Query("SELECT * FROM contacts WHERE name LIKE :query ORDER BY name ASC")
    fun findAllByName(query: String): Single<List<LocalContactDbo>>

    @Query("SELECT * FROM contacts WHERE name LIKE :query AND clientId IS NOT NULL AND clientId != '' ORDER BY name ASC")
    fun findVoipByName(query: String): Single<List<LocalContactDbo>>

    @Query("SELECT * FROM contacts")
    fun getAll(): Single<List<LocalContactDbo>>

    @Query("SELECT * FROM contacts WHERE fromPhoneBook == 1 AND clientId IS NOT NULL AND clientId != '' ORDER BY name ASC")
    fun getPhoneBookVoipContacts(): Single<List<LocalContactDbo>>

    /**
     * A row whose clientId is an empty string matches neither this query nor the VoIP one above.
     */
    @Query("SELECT * FROM contacts WHERE fromPhoneBook == 1 AND clientId IS NULL ORDER BY name ASC")
    fun getPhoneBookNONVoipContacts(): Single<List<LocalContactDbo>>

}
