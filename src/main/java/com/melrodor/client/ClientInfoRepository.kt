package com.melrodor.client

interface ClientInfoRepository {

    var clientId: String
    var clientPhone: String
    val clientToken: String
}
