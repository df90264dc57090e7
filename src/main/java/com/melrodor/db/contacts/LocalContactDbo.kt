/*
 * Room entity for one contact row, also searchable in memory; identity rests only on phone, the
 * primary key, so equals and hashCode ignore every other field.
 */
package com.melrodor.db.contacts

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.melrodor.utils.SearchableModel

import java.io.Serializable

@Entity(tableName = "contacts")
data class LocalContactDbo(
    @PrimaryKey
    val phone: String,
    var name: String,
    var clientId: String?,
    var avatar: String?,
    var isBlocked: Boolean,
    var notifications: Int,
    var fromPhoneBook :Boolean
): Serializable, SearchableModel {
    /**
     * Case-insensitive substring match on name; a null constraint becomes "", which every name
     * contains, so every contact matches.
     */
    override fun getSearchPredicate(constraint: CharSequence?): Boolean {
        return name.toLowerCase().contains(constraint?.toString()?.toLowerCase() ?: "")
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocalContactDbo) return false
        return other.phone == this.phone
    }

    override fun hashCode(): Int {
        return phone.hashCode()
    }

    override fun toString(): String {
        return "$name: $phone"
    }
}
