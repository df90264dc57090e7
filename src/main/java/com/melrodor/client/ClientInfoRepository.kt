/*
 * Reads and stores client id and phone; the token is read-only.
 */
package com.melrodor.client

interface ClientInfoRepository {

    fun getClientId(): String
    fun setClientId(clientId: String)
    fun getClientPhone(): String
    fun setClientPhone(phone: String)
    fun getClientToken(): String
}
