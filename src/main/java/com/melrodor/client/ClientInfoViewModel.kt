/*
 * Client profile fields, each starting as an empty string, not null.
 */
package com.melrodor.client

class ClientInfoViewModel {
    var clientId: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var phone: String = ""
    var logo: String = ""
    var email: String = ""
}
