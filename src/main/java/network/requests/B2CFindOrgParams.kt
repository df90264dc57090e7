/*
 * Holds the org-search params that a B2C find-orgs request sends as its body.
 */
package network.requests

import java.io.Serializable

class B2CFindOrgParams(val filter: String, val es: Boolean = true, val name: String = "chat-template") :
    Serializable
