/*
 * Carries a NetworkError body, whose message HandlerErrors shows as is.
 */
package com.zaldavio.kutility.network

class NetErrorException(val body: NetworkError): Exception()
