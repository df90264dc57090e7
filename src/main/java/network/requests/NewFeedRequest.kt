/*
 * Serializable holder for the fields of a feed entry; it has no method, params or id.
 */
package network.requests

import java.io.Serializable

class NewFeedRequest (
        val assignee: String,
        val info: String,
        val price: Float,
        val date: String
) : Serializable
