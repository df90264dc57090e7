/*
 * Carries a synced SyncContactList together with a status that defaults to OK.
 */
package network.responses.base

import models.SyncContactList

class ResponsePhonesData {
    var data: SyncContactList? = null
    var status: ResponseStatus = ResponseStatus.OK
}
