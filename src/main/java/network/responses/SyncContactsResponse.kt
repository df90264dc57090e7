/*
 * Result of findClientsByPhone, built on ResponsePhones with SYNC_CONTACTS's id.
 */
package network.responses

import network.requests.base.MethodName
import network.responses.base.ResponsePhones

class SyncContactsResponse : ResponsePhones() {
    override val id: String = MethodName.SYNC_CONTACTS.id
}
