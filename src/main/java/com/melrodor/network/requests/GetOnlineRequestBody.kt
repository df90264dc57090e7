/*
 * Request body holding the list of users, as strings, for an online-status query.
 */
package com.melrodor.network.requests

class GetOnlineRequestBody(
    var users: List<String>
)
