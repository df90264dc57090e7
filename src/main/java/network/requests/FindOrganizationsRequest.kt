/*
 * Builds a B2C org search: the filter goes into B2CFindOrgParams, whose other fields keep their
 * defaults.
 */
package network.requests

import java.io.Serializable
import network.requests.base.BaseB2CRequest
import network.requests.base.MethodName

class FindOrganizationsRequest(filter: String) : BaseB2CRequest() {

    override val method = MethodName.B2C_FIND_ORGS

    override var id = MethodName.B2C_FIND_ORGS.id

    override var params: Serializable = B2CFindOrgParams(filter)
}
