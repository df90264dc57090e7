/*
 * Join payload: a username plus two mutable token strings with preset defaults.
 */
package com.melrodor.chats.rooms.mvp.models

class JoinModel(val username: String) {
    var tokenauth: String = "YOUR_AUTH_TOKEN"
    var tokenapp: String = "YOUR_APP_TOKEN"
}
