/*
 * Result of creating a lead, built on the B2C base with IdData.
 */
package network.responses

import network.responses.base.BaseB2CResponse
import network.responses.base.IdData

class NewLeadResponse: BaseB2CResponse<IdData>()
