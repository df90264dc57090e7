/*
 * Holds the list of SyncContactItem entries in phones, which starts empty rather than null.
 */
package models

import com.melrodor.contacts.SyncContactItem

class SyncContactList {
    var phones: List<SyncContactItem> = ArrayList()
}
