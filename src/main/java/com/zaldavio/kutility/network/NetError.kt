package com.zaldavio.kutility.network

// The server's error_data: its code and message
class NetError(override var code: Int = 0, override var message: String = "") : NetworkError
